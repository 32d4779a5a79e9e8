/*
 * Binds the IDataRepository interface to DataRepository, so a request for the interface is served
 * by a DataRepository.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.data.DataRepository;
import com.king.frame.mvvmframe.data.IDataRepository;

import dagger.Binds;

@dagger.Module
public abstract class RepositoryModule {

    @Binds
    abstract IDataRepository bindDataRepository(DataRepository dataRepository);
}

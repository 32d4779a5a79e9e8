/*
 * Dagger members injector for MyBaseModel that gives the instance a new Cleaner and registers the
 * model's disposable group with it.
 */
package cn.gov.zentatra.app.base;

import dagger.MembersInjector;

import cleanup.Cleaner;

public final class MyBaseModelMembersInjector implements MembersInjector<MyBaseModel> {

    public static void injectCleaner(MyBaseModel instance, Cleaner cleaner) {
        instance.cleaner = cleaner;
        cleaner.add(instance.disposables);
    }

    @Override
    public void injectMembers(MyBaseModel instance) {
        injectCleaner(instance, new Cleaner());
    }
}

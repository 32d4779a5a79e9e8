package com.mirora.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What LocationService offers to the clients bound to it.
 */
public interface ILocationService extends IInterface {

    void stop() throws RemoteException;

    void registerCallback(LocationListener2 callback) throws RemoteException;

    void unregisterCallback(LocationListener2 callback) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    /** The service's side: the binder handed to a client is the service object itself. */
    abstract class RemoteLocationStub extends Binder implements ILocationService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

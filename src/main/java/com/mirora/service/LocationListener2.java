package com.mirora.service;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A client of LocationService: it gets each fix and each status change of the service's provider.
 */
public interface LocationListener2 extends IInterface {

    void onLocationChanged(Location location) throws RemoteException;

    void onStatusChanged(String provider, int status, Bundle extras) throws RemoteException;
}

/*
 * Runs as a bound service that hands location fixes to remote listeners. Clients register
 * LocationListener2 callbacks through the binder returned by onBind. Each onNetworkLoop call
 * refreshes the LocationProvider obtained in onCreate and picks a location. It pushes that
 * location, or a status code, to every registered callback and then sleeps for pollInterval. The
 * broadcast helpers block until some callback is registered, and the volatile destroyed flag set
 * in onDestroy lets them give up.
 */
package com.mirora.service;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.decarta.android.e.d;
import com.mirora.location.LocationProvider;

public class LocationService extends TKNetworkService {
    
    static final String TAG = "LocationService";
    
    /**
     * When non-null, this static value replaces the provider's fix in onNetworkLoop, so setting it
     * pins every broadcast to that location.
     */
    public static Location lastLocation = null;
    
    /**
     * Milliseconds slept after each onNetworkLoop pass: 6 * 1000 = 6000 ms, six seconds.
     */
    public static long pollInterval = 6 * 1000;
    
    private LocationProvider locationProvider;
    
    /**
     * Written by onDestroy and read by the waiting loops, which may run on another thread.
     * Volatile makes the write visible there, so the loops can stop sleeping.
     */
    private volatile boolean destroyed = false;
    
    /**
     * Null callbacks are ignored on register and unregister, stop does nothing, and isEnabled
     * always reports false.
     */
    private final ILocationService.RemoteLocationStub binder = new ILocationService.RemoteLocationStub() {

        @Override
        public void stop() {
        }

        @Override
        public void registerCallback(LocationListener2 callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(LocationListener2 callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };
    
    /**
     * Shared by the binder and both broadcast methods. Entries are keyed by the callback's binder,
     * so registering the same callback twice keeps one entry.
     */
    final RemoteCallbackList callbacks = new RemoteCallbackList();
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    @Override
    public void onCreate() {
        d.a(TAG, "onCreate()");
        locationProvider = LocationProvider.getInstance(getBaseContext());
        super.onCreate();
    }
    
    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
    
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    
    // Waits until at least one callback is registered, then delivers the location to all of them
    void broadcastLocation(final Location location) {
    RemoteCallbackList list = callbacks;
        
        // Blocks the calling thread until at least one listener is registered, polling once a
        // second. An interrupt is printed and the wait continues, so this returns only after a
        // delivery or once the service is destroyed.
        for (;;) {
            
            // count is how many callbacks are registered right now. Zero means nobody is listening
            // yet, so control falls through to the destroyed check and the one-second sleep.
            final int count = list.beginBroadcast();
            
            if (count >= 1) {
                for (int i = 0; i < count; i++) {
                    LocationListener2 listener = (LocationListener2) list.getBroadcastItem(i);
                    
                    try {
                        listener.onLocationChanged(location);
                    } catch (RemoteException e) {
                        // The RemoteCallbackList will take care of
                        // removing the dead object for us.
                    }
                }

                list.finishBroadcast();
                return ;
            }
            // Checked only when no listener exists, so a destroyed service that still has a
            // listener delivers once before returning.
            if (destroyed) return;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    // Waits until at least one callback is registered, then delivers the status to all of them
    void broadcastStatus(final String provider, final int status, final Bundle extras) {
        RemoteCallbackList list = callbacks;
        
        // Same wait-and-deliver loop as broadcastLocation, with the same one-second poll and the
        // same destroyed exit.
        for (;;) {
            
            final int count = list.beginBroadcast();
            
            if (count >= 1) {
                for (int i = 0; i < count; i++) {
                    LocationListener2 listener = (LocationListener2) list.getBroadcastItem(i);
                    
                    try {
                        listener.onStatusChanged(provider, status, extras);
                    } catch (RemoteException ex) {
                        // The RemoteCallbackList will take care of
                        // removing the dead object for us.
                    }
                }

                list.finishBroadcast();
                return ;
            }
            if (destroyed) return;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetworkLoop() {
        // Without a provider, status 0 is broadcast and the method returns at once, skipping the
        // pollInterval sleep.
        if (locationProvider == null) {
            broadcastStatus("Cityscout", 0, null);
            return;
        } else {
            locationProvider.refresh();
            Location location = locationProvider.getLastLocation();
            // A non-null static lastLocation wins over the freshly refreshed provider fix.
            if (lastLocation != null) {
                location = lastLocation;
            }
            if (location != null) {
                broadcastLocation(location);
            } else {
                // Neither the provider nor lastLocation had a fix, so status 1 is sent instead.
                broadcastStatus("Cityscout", 1, null);
            }
        }
        
        // The broadcasts above can block until a listener registers, so one pass may take far
        // longer than pollInterval.
        try {
            Thread.sleep(pollInterval);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        
    }
    
    
}

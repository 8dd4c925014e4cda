/*
 * Stand-in for LocationClient of the Baidu location SDK (com.baidu.location); a small working
 * replacement over Android's LocationManager and Geocoder, not the SDK.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the device's position once per start(): the newest last-known fix of the GPS and
 * network providers, or else the first fresh fix from either; after TIMEOUT_MILLIS without
 * one (or with no provider or no permission) a TypeCriteriaException result is given. The
 * address comes from Geocoder when it has one. Listeners are called on the main thread.
 */
public class LocationClient {

    /** How long start() waits for a fresh fix. */
    public static final long TIMEOUT_MILLIS = 30_000;

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LocationListener> pendingRequests = new ArrayList<>();
    private final Runnable timeout = () -> {
        cancelRequests();
        if (isStarted()) {
            deliver(failure());
        }
    };
    private boolean started;
    /** Bumped by start and stop so late answers of an earlier run are dropped. */
    private int run;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** Starts locating; does nothing when already started. */
    public void start() {
        final int thisRun;
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            thisRun = ++run;
        }
        mainHandler.post(() -> locate(thisRun));
    }

    /** Stops locating; a pending fix is no longer reported. */
    public void stop() {
        synchronized (this) {
            started = false;
            run++;
        }
        mainHandler.post(this::cancelRequests);
    }

    private synchronized boolean isCurrent(int thisRun) {
        return started && run == thisRun;
    }

    private void locate(int thisRun) {
        if (!isCurrent(thisRun)) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            deliver(failure());
            return;
        }
        Location best = null;
        List<String> enabled = new ArrayList<>();
        for (String provider : PROVIDERS) {
            try {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                enabled.add(provider);
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (best != null) {
            resolve(best, thisRun);
            return;
        }
        for (String provider : enabled) {
            LocationListener request = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    mainHandler.removeCallbacks(timeout);
                    cancelRequests();
                    resolve(location, thisRun);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                manager.requestLocationUpdates(provider, 0, 0, request, Looper.getMainLooper());
                pendingRequests.add(request);
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (pendingRequests.isEmpty()) {
            deliver(failure());
        } else {
            mainHandler.postDelayed(timeout, TIMEOUT_MILLIS);
        }
    }

    private void cancelRequests() {
        mainHandler.removeCallbacks(timeout);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (LocationListener request : pendingRequests) {
                manager.removeUpdates(request);
            }
        }
        pendingRequests.clear();
    }

    private static BDLocation failure() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeCriteriaException);
        return location;
    }

    /** Turns a fix into a BDLocation, looks up its address, then reports it. */
    @SuppressWarnings("deprecation")
    private void resolve(Location fix, int thisRun) {
        final BDLocation location = new BDLocation();
        location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setAltitude(fix.getAltitude());
        location.setSpeed(fix.getSpeed() * 3.6f);
        if (!Geocoder.isPresent()) {
            deliverIfCurrent(location, thisRun);
            return;
        }
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        location.setAddrStr(format(addresses));
                        mainHandler.post(() -> deliverIfCurrent(location, thisRun));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        mainHandler.post(() -> deliverIfCurrent(location, thisRun));
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
                deliverIfCurrent(location, thisRun);
            }
            return;
        }
        new Thread(() -> {
            try {
                location.setAddrStr(format(geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mainHandler.post(() -> deliverIfCurrent(location, thisRun));
        }, "LocationClient-geocode").start();
    }

    private static String format(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return "";
        }
        Address address = addresses.get(0);
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        StringBuilder out = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getFeatureName()};
        for (String part : parts) {
            if (part != null && out.indexOf(part) < 0) {
                out.append(part);
            }
        }
        return out.toString();
    }

    private void deliverIfCurrent(BDLocation location, int thisRun) {
        if (isCurrent(thisRun)) {
            deliver(location);
        }
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}

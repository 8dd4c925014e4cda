/*
 * Stand-in for LocationClient of the Baidu location SDK (com.baidu.location); a small working
 * replacement over Android's LocationManager and Geocoder, not the SDK. Like the SDK it reports
 * positions in Baidu's BD-09 coordinates.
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

    /** The GCJ-02 offset's ellipsoid (semi-major axis, eccentricity squared) and BD-09's x_pi, as in the app's CoordTransform. */
    private static final double A = 6378245.0;
    private static final double EE = 0.006693421622965943;
    private static final double X_PI = 52.35987755982988;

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
        // Here the result is always converted to BD-09. In the SDK, LocationClientOption defaults
        // to GCJ-02 and gives BD-09 only when its coordinate type asks for it.
        double[] bd09 = wgs84ToBd09(fix.getLatitude(), fix.getLongitude());
        location.setLatitude(bd09[0]);
        location.setLongitude(bd09[1]);
        location.setAltitude(fix.getAltitude());
        location.setSpeed(fix.getSpeed() * 3.6f);
        // The address is always looked up here. The SDK fills it only when the option asks for an
        // address.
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

    /** A WGS-84 fix as {latitude, longitude} in BD-09: to GCJ-02 (inside China only), then to BD-09. */
    private static double[] wgs84ToBd09(double lat, double lng) {
        if (lng >= 72.004 && lng <= 137.8347 && lat >= 0.8293 && lat <= 55.8271) {
            double x = lng - 105.0, y = lat - 35.0, pi = Math.PI;
            double common = (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
            double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                    + (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0
                    + (160.0 * Math.sin(y / 12.0 * pi) + 320.0 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
            double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                    + (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0
                    + (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
            double radLat = lat / 180.0 * pi;
            double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
            double sqrtMagic = Math.sqrt(magic);
            lat += dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * pi);
            lng += dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * pi);
        }
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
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

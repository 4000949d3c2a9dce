// Stand-in for the Tencent location SDK: only the members the app calls. It hands on to android.location
// (LocationManager for the fixes, Geocoder for city and district), so a location set on the device reaches
// the app's listener.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {
    /** Error returned while the user has not agreed to the privacy terms (f still false). */
    private static final int ERROR_PRIVACY_NOT_AGREED = 4;
    /** Error returned when the location permission is missing or no provider is enabled. */
    private static final int ERROR_NO_PROVIDER = 1;

    /** The user agreed to the privacy terms; requests are refused until it is true. */
    public static boolean f;

    private static TencentLocationManager instance;

    private final Context appContext;
    private final LocationManager locationManager;
    /** Names the place of every fix (on a Robolectric device: shadowOf(geocoder).setFromLocation(...)). */
    public final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.appContext = context;
        this.geocoder = new Geocoder(context, Locale.getDefault());
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // One manager per application (a test environment makes a new application per test).
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Every fix of the enabled providers (the last known one first) reaches the listener on the main
     * thread. Returns 0 when the request is running.
     */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        if (!f) {
            return ERROR_PRIVACY_NOT_AGREED;
        }
        removeUpdates(listener);
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (listeners.get(listener) == this) {
                    deliver(location, request, listener);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onStatusUpdate(provider, 1, "enabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onStatusUpdate(provider, 0, "disabled");
            }
        };
        List<String> providers = new ArrayList<>(locationManager.getProviders(true));
        // The passive provider repeats the fixes of the others.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        Location last = null;
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(forward);
            return ERROR_NO_PROVIDER;
        }
        if (providers.isEmpty()) {
            return ERROR_NO_PROVIDER;
        }
        listeners.put(listener, forward);
        if (last != null) {
            final Location first = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.containsKey(listener)) {
                        deliver(first, request, listener);
                    }
                }
            });
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            locationManager.removeUpdates(forward);
        }
    }

    public void disableForegroundLocation(boolean removeNotification) {
    }

    private void deliver(Location location, TencentLocationRequest request, TencentLocationListener listener) {
        String city = null;
        String district = null;
        int error = TencentLocation.ERROR_OK;
        String reason = "OK";
        if (request.requestLevel >= TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                    district = address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
                }
            } catch (Exception e) {
                error = TencentLocation.ERROR_NETWORK;
                reason = "geocoder: " + e.getMessage();
            }
        }
        listener.onLocationChanged(new Fix(location.getLatitude(), location.getLongitude(), city, district), error, reason);
    }

    private static final class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String city;
        private final String district;

        Fix(double latitude, double longitude, String city, String district) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
            this.district = district;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getDistrict() {
            return district;
        }
    }
}

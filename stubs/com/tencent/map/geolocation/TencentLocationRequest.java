// Stand-in for the Tencent location SDK: only the members the app calls. It hands on to android.location
// (LocationManager for the fixes, Geocoder for city and district), so a location set on the device reaches
// the app's listener.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static final int REQUEST_LEVEL_GEO = 0;
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    int requestLevel = REQUEST_LEVEL_GEO;
    long interval = 10000;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** City and district are filled from REQUEST_LEVEL_ADMIN_AREA up. */
    public TencentLocationRequest setRequestLevel(int level) {
        requestLevel = level;
        return this;
    }

    public TencentLocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }
}

// Stand-in for the Tencent location SDK: only the members the app calls. It hands on to android.location
// (LocationManager for the fixes, Geocoder for city and district), so a location set on the device reaches
// the app's listener.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;

    double getLatitude();

    double getLongitude();

    String getCity();

    String getDistrict();
}

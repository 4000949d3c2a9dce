// Stand-in for the Tencent location SDK: only the members the app calls. It hands on to android.location
// (LocationManager for the fixes, Geocoder for city and district), so a location set on the device reaches
// the app's listener.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}

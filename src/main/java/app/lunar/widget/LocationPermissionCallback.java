/*
 * Permission callback for the city-selection screen: a granted result starts a Tencent location
 * request with the activity passed along, and a denied result does nothing.
 */
package app.lunar.widget;

import app.ads.util.PermissionCallback;
import app.widget.util.BitmapFactoryHelper;

import com.tencent.map.geolocation.TencentLocationManager;
import com.dallaria.qnxzj.SelectCityActivity;

public class LocationPermissionCallback implements PermissionCallback {
    public final SelectCityActivity activity;

    public LocationPermissionCallback(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            BitmapFactoryHelper.requestLocation(TencentLocationManager.getInstance(this.activity), this.activity);
        }
    }
}

/*
 * Reacts to the location permission answer. When granted, it starts a location request through the
 * Tencent location manager. When refused, it fills in fixed coordinates and a city name and loads
 * weather for them.
 */
package app.lunar.widget;

import app.ads.util.PermissionCallback;
import app.widget.util.BitmapFactoryHelper;

import com.tencent.map.geolocation.TencentLocationManager;
import com.dallaria.qnxzj.WidgetEditActivity;

public class LocationPermissionListener implements PermissionCallback {
    public final WidgetEditActivity activity;

    public LocationPermissionListener(WidgetEditActivity WidgetEditActivity) {
        activity = WidgetEditActivity;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            BitmapFactoryHelper.requestLocation(TencentLocationManager
                    .getInstance(activity), activity);
        } else {
            // no location permission: fall back to fixed coordinates
            activity.latitude = "39.928353";
            activity.longitude = "116.416357";
            activity.city = "北京";
            // Weather has to be started here, because no location request runs on this path.
            WidgetEditActivity.accessLoadWeather(activity);
        }
    }
}

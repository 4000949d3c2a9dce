/*
 * Waits for the first successful Tencent location fix, then stops further updates. It stores the
 * position in the widget's config and starts a new weather request for the widget.
 */
package app.lunar.widget;

import app.widget.model.WidgetConfig;
import app.widget.model.WidgetLocationListener;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

/**
 * 定位监听 — 定位成功后保存坐标和区县并重新发起天气请求
 * 继承 WidgetLocationListener 基类
 */
public class LocationWidgetUpdater extends WidgetLocationListener {
    public LocationWidgetUpdater(int widgetId, int layout, WidgetConfig config, RemoteViews remoteViews, Context context, AppWidgetManager appWidgetManager) {
        super(widgetId, layout, config, remoteViews, context, appWidgetManager);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Failed fixes, and fixes without a city, are ignored, and the listener stays registered
        // for the next update.
        if (error == 0 && location.getCity() != null) {
            // Unregistering first makes this a one-shot listener, so a later fix cannot start a
            // second weather request.
            TencentLocationManager.getInstance(context).removeUpdates(this);
            TencentLocationManager.getInstance(context).disableForegroundLocation(true);
            // 保存定位坐标
            widgetData.lat = location.getLatitude() + "";
            // String concatenation turns each double into its decimal text, since the coordinates
            // are kept as strings.
            widgetData.lon = location.getLongitude() + "";
            // 使用最新定位更新
            widgetData.city = location.getDistrict();
            // 后重新请求获取天气
            WidgetProvider.requestWeather(widgetData, appWidgetId, layoutId, remoteViews, context, appWidgetManager);
        }
    }

}

/*
 * Holds what is needed to redraw one home-screen app widget: its id, layout id, WidgetConfig,
 * RemoteViews, Context and AppWidgetManager. A Tencent location request can then report back to
 * that widget. Both listener methods have empty bodies, so a location fix or a status change
 * leaves the widget untouched.
 */
package app.widget.model;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

public class WidgetLocationListener implements TencentLocationListener {
    public int appWidgetId;
    public int layoutId;
    public WidgetConfig widgetData;
    public RemoteViews remoteViews;
    public Context context;

    public AppWidgetManager appWidgetManager;

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {

    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    /**
     * Stores each argument as given; the fields are public and mutable, so a caller can replace
     * any of them before a callback arrives.
     */
    public WidgetLocationListener(int appWidgetId,
                                  int layoutId,
                                  WidgetConfig widgetData,
                                  RemoteViews remoteViews,
                                  Context context,
                                  AppWidgetManager appWidgetManager) {
        this.appWidgetId = appWidgetId;
        this.layoutId = layoutId;
        this.widgetData = widgetData;
        this.remoteViews = remoteViews;
        this.context = context;
        this.appWidgetManager = appWidgetManager;
    }
}

/*
 * Saves the edited widget settings when a permission request returns, redraws the home-screen
 * widget, and closes the hosting activity. source carries the edited values. config is the stored
 * record, or null when there is none. Either branch ends with the widget drawn from source, so the
 * screen reflects the edit even when an existing record was updated.
 */
package app.widget.ui;

import app.ads.util.PermissionCallback;
import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.lunar.widget.WidgetProvider;
import app.widget.model.WidgetConfig;

import android.app.Activity;
import android.appwidget.AppWidgetManager;

import com.dallaria.qnxzj.adapter.WidgetAdapter;

/**
 * 保存小工具配置并刷新小工具的回调
 */
public class ConfirmCallback implements PermissionCallback {

    public final WidgetAdapter adapter;
    public final WidgetConfig config;
    public final WidgetConfig source;
    public final int widgetSize;

    public ConfirmCallback(WidgetAdapter adapter, WidgetConfig config,
                           WidgetConfig source, int widgetSize) {
        this.adapter = adapter;
        this.config = config;
        this.source = source;
        this.widgetSize = widgetSize;
    }

    @Override
    public void onResult(boolean flag) {
        // A null config means no stored record exists. source is saved as a new record, with its
        // old id kept in dbid and id zeroed first.
        if (config == null) {
            // 新建记录
            source.dbid = source.id;
            source.id = 0;
            CalendarCardRenderer.saveWidgetConfig(source);
        } else {
            // The edited fields are copied onto the stored record so that its own id is kept. dbid
            // takes source.id, as in the new-record branch.
            config.pics = source.pics;
            config.dbid = source.id;
            config.type = source.type;
            config.bgType = source.bgType;
            config.shape = source.shape;
            config.flipInterval = source.flipInterval;
            config.isLocal = source.isLocal;
            config.titleColor = source.titleColor;
            config.mainFontColor = source.mainFontColor;
            config.autoStart = source.autoStart;
            config.date = source.date;
            config.typefaceSize = source.typefaceSize;
            config.typefacePath = source.typefacePath;
            config.title = source.title;
            config.city = source.city;
            config.lat = source.lat;
            config.lon = source.lon;

            // The merged record goes through updateWidgetRecord rather than saveWidgetConfig,
            // which the null branch uses.
            WeatherAndDrawHelpers.updateWidgetRecord(config);
        }

        // The context must be an Activity, or the cast on the next line throws ClassCastException
        // after the widget has already been drawn.
        WidgetProvider.drawWidget(adapter.context, source, AppWidgetManager.getInstance(adapter.context), widgetSize);
        ((Activity)adapter.context).finish();
    }
}

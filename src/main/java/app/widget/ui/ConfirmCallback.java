package app.widget.ui;

import app.ads.ActivityStack;
import app.calendar.widget.render.CalendarCardRenderer;
import app.lunar.widget.WidgetProvider;
import app.widget.model.WidgetConfig;

import android.app.Activity;
import android.appwidget.AppWidgetManager;

import com.dallaria.qnxzj.adapter.WidgetaAdapter;

/**
 * 保存小工具配置并刷新小工具的回调
 */
public class ConfirmCallback implements ActivityStack {

    public final WidgetaAdapter adapter;
    public final WidgetConfig config;
    public final WidgetConfig source;
    public final int widgetId;

    public ConfirmCallback(WidgetaAdapter adapter, WidgetConfig config,
                           WidgetConfig source, int widgetId) {
        this.adapter = adapter;
        this.config = config;
        this.source = source;
        this.widgetId = widgetId;
    }

    @Override
    public void onComplete(boolean flag) {
        // A null config means no stored record exists. source is saved as a new record, with its
        // old id kept in originId and id zeroed first.
        if (config == null) {
            // 新建记录
            source.originId = source.id;
            source.id = 0;
            CalendarCardRenderer.saveWidgetConfig(source);
        } else {
            // The existing record keeps its own id and receives source's fields one by one. A
            // field added to WidgetConfig that is not copied here will not be saved.
            config.name = source.name;
            config.originId = source.id;
            config.type = source.type;
            config.backgroundId = source.backgroundId;
            config.size = source.size;
            config.images = source.images;
            config.transparency = source.transparency;
            config.backgroundColor = source.backgroundColor;
            config.color = source.color;
            config.cornerRadius = source.cornerRadius;
            config.text = source.text;
            config.fontSize = source.fontSize;
            config.fontId = source.fontId;
            config.alignment = source.alignment;
            config.showDate = source.showDate;
            config.shadow = source.shadow;
            config.interval = source.interval;

            CalendarCardRenderer.updateWidgetRecord(config);
        }

        // Both branches redraw from source. adapter.context must be an Activity, since it is cast
        // and finished next.
        WidgetProvider.drawWidget(adapter.context, source, AppWidgetManager.getInstance(adapter.context), widgetId);
        ((Activity)adapter.context).finish();
    }
}

/*
 * Draws almanac text onto a calendar widget once an almanac query finishes. ResultHandler calls
 * onResult with the String array from the query. Its first two entries and a lunar month-and-day
 * label built from lunarDate are drawn over a background. The bitmap is then set as the
 * calendarTimerLayout image, and the widget with config.widgetId is updated; the two TextView
 * arguments go unused.
 */
package app.lunar.widget;

import app.calendar.widget.render.DateCardRenderer;
import app.calendar.widget.render.HolidayCardRenderer;
import app.lunar.query.DateFormatConstants;
import app.lunar.query.ResultCallback;
import app.widget.model.WidgetConfig;
import app.widget.util.BitmapFactoryHelper;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dallaria.qnxzj.R;

/**
 * 历法渲染器 — 将黄历数据渲染到小部件
 * 实现 ResultCallback 接口
 */
public class LunarWidgetUpdater implements ResultCallback {
    public final WidgetConfig config;
    /**
     * Only indices 1 and 2 are read, as the lunar month and day, each 1-based.
     */
    public final int[] lunarDate;
    public final RemoteViews views;
    /**
     * Used as the bitmap width and height for both the background and the card.
     */
    public final int widthCode;
    public final int heightCode;
    public final Context appContext;
    public final AppWidgetManager appWidgetManager;

    public LunarWidgetUpdater(WidgetConfig config, int[] lunarDate, RemoteViews views, int widthCode, int heightCode, Context appContext, AppWidgetManager appWidgetManager) {
        this.config = config;
        this.lunarDate = lunarDate;
        this.views = views;
        this.widthCode = widthCode;
        this.heightCode = heightCode;
        this.appContext = appContext;
        this.appWidgetManager = appWidgetManager;
    }

    @Override
    public void onResult(Object result, TextView yiView, TextView jiView) {
        // Expects the two-entry array that the almanac queries return; either entry may be null
        // when the database had no matching row.
        String[] yiJi = (String[]) result;

        String yi = yiJi[0];
        String ji = yiJi[1];

        // lunarDate index 1 is a 1-based month and index 2 a 1-based day.
        // For example, {x, 3, 5} gives monthNames[2] plus dayNames[4]. Values outside the arrays'
        // ranges throw.
        String lunarDayText = DateFormatConstants.monthNames[lunarDate[1] - 1] + DateFormatConstants.dayNames[lunarDate[2] - 1];
        // Types 32 and 33 pass variant 0 or 1 and the main font color to HolidayCardRenderer;
        // types 31 and 34 share DateCardRenderer, which takes neither.
        switch (config.type) {
            case 32:
                views.setImageViewBitmap(R.id.calendarTimerLayout,
                        HolidayCardRenderer.drawHolidayAlmanacCard(widthCode, heightCode,
                                BitmapFactoryHelper.createBackground(widthCode, heightCode,
                                        WidgetProvider.buildImagePath(-1, 2, config),
                                        appContext, config.bgType),
                                appContext, 0, yi, ji, lunarDayText, config.mainFontColor));
                appWidgetManager.updateAppWidget(config.widgetId, views);
                break;
            case 33:
                views.setImageViewBitmap(R.id.calendarTimerLayout,
                        HolidayCardRenderer.drawHolidayAlmanacCard(widthCode, heightCode,
                                BitmapFactoryHelper.createBackground(widthCode, heightCode,
                                        WidgetProvider.buildImagePath(-1, 2, config),
                                        appContext, config.bgType),
                                appContext, 1, yi, ji, lunarDayText, config.mainFontColor));
                appWidgetManager.updateAppWidget(config.widgetId, views);
                break;
            case 34:
            case 31:
                views.setImageViewBitmap(R.id.calendarTimerLayout,
                        DateCardRenderer.drawDateCard(widthCode, heightCode,
                                BitmapFactoryHelper.createBackground(widthCode, heightCode,
                                        WidgetProvider.buildImagePath(-1, 2, config),
                                        appContext, config.bgType),
                                appContext, yi, ji, lunarDayText));
                appWidgetManager.updateAppWidget(config.widgetId, views);
                break;
            // Other types draw nothing but still push views to the widget. lunarDayText is built
            // before the switch, so a bad lunarDate throws here too.
            default:
                appWidgetManager.updateAppWidget(config.widgetId, views);
                break;
        }

    }
}

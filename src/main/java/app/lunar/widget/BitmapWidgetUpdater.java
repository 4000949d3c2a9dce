/*
 * Turns weather data into one bitmap for a home-screen widget and pushes it through
 * AppWidgetManager. When onImageReady fires, config.type picks one of three renderers and an int
 * variant of 0 or 1, and the card is drawn over a background built at width by height. The
 * finished bitmap replaces the calendarTimerLayout image in views, and the widget with
 * config.widgetId is updated.
 */
package app.lunar.widget;

import app.calendar.widget.render.HomeWeatherCardRenderer;
import app.calendar.widget.render.PosterCardRenderer;
import app.calendar.widget.render.WidgetCardRenderer;
import app.widget.model.DailyForecast;
import app.widget.model.BitmapCallback;
import app.widget.model.WeatherInfo;
import app.widget.model.WidgetConfig;
import app.widget.util.BitmapFactoryHelper;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dallaria.qnxzj.R;

/**
 * 天气渲染器 — 将天气数据渲染到小部件
 * 实现 BitmapCallback 接口
 */
public class BitmapWidgetUpdater implements BitmapCallback {
    /**
     * Supplies the type, background, image path, typeface, font color and target widget id for
     * each render.
     */
    public final WidgetConfig config;
    /**
     * width and height size both the background and the rendered card.
     */
    public final int width;
    public final int height;
    public final Context context;
    public final RemoteViews views;
    public final AppWidgetManager appWidgetManager;

    public BitmapWidgetUpdater(WidgetConfig config, int width, int height, Context context, RemoteViews views, AppWidgetManager appWidgetManager) {
        this.config = config;
        this.width = width;
        this.height = height;
        this.context = context;
        this.views = views;
        this.appWidgetManager = appWidgetManager;
    }

    /**
     * All drawing happens inside this call, on whichever thread invokes it.
     */
    @Override
    public void onImageReady(WeatherInfo weatherInfo, DailyForecast forecast) {
        Bitmap big = null;
        // Every case builds its background from config.bgType and the same image path,
        // and its paint from config.typefacePath.
        switch (config.type) {
            // Types 27 and 28 draw with HomeWeatherCardRenderer and differ only in the 0 or 1
            // passed after the font color.
            case 27:
                big = (HomeWeatherCardRenderer.drawWeatherCard(width, height,
                        BitmapFactoryHelper.createBackground(width, height,
                                WidgetProvider.buildImagePath(-1, 2, config),
                                context, config.bgType), context, config.mainFontColor, 0, forecast, weatherInfo, WidgetProvider.createTextPaint(config.typefacePath)));
                break;
            case 28:
                big = (HomeWeatherCardRenderer.drawWeatherCard(width, height,
                        BitmapFactoryHelper.createBackground(width, height,
                                WidgetProvider.buildImagePath(-1, 2, config),
                                context, config.bgType), context, config.mainFontColor, 1, forecast, weatherInfo, WidgetProvider.createTextPaint(config.typefacePath)));
                break;
            // Types 29 and 30 repeat the same pairing with WidgetCardRenderer.drawWeatherCard2.
            case 29:
                big = (WidgetCardRenderer.drawWeatherCard2(width, height,
                        BitmapFactoryHelper.createBackground(width, height,
                                WidgetProvider.buildImagePath(-1, 2, config),
                                context, config.bgType), context, config.mainFontColor, 0, forecast, weatherInfo, WidgetProvider.createTextPaint(config.typefacePath)));
                break;
            case 30:
                big = (WidgetCardRenderer.drawWeatherCard2(width, height,
                        BitmapFactoryHelper.createBackground(width, height,
                                WidgetProvider.buildImagePath(-1, 2, config),
                                context, config.bgType), context, config.mainFontColor, 1, forecast, weatherInfo, WidgetProvider.createTextPaint(config.typefacePath)));
                break;
            // Types 25 and 26 form the third pair, variants 0 and 1 of the poster.
            case 25:
                // The poster takes no DailyForecast. forecast reaches only the two card renderers.
                big = (PosterCardRenderer.drawWeatherPoster(width, height,
                        BitmapFactoryHelper.createBackground(width, height,
                                WidgetProvider.buildImagePath(-1, 2, config),
                                context, config.bgType), context, config.mainFontColor, 0, weatherInfo, WidgetProvider.createTextPaint(config.typefacePath)));
                break;
            case 26:
                big = (PosterCardRenderer.drawWeatherPoster(width, height,
                        BitmapFactoryHelper.createBackground(width, height,
                                WidgetProvider.buildImagePath(-1, 2, config),
                                context, config.bgType), context, config.mainFontColor, 1, weatherInfo, WidgetProvider.createTextPaint(config.typefacePath)));
                break;
        }
        // Any other type leaves big null, so neither the views nor the widget change; a type of
        // 31, for example, draws nothing here.
        if (big != null) {
            views.setImageViewBitmap(R.id.calendarTimerLayout, big);
            // Pushes the whole RemoteViews, including the new bitmap, to the one widget named by
            // config.widgetId.
            appWidgetManager.updateAppWidget(config.widgetId, views);
        }
    }
}

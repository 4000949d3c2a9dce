/*
 * Draws the editor preview for weather widget types 25 to 30 once weather data arrives. Each type
 * picks one of three renderers and a size, then builds a background of that size from the chosen
 * source and background type. It draws the card over that background with the main font color and
 * a text paint from the editor, and adds the image to the editor. Square variants use the small
 * side for both edges with flag 0; wide ones use the editor's width and height with flag 1.
 */
package app.lunar.widget;

import android.graphics.Bitmap;

import app.calendar.widget.render.HomeWeatherCardRenderer;
import app.calendar.widget.render.PosterCardRenderer;
import app.calendar.widget.render.WidgetCardRenderer;
import app.widget.model.DailyForecast;
import app.widget.model.BitmapCallback;
import app.widget.model.WeatherInfo;
import app.widget.util.BitmapFactoryHelper;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.WidgetEditActivity;

public class WidgetBitmapRenderer implements BitmapCallback {
    public final WidgetEditActivity activity;

    public WidgetBitmapRenderer(WidgetEditActivity WidgetEditActivity) {
        activity = WidgetEditActivity;
    }

    @Override
    public void onImageReady(WeatherInfo weatherInfo, DailyForecast forecast) {
        Bitmap bitmap;
	Bitmap widgetbitmap;
		switch (activity.widget.type) {
			// Types pair up by renderer: 25 and 26 draw the poster, 27 and 28 the home weather
			// card, and 29 and 30 the second card; the lower number of each pair is the square
			// one.
			case 25:
				int i = activity.smallSide;
				// The background source key is fetched with the same arguments for every type, so
				// backgrounds differ only in size.
				bitmap = BitmapFactoryHelper.createBackground(i, i, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
				widgetbitmap = PosterCardRenderer.drawWeatherPoster(i, i, bitmap, activity, activity.mainFontColor, 0, weatherInfo, WidgetEditActivity.accessCreateTextPaint(activity));
				WidgetEditActivity.accessAddImageView(activity, R.layout.item_canvas, widgetbitmap);
				break;
			case 26:
				 int j = activity.width;
				int j2 = activity.height;
				bitmap = BitmapFactoryHelper.createBackground(j, j2, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
				widgetbitmap = PosterCardRenderer.drawWeatherPoster(j, j2, bitmap, activity, activity.mainFontColor, 1, weatherInfo, WidgetEditActivity.accessCreateTextPaint(activity));
				WidgetEditActivity.accessAddImageView(activity, R.layout.item_canvas, widgetbitmap);
				break;
			case 27:
				i = activity.smallSide;
				 bitmap = BitmapFactoryHelper.createBackground(i, i, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
				// The home weather card and the second card also take the daily forecast; the
				// poster uses weatherInfo alone.
				widgetbitmap = HomeWeatherCardRenderer.drawWeatherCard(i, i, bitmap, activity, activity.mainFontColor, 0, forecast, weatherInfo,WidgetEditActivity.accessCreateTextPaint(activity));
				WidgetEditActivity.accessAddImageView(activity, R.layout.item_canvas, widgetbitmap);
				break;
			case 28:
				j = activity.width;
				j2 = activity.height;
				bitmap = BitmapFactoryHelper.createBackground(j, j2, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
				widgetbitmap = HomeWeatherCardRenderer.drawWeatherCard(j, j2, bitmap, activity, activity.mainFontColor, 1, forecast, weatherInfo, WidgetEditActivity.accessCreateTextPaint(activity));
				WidgetEditActivity.accessAddImageView(activity, R.layout.item_canvas, widgetbitmap);
				break;
			case 29:
				i = activity.smallSide;
				bitmap = BitmapFactoryHelper.createBackground(i, i, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
				widgetbitmap = WidgetCardRenderer.drawWeatherCard2(i, i, bitmap, activity, activity.mainFontColor, 0, forecast,  weatherInfo,  WidgetEditActivity.accessCreateTextPaint(activity));
				WidgetEditActivity.accessAddImageView(activity, R.layout.item_canvas, widgetbitmap);
				break;
			case 30:
				j = activity.width;
				j2 = activity.height;
				bitmap = BitmapFactoryHelper.createBackground(j, j2, WidgetEditActivity.accessSourceKey(activity, -1, 2), activity, activity.bgType);
				widgetbitmap = WidgetCardRenderer.drawWeatherCard2(j, j2, bitmap, activity, activity.mainFontColor, 1, forecast, weatherInfo, WidgetEditActivity.accessCreateTextPaint(activity));
				WidgetEditActivity.accessAddImageView(activity, R.layout.item_canvas, widgetbitmap);
				break;
			default:
				break;
		}
        // Closing the dialog after the switch means it goes away for every type, including types
        // that draw nothing.
        activity.progressDialog.cancel();
    }
}

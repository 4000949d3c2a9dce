/*
 * Draws previews of three weather widget styles into six image views once weather data is ready,
 * each style in a square and a wide size. Views 1 and 2 get the poster, 3 and 4 the home weather
 * card, and 5 and 6 the second card. Squares are cellWidth by cellWidth and wide ones spanWidth by
 * cellWidth. Each pair's two calls differ only in that width and a trailing 0 or 1 flag.
 */
package app.lunar.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.calendar.widget.render.HomeWeatherCardRenderer;
import app.calendar.widget.render.PosterCardRenderer;
import app.calendar.widget.render.WidgetCardRenderer;
import app.widget.model.DailyForecast;
import app.widget.model.BitmapCallback;
import app.widget.model.WeatherInfo;

import com.dallaria.qnxzj.ShowWidgetActivity;

public class ShowWidgetImages implements BitmapCallback {
    public final ShowWidgetActivity activity;
    public final ImageView imageWidget1;
    public final ImageView imageWidget2;
    public final ImageView imageWidget3;
    
    public final ImageView imageWidget4;
    public final ImageView imageWidget5;
    public final ImageView imageWidget6;

    /**
     * The six views are taken in the order they are filled, first to sixth.
     */
    public ShowWidgetImages(ShowWidgetActivity showwidgetactivity, ImageView imageView, ImageView imageView1,
						   ImageView imageView2, ImageView imageView3, ImageView imageView4,
						   ImageView imageView5) {
        activity = showwidgetactivity;
	imageWidget1 = imageView;
    imageWidget2 = imageView1;
		imageWidget3 = imageView2;
	imageWidget4 = imageView3;
	imageWidget5 = imageView4;
	imageWidget6 = imageView5;
    }

    @Override
    public void onImageReady(WeatherInfo weatherInfo, DailyForecast forecast) {
        // Passes null for background and text paint and 0 for color, where the editor's renderer
        // passes the chosen background, font color and paint.
        Bitmap bitmap = PosterCardRenderer.drawWeatherPoster(activity.cellWidth, activity.cellWidth, null, activity, 0, 0, weatherInfo, null);
        imageWidget1.setImageBitmap(bitmap);
        Bitmap bitmap1 = PosterCardRenderer.drawWeatherPoster(activity.spanWidth, activity.cellWidth, null, activity, 0, 1, weatherInfo, null);
	imageWidget2.setImageBitmap(bitmap1);
        Bitmap bitmap2 = HomeWeatherCardRenderer.drawWeatherCard(activity.cellWidth, activity.cellWidth, null, activity, 0, 0, forecast, weatherInfo, null);
	imageWidget3.setImageBitmap(bitmap2);
        Bitmap bitmap3 = HomeWeatherCardRenderer.drawWeatherCard(activity.spanWidth, activity.cellWidth, null, activity, 0, 1, forecast, weatherInfo, null);
        imageWidget4.setImageBitmap(bitmap3);
        Bitmap bitmap4 = WidgetCardRenderer.drawWeatherCard2(activity.cellWidth, activity.cellWidth, null, activity, 0, 0, forecast, weatherInfo, null);
        imageWidget5.setImageBitmap(bitmap4);
        Bitmap bitmap5 = WidgetCardRenderer.drawWeatherCard2(activity.spanWidth, activity.cellWidth, null, activity, 0, 1, forecast, weatherInfo, null);
        imageWidget6.setImageBitmap(bitmap5);
    }
}

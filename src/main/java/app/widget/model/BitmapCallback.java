/*
 * Callback that receives current weather and the daily forecast together, once both are available
 * for drawing.
 */
package app.widget.model;

public interface BitmapCallback {
    void onImageReady(WeatherInfo weatherInfo, DailyForecast forecast);
}

/*
 * Runs on its own thread: one POST with the caller's params, then the JSON reply is split into a
 * WeatherInfo and a DailyForecast that both carry the constructor's city, lat and lon. Both cache
 * writes happen on this worker thread before anything is posted, so the callback gets objects that
 * already hold their row ids. Every parse step uses the throwing JSON getters, so a missing key
 * ends the run in the catch block.
 */
package app.widget.util;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.widget.model.DailyForecast;
import app.widget.model.BitmapCallback;
import app.widget.model.WeatherInfo;

/**
 * Fetches current weather and the daily forecast for one place, stores both in the cache tables
 * (the city's rows are updated, or new rows inserted) and hands them to the callback on the main
 * thread. A failed request or a non-zero code leaves the cache as it was and calls nothing.
 */
public class WeatherRequestTask extends Thread {
    public static final String WEATHER_URL = "https://weather.example/api/weather";

    /**
     * Sent as the request fields exactly as given; city, lat and lon are not added to them, only
     * copied onto the results.
     */
    public final Map<String, String> params;
    public final String city;
    public final String lat;
    public final String lon;
    public final BitmapCallback callback;

    public WeatherRequestTask(Map<String, String> params, String city, String lat, String lon, BitmapCallback callback) {
        this.params = params;
        this.city = city;
        this.lat = lat;
        this.lon = lon;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String body = WeatherAndDrawHelpers.postRequest(WEATHER_URL, params);
            JSONObject json = new JSONObject(body);
            // A body that is not JSON, or has no code, throws; a non-zero code returns before any
            // field is read.
            if (json.getInt("code") != 0) return;
            JSONObject data = json.getJSONObject("data");

            JSONObject condition = data.getJSONObject("condition");
            final WeatherInfo weather = new WeatherInfo();
            weather.temperature = condition.getString("temp");
            weather.condition = condition.getString("condition");
            weather.humidity = condition.getString("humidity");
            weather.icon = condition.getString("icon");
            weather.windDir = condition.getString("windDir");
            // The server's wind level, not a speed, fills windSpeed.
            weather.windSpeed = condition.getString("windLevel");
            weather.city = city;
            weather.lat = lat;
            weather.lon = lon;

            JSONArray days = data.getJSONArray("forecast");
            final DailyForecast forecast = new DailyForecast();
            // Six entries are read by index 0 through 5, so day1 is element 0.
            forecast.day1 = WeatherAndDrawHelpers.getDayForecast(days, 0);
            forecast.day2 = WeatherAndDrawHelpers.getDayForecast(days, 1);
            forecast.day3 = WeatherAndDrawHelpers.getDayForecast(days, 2);
            forecast.day4 = WeatherAndDrawHelpers.getDayForecast(days, 3);
            forecast.day5 = WeatherAndDrawHelpers.getDayForecast(days, 4);
            forecast.day6 = WeatherAndDrawHelpers.getDayForecast(days, 5);
            forecast.city = city;
            forecast.lat = lat;
            forecast.lon = lon;

            // One cached row per city: an existing row (id != 0) is updated in place.
            weather.id = WeatherAndDrawHelpers.queryWeather(city).id;
            // An id of 0 from the lookup means the city has no row yet; the insert returns a long
            // row id that is narrowed to int.
            if (weather.id != 0) {
                WeatherAndDrawHelpers.updateWeatherRecord(weather);
            } else {
                weather.id = (int) CalendarCardRenderer.saveWeatherData(weather);
            }
            // The forecast is looked up and written on its own, after the weather write.
            forecast.id = WeatherAndDrawHelpers.queryForecast(city).id;
            if (forecast.id != 0) {
                WeatherAndDrawHelpers.updateForecastRecord(forecast);
            } else {
                forecast.id = (int) CalendarCardRenderer.saveForecast(forecast);
            }
            // Both objects share one timestamp, taken after the writes.
            weather.saveTime = forecast.saveTime = System.currentTimeMillis();

            // A null callback still leaves the cache written; a non-null one runs on the main
            // looper.
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageReady(weather, forecast);
                    }
                });
            }
        } catch (Exception e) {
            // 请求或解析失败时不回调
        }
    }
}

package app.widget.model;

/**
 * Current weather: a row of table WeatherData. icon is an integer string indexing the weather
 * icons; saveTime is epoch ms.
 */
public class WeatherInfo {
    public int id;
    public String temperature;
    public String condition;
    public String city;
    public String windDir;
    public String windSpeed;
    public String humidity;
    public String icon;
    public String lat;
    public String lon;
    public long saveTime;
}

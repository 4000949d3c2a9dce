package app.widget.model;

/**
 * Daily forecast: a row of table Forecast15Day. day1 (today) .. day6 each hold the JSON of one
 * day as built by WeatherAndDrawHelpers.getDayForecast; saveTime is epoch ms.
 */
public class DailyForecast {
    public int id;
    public String day1;
    public String day2;
    public String day3;
    public String day4;
    public String day5;
    public String day6;
    public String city;
    public String lat;
    public String lon;
    public long saveTime;
}

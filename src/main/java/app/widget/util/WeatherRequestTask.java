package app.widget.util;

// SKELETON: to be written
public class WeatherRequestTask {
}

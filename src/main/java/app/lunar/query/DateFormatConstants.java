package app.lunar.query;

// SKELETON: to be written
public class DateFormatConstants {
}

/*
 * Creates the SQLite schema for the database file "abc.db" at schema version 1. There are two
 * weather cache tables keyed by city and coordinates with a saveTime stamp, and two widget
 * configuration tables. SQLiteOpenHelper calls onCreate only when the file does not yet exist, so
 * editing these statements has no effect on installed databases. Every table has an autoincrement
 * integer id, and most other columns are declared varchar, which gives them SQLite text affinity.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DatabaseHelper extends SQLiteOpenHelper {


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // WeatherData stores one current-conditions record per row; saveTime is declared long,
        // which SQLite gives numeric affinity, so epoch values keep their integer form.
        sqLiteDatabase.execSQL("CREATE TABLE WeatherData(" +
                "id integer primary key autoincrement," +
                "temperature varchar," +
                "condition varchar," +
                "city varchar," +
                "windDir varchar," +
                "windSpeed varchar," +
                "humidity varchar," +
                "icon varchar," +
                "lat varchar," +
                "lon varchar," +
                "saveTime long)");


        // Forecast15Day holds six per-day text columns, day1 to day6, alongside city, lat, lon and
        // saveTime, so each day's data must fit in a single string.
        sqLiteDatabase.execSQL("CREATE TABLE Forecast15Day(" +
                "id integer primary key autoincrement," +
                "day1 varchar," +
                "day2 varchar," +
                "city varchar," +
                "day3 varchar," +
                "day4 varchar," +
                "day5 varchar," +
                "day6 varchar," +
                "lat varchar," +
                "lon varchar," +
                "saveTime long)");


        // WidgetLoadThread queries this table by shape and copies every column into a
        // WidgetConfig, so renaming or dropping a column here must be matched there.
        sqLiteDatabase.execSQL(
                "CREATE TABLE widget(" +
                        "id integer primary key autoincrement," +
                        "bgType integer," +
                        "titleColor integer," +
                        "mainFontColor integer," +
                        "typefaceSize long," +
                        "typefacePath varchar," +
                        "title varchar," +
                        "date long," +
                        "flipInterval integer," +
                        "pics varchar," +
                        "type integer," +
                        "shape integer," +
                        "isLocal integer," +
                        "city varchar," +
                        "lat varchar," +
                        "lon varchar," +
                        "autoStart integer)");


        // widget1 repeats every widget column and adds the integer columns dbid and widgetId; a
        // column added to one table needs the same change in the other.
        sqLiteDatabase.execSQL(
                "CREATE TABLE widget1(" +
                        "id integer primary key autoincrement," +
                        "bgType integer," +
                        "dbid integer," +
                        "widgetId integer," +
                        "titleColor integer," +
                        "mainFontColor integer," +
                        "typefaceSize long," +
                        "typefacePath varchar," +
                        "title varchar," +
                        "date long," +
                        "flipInterval integer," +
                        "pics varchar," +
                        "type integer," +
                        "shape integer," +
                        "isLocal integer," +
                        "city varchar," +
                        "lat varchar," +
                        "lon varchar," +
                        "autoStart integer)");


    }

    /**
     * The body is empty, so raising the version only updates the stored version number and alters
     * no tables; new columns reach only freshly created databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Passing a null CursorFactory selects the default cursor; version 1 is the schema that
     * onCreate builds.
     */
    public DatabaseHelper(@Nullable Context context) {
        super(context, "abc.db", null, 1);
    }
}

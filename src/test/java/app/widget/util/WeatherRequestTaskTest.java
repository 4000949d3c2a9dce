/*
 * Exercises WeatherAndDrawHelpers.loadWeatherData against a LocalServer started for each test,
 * reached through the app.server system property, with a fresh DatabaseHelper installed as
 * MyLocalApp's cache manager. load() starts the request and pumps the main looper until the
 * callback fills the fields. The test then compares the stored weather and forecast with what
 * arrived, zeroes their save times and loads again.
 */
package app.widget.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.db.DatabaseHelper;
import app.widget.model.DailyForecast;
import app.widget.model.WeatherInfo;
import local.server.LocalServer;

/**
 * A stale cache sends the signed weather request; the answer lands in the city's cache rows
 * (inserted the first time, updated in place later) and reaches the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherRequestTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    /**
     * Set only by the loadWeatherData callback; load() clears weather to wait for a new answer.
     */
    private WeatherInfo weather;
    private DailyForecast forecast;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; url() reports the one chosen.
        server = LocalServer.start(0);
        System.setProperty("app.server", server.url());
        MyLocalApp.cacheManager = new DatabaseHelper(context);
    }

    @After
    public void tearDown() {
        // Cleared so later tests do not reach a stopped server.
        System.clearProperty("app.server");
        server.stop();
    }

    private void load() throws InterruptedException {
        weather = null;
        WeatherAndDrawHelpers.loadWeatherData(context, "39.928353", "116.416357", "北京", (w, f) -> {
            weather = w;
            forecast = f;
        });
        // At most 200 rounds of 50 ms, about ten seconds. Each round runs the main looper, where
        // the callback is delivered.
        for (int i = 0; i < 200 && weather == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(weather);
    }

    /**
     * The cursor is closed here so counting leaves none open.
     */
    private static int count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void answerIsCachedPerCity() throws Exception {
        load();
        SQLiteDatabase db = MyLocalApp.getCacheManager().getWritableDatabase();
        WeatherInfo stored = WeatherAndDrawHelpers.queryWeather("北京");
        assertEquals(weather.id, stored.id);
        assertEquals(weather.temperature, stored.temperature);
        assertTrue(Integer.parseInt(stored.icon) >= 0);
        // The forecast's first day must be today by the device clock.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(new JSONObject(WeatherAndDrawHelpers.queryForecast("北京").day1).getString("sunrise").startsWith(today));
        assertNotNull(forecast.day6);

        // Once stale, the same rows are refreshed instead of new ones added.
        db.execSQL("update WeatherData set saveTime = 0");
        db.execSQL("update Forecast15Day set saveTime = 0");
        load();
        assertEquals(stored.id, weather.id);
        assertEquals(1, count(db, "WeatherData"));
        assertEquals(1, count(db, "Forecast15Day"));
        // The refreshed row carries a new, nonzero save time.
        assertTrue(WeatherAndDrawHelpers.queryWeather("北京").saveTime > 0);
    }
}

/*
 * Each rendering test calls one static draw method at 400 pixels square (800 wide for the weather
 * card), then checks where the content landed, either by scanning boxes with shows or by reading
 * exact pixels. Box fractions map to pixels by truncation, so 0.26 on a 400-pixel side becomes row
 * 104. The last test is different: it inserts a row into the widget1 table through a fresh
 * DatabaseHelper set as MyLocalApp.cacheManager, then checks that loadWidget's hit and miss paths
 * leave no cursor open.
 */
package app.calendar.widget.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import app.db.DatabaseHelper;
import app.db.OpenCursors;
import app.widget.model.DailyForecast;
import app.widget.model.WeatherInfo;

import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Draws one card of each family the home-screen provider draws, through the calls WidgetProvider and its
 * updaters make for those types, and reads the card's pixels where the content lands. Robolectric 4.18 draws
 * nothing into bitmaps in its default (legacy) graphics mode, hence NATIVE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarCardRendererTest {
    private static final int W = 400;
    private static final int H = 400;
    /**
     * The Robolectric application, passed to every renderer that takes a context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** True when some pixel of the box (fractions of the card) is within 40 per channel of colour. */
    private static boolean shows(Bitmap card, int color, float left, float top, float right, float bottom) {
        // Right and bottom bounds are exclusive; a box with top ≥ bottom or left ≥ right scans
        // nothing and returns false.
        for (int y = (int) (top * card.getHeight()); y < (int) (bottom * card.getHeight()); y++) {
            for (int x = (int) (left * card.getWidth()); x < (int) (right * card.getWidth()); x++) {
                int p = card.getPixel(x, y);
                // A tolerance below 40 per channel plus alpha above 200 lets the solid core of
                // anti-aliased text match while faint edges do not; against RED (255,0,0), pixel
                // (230,20,10,255) counts, but (200,0,0,255) does not, since 55 ≥ 40.
                if (Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 40 && Color.alpha(p) > 200) {
                    // The first match ends the scan.
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void countdownCardShowsTitleInHeaderAndDaysBelow() {
        Calendar target = Calendar.getInstance();
        // A target ten days after now gives the renderer a future date to count down to.
        target.add(Calendar.DATE, 10);
        // types 6, 7, 11: text colour, number colour, paint, title, date
        Bitmap card = PosterCardRenderer.drawCountdownPoster(W, H, null, context, Color.RED, Color.BLUE,
                new Paint(Paint.ANTI_ALIAS_FLAG), "考试倒计时", target);
        // Title colour within x 80–320, y 0–104 of the 400 card.
        assertTrue(shows(card, Color.RED, 0.2f, 0f, 0.8f, 0.26f));
        // Number colour within y 104–240, below the header band.
        assertTrue(shows(card, Color.BLUE, 0.2f, 0.26f, 0.8f, 0.6f));
        // No number colour anywhere across the header band, so the count does not reach into the
        // title.
        assertTrue(!shows(card, Color.BLUE, 0f, 0f, 1f, 0.26f));
    }

    @Test
    public void weatherCardShowsCityAndForecastFromStoredRecords() throws Exception {
        JSONArray days = new JSONArray();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // Locale.ROOT keeps ASCII digits whatever the default locale; MONTH is zero-based,
            // hence +1, so March prints as 03.
            String date = String.format(Locale.ROOT, "%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH));
            // Day i has tempDay 15+i and tempNight 3+i, so today is 15/3 and i = 5 is 20/8;
            // sunrise and sunset share the record's date.
            days.put(new JSONObject().put("predictDate", date).put("conditionDay", "晴").put("conditionNight", "多云")
                    .put("conditionIdDay", "0").put("conditionIdNight", "1").put("tempDay", "" + (15 + i))
                    .put("tempNight", "" + (3 + i)).put("sunrise", date + " 06:00:00").put("sunset", date + " 18:00:00"));
            // Advances one calendar day, rolling the month and year over as needed.
            day.add(Calendar.DATE, 1);
        }
        DailyForecast forecast = new DailyForecast();
        forecast.city = "北京";
        // Indices 0 to 5 fill day1 to day6.
        forecast.day1 = WeatherAndDrawHelpers.getDayForecast(days, 0);
        forecast.day2 = WeatherAndDrawHelpers.getDayForecast(days, 1);
        forecast.day3 = WeatherAndDrawHelpers.getDayForecast(days, 2);
        forecast.day4 = WeatherAndDrawHelpers.getDayForecast(days, 3);
        forecast.day5 = WeatherAndDrawHelpers.getDayForecast(days, 4);
        forecast.day6 = WeatherAndDrawHelpers.getDayForecast(days, 5);
        WeatherInfo weather = new WeatherInfo();
        weather.city = "北京";
        weather.temperature = "12";
        weather.condition = "晴";
        weather.icon = "0";
        weather.humidity = "40";
        weather.windDir = "东北风";
        weather.windSpeed = "3";
        // Alpha FF keeps drawn pixels above the alpha threshold in shows.
        int yellow = 0xFFFFFF00;
        // type 30 (BitmapWidgetUpdater, a 4x2 card): current weather plus three forecast slots
        Bitmap card = WidgetCardRenderer.drawWeatherCard2(2 * W, H, null, context, yellow, 1, forecast, weather,
                new Paint(Paint.ANTI_ALIAS_FLAG));
        // On the 800 by 400 card the city box spans x 128–400, y 12–64, and the forecast box spans
        // x 240–800, y 320–400.
        assertNotNull(card);
        // city name right of the location icon, top left
        assertTrue(shows(card, yellow, 0.16f, 0.03f, 0.5f, 0.16f));
        // forecast row along the bottom
        assertTrue(shows(card, yellow, 0.3f, 0.8f, 1f, 1f));
    }

    @Test
    public void almanacCardShowsYiLeftAndJiRight() {
        // Opaque (alpha FF), so drawn text passes the alpha check in shows.
        int blue = 0xFF2040E0;
        // type 32 (LunarWidgetUpdater): style 0, yi, ji, lunar day name, text colour
        Bitmap card = HolidayCardRenderer.drawHolidayAlmanacCard(W, H, null, context, 0, "祭祀 祈福 出行",
                "动土 破土", "正月初一", blue);
        // Yi text sits in the left 23% (x 0–92), rows 100–192.
        assertTrue(shows(card, blue, 0f, 0.25f, 0.23f, 0.48f));
        // Ji text sits in the right 23% (x 308–400) of the same rows.
        assertTrue(shows(card, blue, 0.77f, 0.25f, 1f, 0.48f));
    }

    @Test
    public void photoPairShowsSecondPhotoAboveFirst() {
        // A portrait red photo first and a landscape blue one second; solid fills keep an exact
        // colour everywhere inside each photo, even after scaling.
        Bitmap first = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.RED);
        Bitmap second = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        second.eraseColor(Color.BLUE);
        // type 37
        Bitmap card = DateCardRenderer.drawPairedImages(W, H, first, second, context);
        // Exact equality at (162, 148) and (162, 300), points away from either photo's edges.
        assertEquals(Color.BLUE, card.getPixel((int) (0.405f * W), (int) (0.37f * H)));
        assertEquals(Color.RED, card.getPixel((int) (0.405f * W), (int) (0.75f * H)));
    }

    @Test
    public void loadWidgetClosesItsCursorWithAndWithoutARow() {
        // Points the shared static cacheManager at a new helper, so the row inserted next is the
        // one loadWidget finds.
        MyLocalApp.cacheManager = new DatabaseHelper(context);
        // Tracks cursors opened on this helper; open() gives how many are still open.
        OpenCursors cursors = OpenCursors.of(MyLocalApp.cacheManager);
        ContentValues row = new ContentValues();
        row.put("widgetId", 7);
        // Only widgetId is set; the other columns are left to the table's defaults.
        MyLocalApp.cacheManager.getWritableDatabase().insert("widget1", null, row);
        assertEquals(7, WidgetCardRenderer.loadWidget(7).widgetId);
        // An id with no row gives null rather than an exception.
        assertNull(WidgetCardRenderer.loadWidget(8));
        // Zero after both calls means the hit path and the miss path each closed its cursor.
        assertEquals(0, cursors.open());
    }
}

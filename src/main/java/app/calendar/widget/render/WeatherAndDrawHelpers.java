/*
 * Static helpers for the widget renderers. They read today's lunar day and answer font-scale,
 * theme-attribute and device-vendor questions. They also cache current weather and forecast rows
 * in the app's SQLite database, fetch new ones over HTTP, and paint progress bars, switches,
 * toggles and scaled bitmaps onto a Canvas. On the weather path, loadWeatherData reads the
 * WeatherData and Forecast15Day rows through queryWeather and queryForecast, returns them through
 * the callback when both are fresh, and otherwise starts a WeatherRequestTask with signed
 * parameters. updateWeatherRecord and updateForecastRecord write rows back by id and stamp
 * saveTime. isRom fills the static romName and cachedLabel on its first call. Several drawing
 * methods leave the passed Paint with a new color or text size.
 */
package app.calendar.widget.render;

import static app.calendar.widget.render.IconCardsAndUtils.getSystemProperty;
import static app.calendar.widget.render.CalendarCardRenderer.getTotalElevation;
import static app.calendar.widget.render.IconCardsAndUtils.md5;
import static app.calendar.widget.render.IconCardsAndUtils.resolveThemeAttr;

import app.ads.AdHelper;
import app.lunar.query.DateFormatConstants;
import app.widget.util.BitmapFactoryHelper;
import app.widget.model.DailyForecast;
import app.widget.model.WeatherInfo;
import app.widget.model.WidgetConfig;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.myviews.MyLocalApp;
import java.util.Calendar;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import app.ads.HttpPostTask;
import app.ads.RequestCallback;
import app.widget.model.BitmapCallback;
import app.widget.util.WeatherRequestTask;
import com.google.android.material.shape.MaterialShapeDrawable;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WeatherAndDrawHelpers {
    /**
     * Raw value behind the label isRom picked: the first non-empty vendor property it read,
     * Build.DISPLAY when that matched, or "unknown". It is set on the same call that sets
     * cachedLabel.
     */
    public static String romName;
    /**
     * Vendor label chosen by isRom. Once it is non-null, isRom only compares against it and reads
     * no system properties again.
     */
    public static String cachedLabel;
    /**
     * Gate for logDebug. While it is false, nothing is logged, not even null arguments.
     */
    public static boolean debugEnabled;

    /**
     * Joins the lunar month name and day name for today. The month and day at indexes 1 and 2 of
     * toLunarDate's result are used as 1-based positions in monthNames and dayNames. Any exception
     * during conversion or lookup yields an empty string instead.
     */
    public static String getLunarDate() {
        Calendar localCalendar = Calendar.getInstance();
        int year = localCalendar.get(Calendar.YEAR);
        int month = localCalendar.get(Calendar.MONTH);
        int day = localCalendar.get(Calendar.DAY_OF_MONTH);
        String result;
        try {
            // Builds a yyyyMMdd key. Calendar.MONTH is zero-based, so month index 2 becomes "03",
            // and day 7 is padded to "07".
            String gregorianDate = year + String.format("%02d", month + 1) + String.format("%02d", day);
            int[] lunarDate = DateFormatConstants.toLunarDate(gregorianDate);
            result = DateFormatConstants.monthNames[lunarDate[1] - 1] + DateFormatConstants.dayNames[lunarDate[2] - 1];
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Compares the user's system font scale with 1.3. Exactly 1.3 counts as large, and the default
     * 1.0 does not.
     */
    public static boolean isLargeFont(@NonNull Context appContext) {
        float fontScale = appContext.getResources().getConfiguration().fontScale;
        return fontScale >= 1.3f;
    }

    /**
     * Returns the attribute's value only when it resolved to a boolean. An unresolved attribute,
     * or one of any other type, yields defaultValue. Any non-zero data counts as true.
     */
    public static boolean resolveBooleanAttr(@NonNull Context context, @AttrRes int attrId, boolean defaultValue) {
        TypedValue tv = resolveThemeAttr(context, attrId);
        return tv != null && tv.type == TypedValue.TYPE_INT_BOOLEAN ? tv.data != 0 : defaultValue;
    }

    /**
     * Gives the drawable the view's total elevation so its elevation overlay is computed from that
     * value. When the overlay is disabled, the drawable is not touched.
     */
    public static void applyViewShape(@NonNull View targetView, @NonNull MaterialShapeDrawable shapeDrawable) {
        if (shapeDrawable.isElevationOverlayEnabled()) {
            shapeDrawable.setParentAbsoluteElevation(getTotalElevation(targetView));
        }
    }

    /**
     * Sends params as a form-encoded POST to the address AdHelper.serverUrl builds from urlString,
     * and returns the response body as text. A status other than 200 ends in an exception. The
     * read timeout is 5000 ms.
     */
    public static String postRequest(String urlString, Map<String, String> params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AdHelper.serverUrl(urlString)).openConnection();
        connection.setReadTimeout(5000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        // Each pair becomes key=value&, with only the value URL-encoded, in the map's iteration
        // order. So {a=1, b=x y} gives a=1&b=x+y& with a trailing ampersand. A null map sends an
        // empty body.
        StringBuilder paramBuilder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramBuilder.append(entry.getKey())
                        .append("=").append(URLEncoder.encode(entry.getValue()))
                        .append("&");
            }
        }
        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        // The body bytes come from the platform's default charset.
        outputStream.write(paramBuilder.toString().getBytes());
        outputStream.flush();
        int responseCode = connection.getResponseCode();
        InputStream responseStream = connection.getInputStream();
        if (responseCode != 200) {
            throw new Exception();
        } else {
            // The charset is whatever follows "charset=" in Content-Type, and utf-8 otherwise. For
            // "text/html; charset=gbk" the body is decoded as gbk. A header with no such part, or
            // nothing after it, keeps utf-8.
            String contentType = connection.getHeaderField("Content-Type");
            String encoding = "utf-8";
            if (contentType != null) {
                String[] parts = contentType.split("charset=");
                if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                    encoding = parts[1];
                }
            }

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int bytesRead;
            // Copies the body in reads of up to 1024 bytes until read stops returning a positive
            // count.
            while ((bytesRead = responseStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            String result = byteArrayOutputStream.toString(encoding);
            outputStream.close();
            connection.disconnect();

            return result;
        }
    }

    // Picks the entry whose sunrise falls on today plus dayOffset days and returns its main fields as JSON.
    public static String getDayForecast(JSONArray days, int dayOffset) throws JSONException {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        // Entries are matched on the yyyy-MM-dd prefix of their sunrise string. dayOffset 0 means
        // today, 1 tomorrow and -1 yesterday, and Calendar carries over month and year ends.
        String datePrefix = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        // The first matching entry wins, and no match returns null. If any of the eight fields is
        // missing from the matched entry, getString throws JSONException.
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONObject(i).getString("sunrise").startsWith(datePrefix)) {
                // Values are copied through getString, so numeric temperatures come out as strings
                // in the result.
                JSONObject dayForecast = new JSONObject();
                dayForecast.put("conditionDay", days.getJSONObject(i).getString("conditionDay"));
                dayForecast.put("conditionIdNight", days.getJSONObject(i).getString("conditionIdNight"));
                dayForecast.put("conditionIdDay", days.getJSONObject(i).getString("conditionIdDay"));
                dayForecast.put("conditionNight", days.getJSONObject(i).getString("conditionNight"));
                dayForecast.put("sunrise", days.getJSONObject(i).getString("sunrise"));
                dayForecast.put("sunset", days.getJSONObject(i).getString("sunset"));
                dayForecast.put("tempDay", days.getJSONObject(i).getString("tempDay"));
                dayForecast.put("tempNight", days.getJSONObject(i).getString("tempNight"));
                return dayForecast.toString();
            }
        }
        return null;
    }

    /**
     * Hands the request to HttpPostTask and starts it. Nothing is returned here; activity and
     * callback are passed along to the task.
     */
    public static void postRequestAsync(String url, Map<String, String> params, Activity activity, RequestCallback callback) {
        new HttpPostTask(url, params, activity, callback).start();
    }

    /**
     * Probes vendor-specific system properties in a fixed order and stops at the first non-empty
     * one. If none is set, it checks Build.DISPLAY for one marker word and finally falls back to
     * the upper-cased manufacturer. targetRom must match the stored label exactly, case included.
     */
    public static boolean isRom(String targetRom) {
        // After the first call, this returns at once from the cached label.
        if (cachedLabel != null) return cachedLabel.equals(targetRom);
        romName = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(romName)) {
            cachedLabel = "MIUI";
        } else {
            romName = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(romName)) {
                cachedLabel = "EMUI";
            } else {
                romName = getSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(romName)) {
                    cachedLabel = "OPPO";
                } else {
                    romName = getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(romName)) {
                        cachedLabel = "VIVO";
                    } else {
                        romName = getSystemProperty("ro.smartisan.version");
                        if (!TextUtils.isEmpty(romName)) {
                            cachedLabel = "SMARTISAN";
                        } else {
                            romName = Build.DISPLAY;
                            if (romName.toUpperCase().contains("FLYME")) {
                                cachedLabel = "FLYME";
                            } else {
                                romName = "unknown";
                                // Unrecognised systems get their manufacturer as the label. A
                                // manufacturer string "acme" yields "ACME", so isRom("ACME") is
                                // true.
                                cachedLabel = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }

        return cachedLabel.equals(targetRom);
    }

    // Long text is logged in chunks of 3910 characters.
    public static void logDebug(Object content) {
        if (debugEnabled) {
            // A null argument logs the text null instead of throwing on toString.
            if (content == null) {
                Log.i("wo", "null");
                return;
            }
            String logContent = content.toString();
            int logLength = logContent.length();
            int chunkSize = 3910;
            // chunks is the number of full 3910-character pieces plus one. A 5000-character text
            // gives 2 chunks, 0–3910 and 3910–5000, and text under 3910 characters is logged in a
            // single call.
            int chunks = logLength / chunkSize + 1;
            if (chunks == 1) {
                Log.i("wo", logContent);
            } else {
                for (int i = 0; i < chunks; i++) {
                    int start = i * chunkSize;
                    int end;
                    // The last chunk runs to the end of the text, so the remainder after the full
                    // pieces is kept.
                    if (i != chunks - 1) {
                        end = (i + 1) * chunkSize;
                    } else {
                        end = logContent.length();
                    }
                    Log.i("wo", logContent.substring(start, end));
                }
            }
        }
    }

    /**
     * Reads the cached 15-day forecast for city, or returns an empty DailyForecast when no row
     * matches. The match uses SQL LIKE, so % or _ in city act as wildcards, and SQLite compares
     * ASCII letters without regard to case.
     */
    public static DailyForecast queryForecast(String city) {
        Cursor cursor = MyLocalApp.getCacheManager().getReadableDatabase().query("Forecast15Day", null, "city like ?", new String[]{city}, null, null, null);
        DailyForecast forecast = new DailyForecast();
        // Only the first matching row is read; any further matches are ignored.
        if (cursor.moveToNext()) {
            forecast.id = cursor.getInt(cursor.getColumnIndex("id"));
            forecast.day1 = cursor.getString(cursor.getColumnIndex("day1"));
            forecast.day2 = cursor.getString(cursor.getColumnIndex("day2"));
            forecast.day3 = cursor.getString(cursor.getColumnIndex("day3"));
            forecast.day4 = cursor.getString(cursor.getColumnIndex("day4"));
            forecast.day5 = cursor.getString(cursor.getColumnIndex("day5"));
            forecast.day6 = cursor.getString(cursor.getColumnIndex("day6"));
            forecast.lat = cursor.getString(cursor.getColumnIndex("lat"));
            forecast.lon = cursor.getString(cursor.getColumnIndex("lon"));
            // city is set from the argument, not from the stored column.
            forecast.city = city;
            forecast.saveTime = cursor.getLong(cursor.getColumnIndex("saveTime"));
        }

        // The cursor is closed whether or not a row was found.
        cursor.close();
        return forecast;
    }

    /**
     * Same lookup as queryForecast but on WeatherData: it returns the first row whose city matches
     * defaultCode through LIKE, or an empty WeatherInfo when none does.
     */
    public static WeatherInfo queryWeather(String defaultCode) {
        WeatherInfo weather = new WeatherInfo();
        SQLiteDatabase db = MyLocalApp.getCacheManager().getReadableDatabase();
        Cursor cursor = db.query("WeatherData", null, "city like ?", new String[]{defaultCode}, null, null, null);
        if (cursor.moveToNext()) {
            weather.id = cursor.getInt(cursor.getColumnIndex("id"));
            weather.condition = cursor.getString(cursor.getColumnIndex("condition"));
            weather.temperature = cursor.getString(cursor.getColumnIndex("temperature"));
            weather.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
            weather.icon = cursor.getString(cursor.getColumnIndex("icon"));
            weather.windDir = cursor.getString(cursor.getColumnIndex("windDir"));
            weather.windSpeed = cursor.getString(cursor.getColumnIndex("windSpeed"));
            weather.lat = cursor.getString(cursor.getColumnIndex("lat"));
            weather.lon = cursor.getString(cursor.getColumnIndex("lon"));
            weather.city = defaultCode;
            weather.saveTime = cursor.getLong(cursor.getColumnIndex("saveTime"));
        }
        cursor.close();

        return weather;
    }

    // Cached records younger than three hours are handed out directly; otherwise a signed request is started.
    public static void loadWeatherData(Context ctx, String lat, String lon, String city, BitmapCallback bitmapCallback) {
        WeatherInfo weatherData = queryWeather(city);
        DailyForecast forecastData = queryForecast(city);
        // validCount reaches 2 only when both rows were saved within the last 10,800,000 ms. If
        // either is older, the request runs even though the other record may still be fresh.
        int validCount = (System.currentTimeMillis() - weatherData.saveTime <= 3 * 60 * 60 * 1000) ? 1 : 0;
        if (System.currentTimeMillis() - forecastData.saveTime <= 3 * 60 * 60 * 1000) validCount++;

        if (validCount == 2) {
            if (bitmapCallback != null) {
                // When both records are fresh, no request is made. A null callback just returns
                // without doing anything.
                bitmapCallback.onImageReady(weatherData, forecastData);
            }
            return;
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("packname", ctx.getPackageName());
        signParams.put("lat", lat);
        signParams.put("lon", lon);
        signParams.put("flags", "2,3");
        // The timestamp is the current time in milliseconds as a decimal string. It is put in the
        // map before sign is computed because sign reads it back from there.
        signParams.put("timestamp", System.currentTimeMillis() + "");
        // sign is the md5 of the package name, lat, lon, flags and timestamp concatenated in that
        // order, followed by a constant suffix. Changing any sent value without recomputing sign
        // makes the two disagree.
        signParams.put("sign", md5(ctx.getPackageName() + signParams.get("lat") + signParams.get("lon") + signParams.get("flags") + signParams.get("timestamp") + "SIGN_SECRET_PLACEHOLDER"));

        // The signed map, city, coordinates and callback go to the task. The callback is not
        // called in this method on this path.
        new WeatherRequestTask(signParams, city, lat, lon, bitmapCallback).start();
    }

    /**
     * Paints the fill for percent inside barRect with a rounded corner radius equal to the fill's
     * height. It then writes label, a full-width colon and percent% in black, and the paint is
     * left black.
     */
    public static void drawProgressBar(RectF barRect, Canvas canvas, int percent, String label, Paint paint) {
        paint.setColor(0xFF5BD9BE);
        RectF progressRectF = new RectF();
        // The bar is inset by 10% of the height on each side. For a 200×20 rect, progressWidth is
        // 196, and percent 50 gives a 98-wide fill starting 2 in from the left.
        float progressWidth = barRect.width() - barRect.height() * 0.2f;
        progressRectF.left = barRect.left + barRect.height() * 0.1f;
        progressRectF.right = progressRectF.left + progressWidth * ((float) percent / 100);
        progressRectF.top = barRect.top + barRect.height() * 0.1f;
        progressRectF.bottom = barRect.bottom - barRect.height() * 0.1f;
        // A fill narrower than its own height is widened to a square, so small values still draw
        // as a round cap. With height 16 and a usable width of 196, percent 5 gives 9.8, which is
        // widened to 16. A width of exactly 0 is left as it is.
        if (progressRectF.width() < progressRectF.height() && progressRectF.width() > 0.0f) {
            progressRectF.right = progressRectF.left + progressRectF.height();
        }
        canvas.drawRoundRect(progressRectF, progressRectF.height(), progressRectF.height(), paint);
        paint.setColor(0xFF000000);
        String progressText = label + "：" + percent + "%";
        // The text starts 20% of the bar height to the right of the fill's left edge, and its
        // baseline sits 10% of the bar height below the fill's vertical center.
        canvas.drawText(progressText, progressRectF.left + barRect.height() * 0.2f, progressRectF.centerY() + barRect.height() * 0.1f, paint);
    }

    public static void drawScaledBitmap(RectF rect, float outset, Bitmap bitmap, Canvas canvas) {
        RectF processedRect = new RectF();
        // Grows the destination by outset on every side; a negative value shrinks it.
        processedRect.left = rect.left - outset;
        processedRect.right = rect.right + outset;
        processedRect.top = rect.top - outset;
        processedRect.bottom = rect.bottom + outset;
        // The null source rectangle draws the whole bitmap stretched to processedRect, and the
        // null paint uses default drawing settings.
        canvas.drawBitmap(bitmap, null, processedRect, null);
    }

    /**
     * Draws the label at the left of the row, then a rounded switch track from just left of the
     * row's center to near its right edge, then a white knob and the icon. It sets the paint's
     * text size and leaves the paint white.
     */
    public static void drawSwitchRow(Paint paint, float cardSize, Canvas canvas, String label, RectF rowRect, Bitmap icon, int state) {
        paint.setColor(0xFF000000);
        paint.setTextSize(cardSize * 0.06f);
        canvas.drawText(label, rowRect.left + cardSize * 0.03f, rowRect.centerY() + cardSize * 0.02f, paint);
        RectF switchRect = new RectF();
        switchRect.left = rowRect.centerX() - cardSize * 0.03f;
        switchRect.right = rowRect.right - cardSize * 0.03f;
        // The track runs from 6% of cardSize above the row's center to 4% below it, so it is 10%
        // tall and sits slightly high.
        switchRect.top = rowRect.centerY() - cardSize * 0.06f;
        switchRect.bottom = rowRect.centerY() + cardSize * 0.04f;
        // state 0 is off: grey track with the knob on the left. Any other value is on: accent
        // track with the knob on the right.
        paint.setColor((state == 0) ? 0xFFC6C9CF : 0xFF5BD9BE);
        canvas.drawRoundRect(switchRect, switchRect.height(), switchRect.height(), paint);
        paint.setColor(0xFFFFFFFF);

        if (state == 0) {
            // The knob's radius is 30% of the track height, and its center is half a track height
            // in from the chosen end.
            canvas.drawCircle(switchRect.left + switchRect.height() * 0.5f, switchRect.centerY(), switchRect.height() * 0.3f, paint);
        } else {
            canvas.drawCircle(switchRect.right - switchRect.height() * 0.5f, switchRect.centerY(), switchRect.height() * 0.3f, paint);
        }

        RectF circleRect = new RectF();
        // The icon square is 70% of the track height and sits on the side away from the knob: just
        // right of the track's center when off, just left of it when on.
        circleRect.left = (state == 0) ? switchRect.centerX() : (switchRect.centerX() - switchRect.height() * 0.7f);
        circleRect.right = circleRect.left + switchRect.height() * 0.7f;
        circleRect.top = switchRect.centerY() - switchRect.height() * 0.7f * 0.5f;
        circleRect.bottom = switchRect.centerY() + switchRect.height() * 0.7f * 0.5f;

        canvas.drawBitmap(icon, null, circleRect, null);
    }

    /**
     * Loads whichever icon is null from raw resources, then passes each icon to scaleBitmap with
     * its shorter side as both width and height. A 120×80 bitmap is requested at 80×80. The result
     * is ordered createTime icon first, leftFlip icon second.
     */
    public static Bitmap[] getSquareBitmaps(Bitmap createTimeIcon, Bitmap leftFlipIcon, Context context) {
        if (createTimeIcon == null) {
            createTimeIcon = AdHelper.decodeRawBitmap(context, R.drawable.createtime);
        }

        if (leftFlipIcon == null) {
            leftFlipIcon = AdHelper.decodeRawBitmap(context, R.drawable.leftflip);
        }

        int size = Math.min(createTimeIcon.getWidth(), createTimeIcon.getHeight());
        createTimeIcon = BitmapFactoryHelper.scaleBitmap(size, size, createTimeIcon);
        size = Math.min(leftFlipIcon.getWidth(), leftFlipIcon.getHeight());
        leftFlipIcon = BitmapFactoryHelper.scaleBitmap(size, size, leftFlipIcon);

        return new Bitmap[]{createTimeIcon, leftFlipIcon};
    }

    /**
     * Overwrites the Forecast15Day row whose id is forecast.id, and stamps saveTime with the
     * current time so loadWeatherData treats the row as fresh for three hours. The city column is
     * not written. Returns the number of rows changed, which is 0 when no row has that id.
     */
    public static int updateForecastRecord(DailyForecast forecast) {
        SQLiteDatabase db = MyLocalApp.getCacheManager().getWritableDatabase();
        ContentValues viewData = new ContentValues();
        viewData.put("day1", forecast.day1);
        viewData.put("day2", forecast.day2);
        viewData.put("day3", forecast.day3);
        viewData.put("day4", forecast.day4);
        viewData.put("day5", forecast.day5);
        viewData.put("day6", forecast.day6);
        viewData.put("saveTime", System.currentTimeMillis());
        viewData.put("lat", forecast.lat);
        viewData.put("lon", forecast.lon);
        return db.update("Forecast15Day", viewData, "id=?", new String[]{forecast.id + ""});
    }

    /**
     * Updates the WeatherData row by id and stamps saveTime with the current time. lat, lon and
     * city are not written. Returns the count of changed rows, which is 0 for an unknown id.
     */
    public static int updateWeatherRecord(WeatherInfo weather) {
        SQLiteDatabase db = MyLocalApp.getCacheManager().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("condition", weather.condition);
        cv.put("temperature", weather.temperature);
        cv.put("humidity", weather.humidity);
        cv.put("saveTime", System.currentTimeMillis());
        cv.put("icon", weather.icon);
        cv.put("windDir", weather.windDir);
        cv.put("windSpeed", weather.windSpeed);
        return db.update("WeatherData", cv, "id=?", new String[]{weather.id + ""});
    }

    /**
     * Writes every listed WidgetConfig field to table widget1, matching the row on config.id.
     * Returns the number of updated rows, which is 0 when the id is absent.
     */
    public static int updateWidgetRecord(WidgetConfig config) {
        SQLiteDatabase db = MyLocalApp.getCacheManager().getWritableDatabase();
        ContentValues dcv = new ContentValues();
        dcv.put("bgType", config.bgType);
        dcv.put("type", config.type);
        dcv.put("widgetId", config.widgetId);
        dcv.put("mainFontColor", config.mainFontColor);
        dcv.put("title", config.title);
        dcv.put("titleColor", config.titleColor);
        dcv.put("typefacePath", config.typefacePath);
        dcv.put("typefaceSize", config.typefaceSize);
        dcv.put("date", config.date);
        dcv.put("flipInterval", config.flipInterval);
        dcv.put("pics", config.pics);
        dcv.put("shape", config.shape);
        dcv.put("isLocal", config.isLocal);
        dcv.put("city", config.city);
        dcv.put("lat", config.lat);
        dcv.put("lon", config.lon);
        dcv.put("autoStart", config.autoStart);
        dcv.put("dbid", config.dbid);
        return db.update("widget1", dcv, "id=?", new String[]{config.id + ""});
    }

    public static void drawTextPair(Canvas canvas, Bitmap icon, RectF slot, float firstTextWidth, float bottom, float lineHeight, Paint paint, String firstText, String secondText) {
        // firstTextWidth is taken as the width of firstText, while secondText is measured here.
        // The second line sits one lineHeight above the first.
        canvas.drawText(firstText, (slot.centerX() - firstTextWidth / 2.0F),
                (bottom - lineHeight), paint);
        // Only element 0 of the measured array is used here, as the text width for centering.
        float[] secondTextBounds = BitmapFactoryHelper.measureText(secondText, paint);
        canvas.drawText(secondText, (slot.centerX() - secondTextBounds[0] / 2.0F),
                (bottom - 2.0F * lineHeight), paint);
        RectF iconRect = new RectF();
        // The bitmap is inset by half of lineHeight on every side.
        iconRect.left = (slot.left + 0.5f * lineHeight);
        iconRect.top = (slot.top + lineHeight * 0.5F);
        iconRect.right = (slot.right - lineHeight * 0.5F);
        iconRect.bottom = (slot.bottom - lineHeight * 0.5F);
        canvas.drawBitmap(icon, null, iconRect, null);
    }

    /**
     * Draws the label centered above a rounded track. State 0 and any other state except 2 draw an
     * off or on knob with the icon. State 2 instead writes the current screen brightness as a
     * percentage inside the track and draws no knob or icon.
     */
    public static void drawLabeledToggle(float width, String label, RectF buttonRect, Paint paint, float spaceWidth, Canvas canvas, Bitmap icon, int state, Context context) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(width * 0.05F);
        float[] textBounds = BitmapFactoryHelper.measureText(label, paint);
        canvas.drawText(label, (buttonRect.centerX() - textBounds[0] / 2.0F),
                (buttonRect.centerY() - spaceWidth * 0.7F), paint);
        // State 0 gets one track color, and every other state, including 2, gets the other.
        paint.setColor(state == 0 ? -3749425 : -10757698);

        RectF trackRect = new RectF();
        RectF iconRect = new RectF();

        // The track is inset by 70% of spaceWidth on both sides. Its top is 6% of spaceWidth above
        // the button's center, and its bottom is 90% of spaceWidth above the button's bottom.
        trackRect.left = buttonRect.left + spaceWidth * 0.7f;
        trackRect.right = buttonRect.right - spaceWidth * 0.7f;
        trackRect.top = buttonRect.centerY() - spaceWidth * 0.06f;
        trackRect.bottom = buttonRect.bottom - spaceWidth * 0.9f;
        canvas.drawRoundRect(trackRect, trackRect.height() / 2.0f,
                trackRect.height() / 2.0f, paint);
        paint.setColor(Color.WHITE);

        if (state == 2) {
            paint.setTextSize(width * 0.03f);
            // The brightness reading is divided by 255, scaled to a percentage and truncated: a
            // reading of 128 shows 50%.
            int brightnessPercent = (int) ((BitmapFactoryHelper.getScreenBrightness(context) / 255.0f) * 100);
            textBounds = BitmapFactoryHelper.measureText(brightnessPercent + "%", paint);
            canvas.drawText(brightnessPercent + "%", (trackRect.centerX() - textBounds[0] / 2.0F),
                    (trackRect.centerY() + textBounds[1] / 2.0F - textBounds[2]), paint);
            return;
        } else {
            if (state == 0) {
                // The knob's radius is 40% of the track height, and its center is half a track
                // height in from the chosen end.
                canvas.drawCircle(trackRect.left + trackRect.height() * 0.5f, trackRect.centerY(), trackRect.height() * 0.4f, paint);
            } else {
                canvas.drawCircle(trackRect.right - trackRect.height() * 0.5f, trackRect.centerY(), trackRect.height() * 0.4f, paint);
            }

            // The icon square is 75% of the track height and goes on the side away from the knob,
            // as in drawSwitchRow.
            iconRect.left = (state == 0) ? trackRect.centerX() : (trackRect.centerX() - trackRect.height() * 0.75f);
            iconRect.right = iconRect.left + trackRect.height() * 0.75f;
            iconRect.top = trackRect.centerY() - trackRect.height() * 0.75f * 0.5f;
            iconRect.bottom = trackRect.centerY() + trackRect.height() * 0.75f * 0.5f;
            canvas.drawBitmap(icon, null, iconRect, null);
        }
    }

    /**
     * Prepends a ValueAnimator that animates nothing, from 0 to 0, and gives it a duration equal
     * to the longest delay plus duration among the animators. The set then lasts at least that
     * long. For animators with a 100 ms delay and 200 ms duration, and with no delay and 250 ms
     * duration, the filler lasts 300 ms. The caller's list gains an element at index 0, so it must
     * be mutable.
     */
    public static void playAnimatorsTogether(@NonNull AnimatorSet animatorSet, @NonNull List<Animator> animators) {
        int totalCount = animators.size();
        long totalDuration = 0L;

        for (int i = 0; i < totalCount; i++) {
            Animator animator = animators.get(i);
            long delay = animator.getStartDelay();
            long duration = animator.getDuration();
            totalDuration = Math.max(totalDuration, delay + duration);
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{0, 0});
        valueAnimator.setDuration(totalDuration);
        // The filler is added after the loop, so its own duration is not part of the maximum.
        animators.add(0, valueAnimator);
        animatorSet.playTogether(animators);
    }
}

/*
 * Static helpers for a calendar widget. They look up theme attributes, build weekday labels, trim
 * text to a pixel width and check font scale and layout direction. They also read a system
 * property through a getprop process and hash strings to MD5 hex. Three builders each allocate a
 * width×height ARGB_8888 bitmap, draw resource images, text and the caller's icons on an
 * anti-aliasing canvas, and return the bitmap. parseWeatherJson turns a weather JSON into one flat
 * object by comparing the current time with its sunrise and sunset. No shown method shares state
 * with another; every date shown is read from Calendar.getInstance() at call time.
 */
package app.calendar.widget.render;

import static app.calendar.widget.render.WeatherAndDrawHelpers.getSquareBitmaps;

import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.lunar.query.DateFormatConstants;
import app.widget.util.BitmapFactoryHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import java.util.Calendar;

import android.content.res.Resources;
import android.util.Log;
import androidx.annotation.Nullable;
import app.ads.HttpPostTask;
import app.ads.RequestCallback;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IconCardsAndUtils {
    public static String primaryText;
    public static String secondaryText;

    /**
     * 取出主题属性
     */
    @Nullable
    public static TypedValue resolveThemeAttr(@NonNull Context context, @AttrRes int attr) {
        // resolveAttribute is called with resolveRefs true, so a reference attribute is followed
        // to its final value. When the theme does not define attr, the method returns null rather
        // than an empty TypedValue, so callers must check for null.
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        boolean resolved = theme.resolveAttribute(attr, typedValue, true);
        return resolved ? typedValue : null;
    }

    public static String getChineseWeekday() {
        Calendar calendar = Calendar.getInstance();
        String weekday = "";
        int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String[] mWeekDays = {"日", "一", "二", "三", "四", "五", "六"};//星期日为第一天

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array. On a Wednesday it is 4, which selects "三" and gives "周三".
        weekday = new StringBuilder("周")
                             .append(mWeekDays[dayForWeek - 1])
                             .toString();

        return weekday;
    }

    /**
     * If the whole string is narrower than limitLength it comes back unchanged, including an empty
     * string when the limit is positive. Otherwise the width of "…" is reserved first, and
     * characters are added while the running total stays within the limit. Example: limit 100, "…"
     * 10 px and 20 px per character gives totals 30, 50, 70 and 90, so four characters are kept.
     * The fifth reaches 110 and stops the loop, giving four characters plus "…". A limit at or
     * below the ellipsis width returns just "…".
     */
    public static String ellipsizeText(String src, Paint paint, float limitLength) {
        if (paint.measureText(src) < limitLength) return src;
        float etc_length = paint.measureText("…");
        float total_length = etc_length;
        char[] srcChars = src.toCharArray();
        String append = "";
        for (int i = 0; i < srcChars.length; i++) {
            total_length += paint.measureText(srcChars[i] + "");
            if (total_length > limitLength) break;
            append = new StringBuilder(append)
                                .append(srcChars[i])
                                .toString();
        }
        return append + "…";
    }

    /**
     * Only constructs an HttpPostTask and calls start(); nothing is returned here. Any outcome
     * reaches the caller through the callback handed to the task.
     */
    public static void startRequest(String url, Map<String, String> params, Activity activity, RequestCallback callback) {
        new HttpPostTask(url, params, activity, callback).start();
    }

    /**
     * Compares the configuration's font scale against exactly 2.0, so a scale of 2.0 itself counts
     * as large.
     */
    public static boolean isLargeFontScale(@NonNull Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0F;
    }

    /**
     * ViewCompat reads the view's resolved direction, and the method returns true only for RTL.
     */
    public static boolean isRtlLayout(View view) {
        int layoutDirection = ViewCompat.getLayoutDirection(view);
        boolean isRTL = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL;
        return isRTL;
    }

    /**
     * Builds a date card in three steps. First the background: todayIcon stretched to fill, or a
     * solid color when it is null. Then a top indicator image carries the month and day on the
     * left and lunar text on the right. Last comes a strip below it with seven weekday labels,
     * with today's label outlined. The result is passed through ImageLoader.roundBitmap.
     */
    public static Bitmap createCalendarBitmap(int width, int
                                                      height, Bitmap todayIcon, Context context, int weekDayFontColor, Paint paint) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        PaintFlagsDrawFilter antiAlias = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        c.setDrawFilter(antiAlias);

        // A caller-supplied paint is changed in place: color, text size, style and stroke width
        // stay set after return, and style ends as FILL or STROKE depending on the day.
        Paint paint1 = paint;
        if (paint1 == null) {
            paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        final Bitmap todayIndicatorBitmap = AdHelper.decodeRawBitmap(context, 2131558516);
        final Bitmap weekDayIndicatorBitmap = AdHelper.decodeRawBitmap(context, 2131558513);
        if (todayIcon == null) {
            c.drawColor(0xfffffcfa);
        } else {
            c.drawBitmap(todayIcon, null, new RectF(0, 0, width, height), null);
        }
        // Converts 10 dp to pixels. The value is both the corner radius handed to roundBitmap and
        // the base for the outline width (0.08 × radius).
        final int radius = AdHelper.dpToPx(context, 10);

        Calendar calendar = Calendar.getInstance();

        // Zero is treated as "not set" and becomes opaque black, so a fully transparent color
        // cannot be requested.
        if (weekDayFontColor == 0) {
            weekDayFontColor = 0xFF000000;
        }

        paint1.setColor(weekDayFontColor);
        // MONTH is zero-based, hence the +1, and both fields are zero-padded: the fifth of March
        // gives "03月05日".
        final String day = String.format("%02d月%02d日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        final String lunarDate = DateFormatConstants.getLunarYear(calendar.get(Calendar.YEAR)) + "年    " + WeatherAndDrawHelpers.getLunarDate();

        // All sizes scale from height. Example height 100, width 400: offset 7, indicator height
        // 59, indicator width 168.74, strip height about 21.5, and dayIndicatorHeight2 = (59 +
        // 21.5) / 2 = 40.25. The indicator then spans 9.75 to 68.75 and the strip 68.75 to 90.25,
        // so the two together are centred vertically. Horizontally both start at 200 − 84.37 =
        // 115.63.
        float todayIndicatorTopOffset = height * 0.07F;
        float todayIndicatorHeight = height * 0.59F;
        float todayIndicatorWidth = todayIndicatorHeight * 2.86F;
        float weekDayIndicatorWidth = todayIndicatorWidth;
        float weekDayIndicatorHeight = todayIndicatorWidth / 7.85F;
        float dayIndicatorHeight2 = (todayIndicatorHeight + weekDayIndicatorHeight) / 2;

        RectF todayIndicatorRect = new RectF();
        todayIndicatorRect.left = width / 2F - todayIndicatorWidth / 2;
        todayIndicatorRect.right = todayIndicatorRect.left + todayIndicatorWidth;
        todayIndicatorRect.top = height / 2F - dayIndicatorHeight2;
        todayIndicatorRect.bottom = todayIndicatorRect.top + todayIndicatorHeight;

        RectF weekDayIndicatorRect = new RectF();
        weekDayIndicatorRect.left = todayIndicatorRect.left;
        weekDayIndicatorRect.right = todayIndicatorRect.right;
        weekDayIndicatorRect.top = todayIndicatorRect.bottom;
        weekDayIndicatorRect.bottom = weekDayIndicatorRect.top + weekDayIndicatorHeight;

        c.drawBitmap(todayIndicatorBitmap, null, todayIndicatorRect, null);

        // Twice the top offset (14 px in the example) serves as the horizontal inset on both sides
        // of the indicator.
        float interval = todayIndicatorTopOffset * 2;

        float textSize = 0.10F * height;
        paint1.setTextSize(textSize);
        float[] dayDimens = BitmapFactoryHelper.measureText(day, paint1);
        float left1 = todayIndicatorRect.left + interval;
        // The baseline is derived from the measured values so the text sits just below the
        // indicator's top edge plus todayIndicatorTopOffset.
        float top1 = todayIndicatorRect.top + todayIndicatorTopOffset + dayDimens[1] - dayDimens[2];
        c.drawText(day, left1, top1, paint1);

        float[] lunarDateDimens = BitmapFactoryHelper.measureText(lunarDate, paint1);
        // Subtracting the measured value lunarDateDimens[0] right-aligns the lunar text so it ends
        // one interval short of the indicator's right edge.
        float left2 = todayIndicatorRect.right - interval - lunarDateDimens[0];
        float top2 = todayIndicatorRect.top + todayIndicatorTopOffset + lunarDateDimens[1] - lunarDateDimens[2];
        c.drawText(lunarDate, left2, top2, paint1);

        c.drawBitmap(weekDayIndicatorBitmap, null, weekDayIndicatorRect, null);

        RectF weekTextRect = new RectF();
        // Each label box is a square whose side is 55% of the strip height. In the example that is
        // 11.82 px, giving a step of (168.74 − 28 − 11.82) / 6 ≈ 21.49 px between boxes.
        float weekTextHeight = weekDayIndicatorHeight * 0.55F;
        // spreads the seven labels so the last one ends one interval before the right edge
        float weekTextInterval = (weekDayIndicatorWidth - interval * 2 - weekTextHeight) / 6;
        weekTextRect.left = weekDayIndicatorRect.left + interval;
        weekTextRect.right = weekTextRect.left + weekTextHeight;
        weekTextRect.top = weekDayIndicatorRect.top + weekTextHeight * 0.32F;
        weekTextRect.bottom = weekTextRect.top + weekTextHeight;

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        //每周
        String[] weekdays = {"日", "一", "二", "三", "四", "五", "六"};
        // One measurement of "日" is reused to centre all seven single-character labels.
        float[] weekDimens = BitmapFactoryHelper.measureText(weekdays[0], paint1);
        c.drawText(weekdays[0], weekTextRect.centerX() - weekDimens[0] / 2, weekTextRect.centerY() + weekDimens[1] / 2 - weekDimens[2], paint1);
        // Sunday is DAY_OF_WEEK 1, so it matches the first label. In the loop, index i pairs with
        // day i + 1.
        if (dayOfWeek == 1) {
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setStrokeWidth(radius * 0.08F);
            c.drawRect(weekTextRect, paint1);
        }
        for (int i = 1; i < 7; i++) {
            weekTextRect.offset(weekTextInterval, 0);
            // Style is reset to FILL on every pass because drawing an outline for today leaves the
            // paint in STROKE. Without the reset, every later label would be drawn as hollow text.
            paint1.setStyle(Paint.Style.FILL);
            c.drawText(weekdays[i], weekTextRect.centerX() - weekDimens[0] / 2, weekTextRect.centerY() + weekDimens[1] / 2 - weekDimens[2], paint1);
            if (dayOfWeek == i + 1) {
                paint1.setStyle(Paint.Style.STROKE);
                paint1.setStrokeWidth(radius * 0.08F);
                c.drawRect(weekTextRect, paint1);
            }
        }
        // The finished bitmap is not returned itself. It is passed to roundBitmap with the 10 dp
        // radius, a translucent black color and half a dp, and that call's result is returned.
        return ImageLoader.roundBitmap(bmp, radius, 0x30000000, AdHelper.dpToPx(context, 1) * 0.5F);
    }

    /**
     * Both icons are replaced by the pair from getSquareBitmaps before drawing. A resource
     * background is stretched over the whole bitmap. Tomorrow's icon is drawn first on the left,
     * then today's icon 0.9 icon widths to the right, so today's overlaps it and lies on top.
     * Example height 100, width 300: icon size 53 and first left 129 − 50.35 = 78.65. The second
     * icon starts at 126.35, overlapping by 5.3 px. A smaller resource image (0.3 × height) is
     * drawn last at 15% of width and 60% of height.
     */
    public static Bitmap createWeatherIconBitmap(int width, int height, Bitmap todayIcon, Bitmap tomorrowIcon, Context context) {
        Bitmap[] bitmaps = getSquareBitmaps(todayIcon, tomorrowIcon, context);
        todayIcon = bitmaps[0];
        tomorrowIcon = bitmaps[1];

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        PaintFlagsDrawFilter antiAlias = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        c.setDrawFilter(antiAlias);

        Bitmap finalBmp = AdHelper.decodeRawBitmap(context, 2131558555);
        Bitmap finalBmp1 = AdHelper.decodeRawBitmap(context, 2131558533);
        c.drawBitmap(finalBmp, null, new RectF(0, 0, width, height), null);

        RectF rectF = new RectF();
        float weatherIconSize = 0.53F * height;
        rectF.left = width * 0.43F - weatherIconSize * 0.95F;
        rectF.right = rectF.left + weatherIconSize;
        rectF.top = height * 0.33F;
        rectF.bottom = rectF.top + weatherIconSize;

        // The radius passed equals the icon's own width, with a black color and 2 dp as the
        // remaining arguments.
        Bitmap tomorrowIconBorderBitmap = ImageLoader.roundBitmap(tomorrowIcon, tomorrowIcon.getWidth(), Color.BLACK, AdHelper.dpToPx(context, 1) * 2);
        c.drawBitmap(tomorrowIconBorderBitmap, null, rectF, null);

        rectF.offset(weatherIconSize * 0.9F, 0);
        Bitmap todayIconBorderBitmap = ImageLoader.roundBitmap(todayIcon, todayIcon.getWidth(), Color.BLACK, AdHelper.dpToPx(context, 1) * 2);
        c.drawBitmap(todayIconBorderBitmap, null, rectF, null);

        float titleIconSize = 0.3F * height;
        rectF.left = width * 0.15F;
        rectF.right = rectF.left + titleIconSize;
        rectF.top = height * 0.6F;
        rectF.bottom = rectF.top + titleIconSize;
        c.drawBitmap(finalBmp1, null, rectF, null);
        return bmp;
    }


    /**
     * Runs "getprop " plus the key as a separate process and returns only the first line of its
     * standard output. The result is null when there is no output or an IOException occurs.
     * Runtime.exec(String) splits the command on whitespace, so a key containing spaces becomes
     * several arguments.
     */
    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        try {
            Process exec = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            String line = bufferedReader.readLine();
            bufferedReader.close();
            return line;
        } catch (IOException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Zero, fully transparent black, returns false before any luminance check. Otherwise the color
     * counts as light only when its relative luminance exceeds 0.5: white (1.0) is light, while
     * mid gray 0xFF808080 (about 0.22) is not.
     */
    public static boolean isLightColor(@ColorInt int color) {
        if (color == 0) {
            return false;
        }

        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * Draws two circular icons side by side over a stretched resource background, today's on the
     * left and tomorrow's on the right. Each icon has a same-size colored disc behind it, offset
     * by 5% of the icon size. On the left the disc is shifted left and down, on the right it is
     * shifted right and down. Example height 100, width 300: icon size 55, first icon 84 to 139,
     * second 161 to 216. A smaller resource image is centred below them and drawn rotated.
     */
    public static Bitmap createDualCircleBitmap(int width, int height, Bitmap todayIcon, Bitmap tomorrowIcon, Context context) {
        Bitmap[] bitmaps = getSquareBitmaps(todayIcon, tomorrowIcon, context);
        todayIcon = bitmaps[0];
        tomorrowIcon = bitmaps[1];

        final int borderColor = 0xffeda1a1;

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        PaintFlagsDrawFilter antiAlias = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        c.setDrawFilter(antiAlias);

        Bitmap finalBmp = AdHelper.decodeRawBitmap(context, 2131558553);
        Bitmap finalBmp1 = AdHelper.decodeRawBitmap(context, 2131558547);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        c.drawBitmap(finalBmp, null, new RectF(0, 0, width, height), null);

        RectF todayIconRect = new RectF();
        float weatherIconSize = 0.55F * height;
        todayIconRect.left = width * 0.5F - weatherIconSize - weatherIconSize * 0.2F;
        todayIconRect.right = todayIconRect.left + weatherIconSize;
        todayIconRect.top = height * 0.20F;
        todayIconRect.bottom = todayIconRect.top + weatherIconSize;

        RectF todayBorderRect = new RectF();
        // Left and right move by the same amount, as do top and bottom, so the disc keeps the
        // icon's size and only shifts by 0.05 × size.
        todayBorderRect.left = todayIconRect.left - 0.05F * weatherIconSize;
        todayBorderRect.right = todayIconRect.right - 0.05F * weatherIconSize;
        todayBorderRect.top = todayIconRect.top + 0.05F * weatherIconSize;
        todayBorderRect.bottom = todayIconRect.bottom + 0.05F * weatherIconSize;

        c.drawCircle(todayBorderRect.centerX(), todayBorderRect.centerY(),
                todayBorderRect.width() / 2, paint);

        Bitmap todayIconCircleBitmap = ImageLoader.roundBitmap(todayIcon, todayIcon.getWidth(), Color.WHITE, -1);
        c.drawBitmap(todayIconCircleBitmap, null, todayIconRect, null);

        // The icon moves 1.4 sizes but the disc moves 1.5, so relative to its icon the second disc
        // sits 0.05 × size to the right instead of to the left.
        todayIconRect.offset(weatherIconSize * 1.4F, 0);
        todayBorderRect.offset(weatherIconSize * 1.5F, 0);
        c.drawCircle(todayBorderRect.centerX(), todayBorderRect.centerY(),
                todayBorderRect.width() / 2, paint);

        Bitmap tomorrowIconCircleBitmap = ImageLoader.roundBitmap(tomorrowIcon, tomorrowIcon.getWidth(), Color.WHITE, -1);
        c.drawBitmap(tomorrowIconCircleBitmap, null, todayIconRect, null);

        // The bottom image is 70% of the icon size (38.5 px at height 100), centred horizontally
        // with its top at 56% of height.
        float titleIconSize = 0.55F * height * 0.7f;
        todayIconRect.left = width * 0.5F - titleIconSize / 2;
        todayIconRect.right = todayIconRect.left + titleIconSize;
        todayIconRect.top = height * 0.56F;
        todayIconRect.bottom = todayIconRect.top + titleIconSize;
        c.save();
        // The rotation pivots on the image's own centre, so it turns in place without moving off
        // its spot.
        c.rotate(280, todayIconRect.centerX(), todayIconRect.centerY());
        c.drawBitmap(finalBmp1, null, todayIconRect, null);

        return bmp;
    }


    /**
     * Expects "sunrise" and "sunset" as "yyyy-MM-dd HH:mm:ss" strings, parsed in the default time
     * zone. A missing key throws JSONException and a malformed time throws ParseException. Only a
     * time strictly between sunrise and sunset selects the Day fields; an exact match, or dates
     * other than today, fall to the Night fields. For example, with today's sunrise 06:10 and
     * sunset 18:30, a call at 12:00 copies conditionIdDay, conditionDay and tempDay.
     */
    public static JSONObject parseWeatherJson(String weatherJson) throws ParseException, JSONException {

        JSONObject json = new JSONObject(weatherJson);

        final JSONObject weatherJson1 = new JSONObject();

        Calendar mCurrentTime = Calendar.getInstance();


        Calendar mStartTime = Calendar.getInstance();
        Calendar mEndTime = Calendar.getInstance();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date ss = format.parse(json.getString("sunrise"));//日出时间
        Date es = format.parse(json.getString("sunset"));//日落时间


        mStartTime.setTimeInMillis(ss.getTime());
        mEndTime.setTimeInMillis(es.getTime());

        if (mCurrentTime.after(mStartTime) && mCurrentTime.before(mEndTime)) {
            weatherJson1.put("icon", json.getString("conditionIdDay"));
            weatherJson1.put("condition", json.getString("conditionDay"));
            weatherJson1.put("temp", json.getString("tempDay"));
        } else {
            weatherJson1.put("icon", json.getString("conditionIdNight"));
            weatherJson1.put("condition", json.getString("conditionNight"));
            weatherJson1.put("temp", json.getString("tempNight"));
        }
        // Both temperatures are copied whichever branch ran, so callers always get temp1 (day) and
        // temp2 (night) alongside the chosen temp.
        weatherJson1.put("temp1", json.getString("tempDay"));
        weatherJson1.put("temp2", json.getString("tempNight"));

        return weatherJson1;
    }

    /**
     * MD5
     *
     * @param value 字符串
     **/
    public static String md5(String value) {
        // Null yields an empty string. So does a missing MD5 algorithm, because the buffer is
        // still empty when the catch falls through to the return.
        if (value == null) return "";
        StringBuffer sb = new StringBuffer("");
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // can hash differently on systems with a different default.
            md5.update(value.getBytes());
            byte b[] = md5.digest();

            int i;

            for (int j = 0; j < b.length; j++) {
                // Java bytes are signed, so negatives are shifted into 0 to 255 and values under
                // 16 get a leading zero. Byte −1 becomes "ff" and byte 10 becomes "0a", and 16
                // digest bytes always give 32 lowercase hex characters.
                i = (int) b[j];
                if (i < 0) i += 256;
                if (i < 16) sb.append("0");
                sb.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.i("wo", e.toString());
            e.printStackTrace();
        }
        return sb.toString();
    }
}

/*
 * Renders two bitmap cards: drawHomeCard paints a device-status card (date, free-memory ring,
 * battery bar, three connection switches, device model, a phone picture and two level gauges), and
 * drawWeatherCard paints either a current-weather card or one with a five-day forecast row. Both
 * create an ARGB_8888 bitmap of the requested size and fill it with the given background bitmap or
 * a fallback fill. They lay out every element as fractions of the card height or width and return
 * the result rounded by ImageLoader.roundBitmap with a 10 dp radius. Per-tile drawing is delegated
 * to WeatherAndDrawHelpers, and device readings come from BitmapFactoryHelper on each call. The
 * two resolveColorStateList overloads are independent attribute lookups.
 */
package app.calendar.widget.render;

import static app.calendar.widget.render.WeatherAndDrawHelpers.drawScaledBitmap;
import static app.calendar.widget.render.WeatherAndDrawHelpers.drawSwitchRow;
import static app.calendar.widget.render.WeatherAndDrawHelpers.drawTextPair;
import static app.calendar.widget.render.IconCardsAndUtils.getChineseWeekday;
import static app.calendar.widget.render.IconCardsAndUtils.parseWeatherJson;

import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.widget.util.BitmapFactoryHelper;
import app.widget.model.DailyForecast;
import app.widget.model.WeatherInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import com.dallaria.qnxzj.myviews.MyLocalApp;
import java.util.Calendar;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import org.json.JSONObject;

/**
 * All methods are static and the class has no fields, so nothing carries over between calls.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class HomeWeatherCardRenderer {
    /**
     * Looks up a resource id first and loads it through AppCompatResources. If the attribute is
     * absent, the id is 0 or that load yields null, it falls back to the array's own
     * getColorStateList, which returns null for an unset attribute.
     */
    @Nullable
    public static ColorStateList resolveColorStateList(@NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return attributes.getColorStateList(index);
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Same lookup as the TypedArray overload, taking AppCompat's TintTypedArray wrapper instead.
     */
    @Nullable
    public static ColorStateList resolveColorStateList(@NonNull Context context, @NonNull TintTypedArray attributes, @StyleableRes int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return attributes.getColorStateList(index);
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Builds the status card on a fresh bitmap. One RectF, tile, is moved step by step from
     * element to element, so each block depends on the coordinates the previous block left behind;
     * reordering blocks shifts the whole layout.
     */
    public static Bitmap drawHomeCard(int width, int height, Context context, Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The draw filter turns on anti-aliasing and bitmap filtering for every draw, including
        // the scaled tile and icon bitmaps, not only those using paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With no background bitmap the card gets a solid fill; otherwise the bitmap is stretched
        // to the full card.
        if (bitmap == null) {
            canvas.drawColor(-723461);
        } else {
            canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, width, height), null);
        }
        int radius = AdHelper.dpToPx(context, 10);
        // All tile and icon bitmaps are decoded again on every call; none are cached here.
        Bitmap squareTile = AdHelper.decodeRawBitmap(context, 2131558510);
        Bitmap wideTile = AdHelper.decodeRawBitmap(context, 2131558506);
        Bitmap switchTile = AdHelper.decodeRawBitmap(context, 2131558504);
        Bitmap phoneImage = AdHelper.decodeRawBitmap(context, 2131558507);
        Bitmap gaugeTile = AdHelper.decodeRawBitmap(context, 2131558505);
        Bitmap bluetoothIcon = AdHelper.decodeRawBitmap(context, 2131558501);
        Bitmap cellularIcon = AdHelper.decodeRawBitmap(context, 2131558512);
        Bitmap wifiIcon = AdHelper.decodeRawBitmap(context, 2131558511);
        Bitmap leftGaugeIcon = AdHelper.decodeRawBitmap(context, 2131558502);
        Bitmap rightGaugeIcon = AdHelper.decodeRawBitmap(context, 2131558503);
        float cardHeight = height;
        // Two square tiles and three equal gaps fill the height exactly: for height 500, tileSize
        // is 204 and gap is (500 - 408) / 3 ≈ 30.7.
        float tileSize = 0.408f * cardHeight;
        float gap = (cardHeight - (2.0f * tileSize)) / 3.0f;
        RectF tile = new RectF();
        RectF bar = new RectF();
        RectF ring = new RectF();
        tile.left = gap;
        tile.top = gap;
        tile.right = tile.left + tileSize;
        tile.bottom = tile.top + tileSize;
        // edge is the inset handed to drawScaledBitmap for most tiles; the model tile uses
        // strokeWidth instead.
        float edge = 0.02f * cardHeight;
        // Date tile
        drawScaledBitmap(tile, edge, squareTile, canvas);
        paint.setColor(Color.BLACK);
        paint.setTextSize(0.15f * cardHeight);
        Calendar calendar = Calendar.getInstance();
        // Day of month is zero-padded, so 5 becomes "05".
        String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        String chineseWeekday = getChineseWeekday();
        // Calendar.MONTH is zero-based, hence the + 1.
        String yearMonth = String.format("%d年%02d月", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        String freeMemory = AdHelper.formatFileSize(BitmapFactoryHelper.getAvailableMemory(context));
        String batteryText = "电量：" + BitmapFactoryHelper.getBatteryLevel(context) + "%";
        // The day is measured at the large size and the weekday at the small size. Their summed
        // width centers the pair: the day starts at centerX - (dayW + weekW) / 2 and the weekday
        // starts dayW further right.
        float[] dayBounds = BitmapFactoryHelper.measureText(day, paint);
        paint.setTextSize(cardHeight * 0.06f);
        float[] weekdayBounds = BitmapFactoryHelper.measureText(chineseWeekday, paint);
        // The size is restored to the large one because the weekday measurement just changed it.
        paint.setTextSize(0.15f * cardHeight);
        canvas.drawText(day, tile.centerX() - ((dayBounds[0] + weekdayBounds[0]) / 2.0f), tile.centerY(), paint);
        paint.setTextSize(cardHeight * 0.06f);
        canvas.drawText(chineseWeekday, (tile.centerX() - ((dayBounds[0] + weekdayBounds[0]) / 2.0f)) + dayBounds[0], tile.centerY(), paint);
        float[] monthBounds = BitmapFactoryHelper.measureText(yearMonth, paint);
        canvas.drawText(yearMonth, tile.centerX() - (monthBounds[0] / 2.0f), tile.centerY() + (0.1f * cardHeight), paint);
        // Memory tile with a usage ring
        tile.offset(0.0f, tileSize + gap);
        drawScaledBitmap(tile, edge, squareTile, canvas);
        // The ring is inset 0.05 of the height on every side of the tile.
        ring.left = tile.left + (0.05f * cardHeight);
        ring.right = tile.right - (0.05f * cardHeight);
        ring.top = tile.top + (0.05f * cardHeight);
        ring.bottom = tile.bottom - (0.05f * cardHeight);
        paint.setColor(-1973525);
        paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = 0.03f * cardHeight;
        paint.setStrokeWidth(strokeWidth);
        // A full pale circle is drawn first as the track, and the used-memory arc is stroked over
        // it.
        canvas.drawCircle(ring.centerX(), ring.centerY(), ring.width() / 2.0f, paint);
        paint.setStrokeWidth(0.025f * cardHeight);
        paint.setColor(-10757698);
        // The arc starts at 270°, which is the top, and sweeps clockwise by the used fraction
        // times 360: with 8 GB total and 2 GB available it sweeps 270°.
        canvas.drawArc(ring, 270.0f, (((float) (BitmapFactoryHelper.getTotalMemory(context) - BitmapFactoryHelper.getAvailableMemory(context))) / ((float) BitmapFactoryHelper.getTotalMemory(context))) * 360.0f, false, paint);
        float[] memoryBounds = BitmapFactoryHelper.measureText(freeMemory, paint);
        paint.setTextSize(0.06f * cardHeight);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        canvas.drawText(freeMemory, tile.centerX() - (memoryBounds[0] / 2.0f), tile.centerY(), paint);
        paint.setTextSize(cardHeight * 0.05f);
        float[] labelBounds = BitmapFactoryHelper.measureText("内存剩余", paint);
        canvas.drawText("内存剩余", tile.centerX() - (labelBounds[0] / 2.0f), tile.centerY() + (0.07f * cardHeight), paint);
        // Battery bar
        tile.top = tile.bottom - (0.17f * cardHeight);
        tile.left = tile.right + gap;
        tile.right = tile.left + (width * 0.488f);
        drawScaledBitmap(tile, edge, wideTile, canvas);
        bar.left = tile.left + edge;
        bar.right = tile.right - edge;
        bar.top = tile.centerY() - (0.07f * cardHeight);
        bar.bottom = tile.centerY() + (0.06f * cardHeight);
        // The fill is shortened to the battery percentage: at 50 it covers half the inner width.
        bar.right = bar.left + (bar.width() * (BitmapFactoryHelper.getBatteryLevel(context) / 100.0f));
        paint.setColor(-10757698);
        // A non-empty fill narrower than it is tall is widened to a square, so the rounded ends
        // stay whole. An empty fill stays empty.
        if (bar.width() < bar.height() && bar.width() > 0.0f) {
            bar.right = bar.left + bar.height();
        }
        canvas.drawRoundRect(bar, bar.height(), bar.height(), paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(0.06f * cardHeight);
        canvas.drawText(batteryText, tile.left + (0.04f * cardHeight), tile.centerY() + edge, paint);
        // Connection switches, stacked upwards
        tile.bottom = tile.top - gap;
        tile.top = tile.bottom - (0.176f * cardHeight);
        tile.right = tile.left + (width * 0.19f);
        drawScaledBitmap(tile, edge, switchTile, canvas);
        // The connection state is passed to drawSwitchRow as 1 when enabled and 0 otherwise.
        drawSwitchRow(paint, cardHeight, canvas, "蓝牙", tile, bluetoothIcon, BitmapFactoryHelper.isConnectionEnabled(context, 2) ? 1 : 0);
        tile.bottom = tile.top - gap;
        tile.top = tile.bottom - (cardHeight * 0.176f);
        tile.right = tile.left + (width * 0.19f);
        drawScaledBitmap(tile, edge, switchTile, canvas);
        drawSwitchRow(paint, cardHeight, canvas, "蜂窝", tile, cellularIcon, BitmapFactoryHelper.isConnectionEnabled(context, 1) ? 1 : 0);
        tile.bottom = tile.top - gap;
        tile.top = tile.bottom - (cardHeight * 0.176f);
        tile.right = tile.left + (width * 0.19f);
        drawScaledBitmap(tile, edge, switchTile, canvas);
        drawSwitchRow(paint, cardHeight, canvas, "WiFi", tile, wifiIcon, BitmapFactoryHelper.isConnectionEnabled(context, 0) ? 1 : 0);
        // Device model
        tile.left = tile.right + gap;
        tile.right = width - gap;
        drawScaledBitmap(tile, strokeWidth, wideTile, canvas);
        paint.setTextSize(cardHeight * 0.1f);
        String model = Build.BRAND + " " + Build.MODEL;
        paint.setColor(Color.BLACK);
        float[] modelBounds = BitmapFactoryHelper.measureText(model, paint);
        // Text is centered horizontally and dropped 0.45 of a gap below the tile center.
        canvas.drawText(model, tile.centerX() - (modelBounds[0] / 2.0f), tile.centerY() + (0.45f * gap), paint);
        // The phone picture sits one gap below the model tile, with width 0.257 of the card and
        // height width / 1.4.
        tile.top = tile.bottom + gap;
        float phoneWidth = width * 0.257f;
        tile.right = tile.left + phoneWidth;
        tile.bottom = tile.top + (phoneWidth / 1.4f);
        canvas.drawBitmap(phoneImage, null, tile, null);
        // Two vertical gauges
        float phoneRight = tile.right;
        tile.left = phoneRight + (1.5f * gap);
        tile.right = tile.left + ((width - phoneRight - (gap * 3.0f)) / 2.0f);
        // Gauges keep the phone picture's top and extend down to one gap above the card bottom.
        tile.bottom = height - gap;
        drawScaledBitmap(tile, edge, gaugeTile, canvas);
        bar.left = tile.left + edge;
        bar.top = tile.top + edge;
        bar.right = tile.right - strokeWidth;
        bar.bottom = tile.bottom - edge;
        paint.setColor(-10757698);
        // The fill grows upward from the bottom by the volume ratio: at 0.25 it covers a quarter
        // of the inner height.
        bar.top = bar.bottom - (bar.height() * BitmapFactoryHelper.getVolumeRatio(context));
        // A non-empty fill shorter than the bar is wide is raised to a square, keeping its rounded
        // ends whole.
        if (bar.height() > 0.0f && bar.height() < bar.width()) {
            bar.top = bar.bottom - bar.width();
        }
        canvas.drawRoundRect(bar, bar.width(), bar.width(), paint);
        // The gauge icon is a square 0.1 of the card height, centered horizontally and 0.07 of the
        // height above the tile bottom.
        bar.left = tile.centerX() - (0.05f * cardHeight);
        bar.right = tile.centerX() + (cardHeight * 0.05f);
        bar.bottom = tile.bottom - (0.07f * cardHeight);
        bar.top = bar.bottom - (0.1f * cardHeight);
        canvas.drawBitmap(leftGaugeIcon, null, bar, null);
        // The second gauge is the first moved right by its own width plus 0.7 gap; it shows the
        // brightness ratio the same way.
        tile.offset(tile.width() + (0.7f * gap), 0.0f);
        drawScaledBitmap(tile, edge, gaugeTile, canvas);
        bar.left = tile.left + edge;
        bar.top = tile.top + edge;
        bar.right = tile.right - strokeWidth;
        bar.bottom = tile.bottom - edge;
        paint.setColor(-10757698);
        bar.top = bar.bottom - (bar.height() * BitmapFactoryHelper.getBrightnessRatio(context));
        if (bar.height() > 0.0f && bar.height() < bar.width()) {
            bar.top = bar.bottom - bar.width();
        }
        canvas.drawRoundRect(bar, bar.height(), bar.height(), paint);
        bar.left = tile.centerX() - (0.05f * cardHeight);
        bar.right = tile.centerX() + (cardHeight * 0.05f);
        bar.bottom = tile.bottom - (0.07f * cardHeight);
        bar.top = bar.bottom - (0.1f * cardHeight);
        canvas.drawBitmap(rightGaugeIcon, null, bar, null);
        // Corners are rounded with a 10 dp radius before the bitmap is returned.
        return ImageLoader.roundBitmap(output, radius, -1, -1.0f);
    }

    /**
     * Paints the weather card: layout 0 shows only current conditions, and any other value adds a
     * forecast row. Any exception, such as a non-numeric icon code, an icon index outside
     * resIdsSecond or a missing JSON key, makes the method return null instead of a bitmap.
     */
    public static Bitmap drawWeatherCard(int width, int height, Bitmap bitmap, Context context, int textColor, int layout, DailyForecast forecast, WeatherInfo weatherInfo, Paint paint) {
        try {
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // A supplied paint is used directly, so the caller's Paint is left with the shader,
            // color, size and bold settings set below.
            Paint textPaint = paint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : paint;
            if (bitmap == null) {
                // Without a background bitmap the card is filled with a horizontal two-color
                // gradient across its width.
                textPaint.setShader(new LinearGradient(0.0f, 0.0f, width, 0.0f, new int[]{-525826, -2498321}, null, Shader.TileMode.CLAMP));
                canvas.drawRect(new RectF(0.0f, 0.0f, width, height), textPaint);
            } else {
                canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, width, height), null);
            }
            // weatherInfo.icon is parsed as an integer and used as an index into
            // MyLocalApp.resIdsSecond to pick the icon resource.
            Bitmap weatherIcon = AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(weatherInfo.icon)]);
            Bitmap locationIcon = AdHelper.decodeRawBitmap(context, 2131558550);
            Calendar calendar = Calendar.getInstance();
            String temperature = weatherInfo.temperature + "°";
            String city = forecast.city;
            // The date shows as zero-padded month/day; Calendar.MONTH is zero-based, hence the +
            // 1.
            String date = String.format("%02d/%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            String condition = weatherInfo.condition;
            // The gradient shader must be cleared here, or every later pill and text draw would be
            // painted with it.
            textPaint.setShader(null);
            float cardHeight = height;
            float textSize = 0.1f * cardHeight;
            RectF box = new RectF();
            // This color is used for the pill-shaped boxes; text colors are set separately
            // afterwards.
            textPaint.setColor(-3221003);
            textPaint.setStyle(Paint.Style.FILL);
            if (layout == 0) {
                // Current weather only
                float margin = 0.07f * cardHeight;
                float cardWidth = width;
                // The pill is right-aligned one margin from the edge, half the card width wide and
                // 0.2 of the width tall. A corner radius equal to its height gives fully round
                // ends.
                box.right = cardWidth - margin;
                box.top = margin;
                float halfWidth = cardWidth * 0.5f;
                box.left = box.right - halfWidth;
                float boxHeight = cardWidth * 0.2f;
                box.bottom = box.top + boxHeight;
                canvas.drawRoundRect(box, boxHeight, boxHeight, textPaint);
                textPaint.setTextSize(textSize);
                // A textColor of 0 selects the built-in default color; any other value overrides
                // it.
                textPaint.setColor(textColor == 0 ? 1177299246 : textColor);
                float[] cityBounds = BitmapFactoryHelper.measureText(city, textPaint);
                float iconSize = 0.1f * cardWidth;
                RectF iconRect = new RectF();
                // The location icon and the city text are centered together inside the pill: left
                // = box.left + (box.width - iconSize - cityWidth) / 2.
                iconRect.left = ((box.width() - iconSize - cityBounds[0]) / 2.0f) + box.left;
                iconRect.top = ((box.height() - iconSize) / 2.0f) + box.top;
                iconRect.right = iconRect.left + iconSize;
                iconRect.bottom = iconRect.top + iconSize;
                try {
                    canvas.drawBitmap(locationIcon, null, iconRect, null);
                } catch (Exception e) {
                    // If the location icon cannot be drawn, the method returns null at once.
                    return null;
                }
                // The city text starts right after the icon, and its baseline is derived from the
                // measured bounds so the text sits vertically centered on the icon.
                canvas.drawText(city, iconRect.right, (iconRect.centerY() + (cityBounds[1] / 2.0f)) - cityBounds[2], textPaint);
                // The date is drawn at the left margin on the same baseline as the city.
                canvas.drawText(date, margin, (iconRect.centerY() + (cityBounds[1] / 2.0f)) - cityBounds[2], textPaint);
                // The weather icon spans the middle half of the width and is vertically centered,
                // with height 0.5 of the card height divided by 1.05.
                iconRect.left = cardWidth * 0.25f;
                iconRect.right = cardWidth * 0.75f;
                float iconHeight = (0.5f * cardHeight) / 1.05f;
                iconRect.top = (cardHeight - iconHeight) / 2.0f;
                iconRect.bottom = iconRect.top + iconHeight;
                canvas.drawBitmap(weatherIcon, null, iconRect, null);
                float temperatureSize = 0.17f * cardHeight;
                textPaint.setTextSize(temperatureSize);
                textPaint.setColor(textColor == 0 ? -1876154066 : textColor);
                float[] temperatureBounds = BitmapFactoryHelper.measureText(temperature, textPaint);
                textPaint.setTextSize(textSize);
                float[] conditionBounds = BitmapFactoryHelper.measureText(condition, textPaint);
                // Temperature and condition are measured at their own sizes so that, drawn side by
                // side, the pair is centered on the card's horizontal middle.
                float textX = halfWidth - ((temperatureBounds[0] + conditionBounds[0]) / 2.0f);
                textPaint.setFakeBoldText(true);
                textPaint.setTextSize(temperatureSize);
                // The shared baseline sits 2.5 margins above the card bottom.
                float baseline = cardHeight - (2.5f * margin);
                canvas.drawText(temperature, textX, (baseline + (temperatureBounds[1] / 2.0f)) - temperatureBounds[2], textPaint);
                textPaint.setFakeBoldText(false);
                textPaint.setTextSize(textSize);
                canvas.drawText(condition, textX + temperatureBounds[0], (baseline + (temperatureBounds[1] / 2.0f)) - temperatureBounds[2], textPaint);
            } else {
                // Current weather with a forecast row for the following days
                String[] weekdayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                // forecast.day1 supplies the range shown at the top, and forecast.day2 to day6
                // fill the five forecast slots in order.
                JSONObject today = parseWeatherJson(forecast.day1);
                JSONObject day1 = parseWeatherJson(forecast.day2);
                JSONObject day2 = parseWeatherJson(forecast.day3);
                JSONObject day3 = parseWeatherJson(forecast.day4);
                JSONObject day4 = parseWeatherJson(forecast.day5);
                JSONObject day5 = parseWeatherJson(forecast.day6);
                // The range is formatted as temp2 then temp1, each followed by a degree sign.
                String todayRange = today.getString("temp2") + "°/" + today.getString("temp1") + "°";
                // The pill sits at the top-left, inset by textSize, 0.2 of the width wide and 0.1
                // of the width tall.
                box.left = textSize;
                box.top = textSize;
                float cardWidth = width;
                float boxWidth = 0.2f * cardWidth;
                box.right = box.left + boxWidth;
                float boxHeight = cardWidth * 0.1f;
                box.bottom = box.top + boxHeight;
                canvas.drawRoundRect(box, boxHeight, boxHeight, textPaint);
                float iconSize = 0.05f * cardWidth;
                textPaint.setTextSize(textSize);
                textPaint.setColor(textColor == 0 ? 1177299246 : textColor);
                float[] cityBounds = BitmapFactoryHelper.measureText(city, textPaint);
                RectF iconRect = new RectF();
                iconRect.left = ((box.width() - iconSize - cityBounds[0]) / 2.0f) + box.left;
                iconRect.top = ((box.height() - iconSize) / 2.0f) + box.top;
                iconRect.right = iconRect.left + iconSize;
                iconRect.bottom = iconRect.top + iconSize;
                canvas.drawBitmap(locationIcon, null, iconRect, null);
                canvas.drawText(city, iconRect.right, (iconRect.centerY() + (cityBounds[1] / 2.0f)) - cityBounds[2], textPaint);
                float[] dateBounds = BitmapFactoryHelper.measureText(date, textPaint);
                // The date is centered under the pill.
                canvas.drawText(date, box.centerX() - (dateBounds[0] / 2.0f), (box.bottom + (dateBounds[1] * 1.1f)) - dateBounds[2], textPaint);
                textPaint.setFakeBoldText(true);
                textPaint.setTextSize(cardHeight * 0.14f);
                textPaint.setColor(textColor == 0 ? -1876154066 : textColor);
                float[] rangeBounds = BitmapFactoryHelper.measureText(todayRange, textPaint);
                // The range is drawn bold, one textSize right of the pill and vertically centered
                // on it.
                canvas.drawText(todayRange, box.right + textSize, (box.centerY() + (rangeBounds[1] / 2.0f)) - rangeBounds[2], textPaint);
                float[] conditionBounds = BitmapFactoryHelper.measureText(condition, textPaint);
                textPaint.setFakeBoldText(false);
                // The condition is centered under the range, one text height lower.
                float conditionX = ((box.right + textSize) + (rangeBounds[0] / 2.0f)) - (conditionBounds[0] / 2.0f);
                canvas.drawText(condition, conditionX, (box.centerY() + (rangeBounds[1] / 2.0f)) - rangeBounds[2] + rangeBounds[1], textPaint);
                // The box is reused for the large weather icon at the top-right, 1.05 times as
                // wide as the pill.
                box.right = cardWidth - textSize;
                box.left = box.right - (1.05f * boxWidth);
                box.top = 0.6f * textSize;
                box.bottom = box.top + boxWidth;
                canvas.drawBitmap(weatherIcon, null, box, null);
                textPaint.setTextSize(cardHeight * 0.07f);
                // Slot spacing comes from a fixed sample string, not from the real temperatures,
                // so the five slots stay evenly spaced whatever text they hold.
                float[] sampleBounds = BitmapFactoryHelper.measureText("30°/30°", textPaint);
                float slotIconSize = boxWidth - (1.5f * textSize);
                RectF slot = new RectF();
                // The first slot is centered at half the sample width plus textSize from the left.
                slot.left = ((sampleBounds[0] / 2.0f) + textSize) - (slotIconSize / 2.0f);
                slot.right = slot.left + slotIconSize;
                slot.top = cardHeight * 0.5f;
                slot.bottom = slot.top + slotIconSize;
                drawTextPair(canvas, AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day1.getString("icon"))]), slot, sampleBounds[0], cardHeight, textSize, textPaint, day1.getString("temp2") + "°/" + day1.getString("temp1") + "°", "明日");
                // Four equal steps carry the fifth slot to the mirror position of the first: with
                // width 1000 and first center 80, the step is (1000 - 160) / 4 = 210 and the last
                // center lands at 920.
                float step = (cardWidth - (slot.centerX() * 2.0f)) / 4.0f;
                slot.offset(step, 0.0f);
                Bitmap day2Icon = AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day2.getString("icon"))]);
                // The first slot uses a fixed label, so the second slot's weekday is two days
                // ahead: on a Monday it shows Wednesday, and each later slot adds one day.
                calendar.add(Calendar.DATE, 2);
                drawTextPair(canvas, day2Icon, slot, sampleBounds[0], cardHeight, textSize, textPaint, day2.getString("temp2") + "°/" + day2.getString("temp1") + "°", weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                slot.offset(step, 0.0f);
                calendar.add(Calendar.DATE, 1);
                drawTextPair(canvas, AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day3.getString("icon"))]), slot, sampleBounds[0], cardHeight, textSize, textPaint, day3.getString("temp2") + "°/" + day3.getString("temp1") + "°", weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                slot.offset(step, 0.0f);
                calendar.add(Calendar.DATE, 1);
                drawTextPair(canvas, AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day4.getString("icon"))]), slot, sampleBounds[0], cardHeight, textSize, textPaint, day4.getString("temp2") + "°/" + day4.getString("temp1") + "°", weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                slot.offset(step, 0.0f);
                calendar.add(Calendar.DATE, 1);
                drawTextPair(canvas, AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day5.getString("icon"))]), slot, sampleBounds[0], cardHeight, textSize, textPaint, day5.getString("temp2") + "°/" + day5.getString("temp1") + "°", weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            }
            // Corners are rounded with a 10 dp radius before the bitmap is returned.
            return ImageLoader.roundBitmap(output, AdHelper.dpToPx(context, 10), -1, -1.0f);
        } catch (Exception e) {
        }
        // Reached only after an exception in the outer try, which is swallowed, so callers must
        // handle a null card.
        return null;
    }
}

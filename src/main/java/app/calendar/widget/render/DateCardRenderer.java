/*
 * Static renderers that paint widget cards onto new ARGB_8888 bitmaps, plus a few colour and
 * toolbar helpers. Each draw method creates a bitmap of the requested size. It paints the caller's
 * background or a decoded raw resource, then places shapes, icons and text at fractions of the
 * width or height. Most of them return the result through ImageLoader.roundBitmap. The class keeps
 * no state: every call builds its own Canvas and Paint, except drawVerticalText, which may draw
 * with and change a Paint the caller passes in.
 */
package app.calendar.widget.render;

import static app.ads.AdHelper.decodeRawBitmap;
import static app.widget.util.BitmapFactoryHelper.scaleBitmap;
import static app.calendar.widget.render.WeatherAndDrawHelpers.drawLabeledToggle;
import static app.calendar.widget.render.WeatherAndDrawHelpers.drawProgressBar;
import static app.calendar.widget.render.WeatherAndDrawHelpers.drawScaledBitmap;
import static app.calendar.widget.render.IconCardsAndUtils.ellipsizeText;
import static app.calendar.widget.render.CalendarCardRenderer.fitTextSize;
import static app.calendar.widget.render.WeatherAndDrawHelpers.getSquareBitmaps;

import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.lunar.query.DateFormatConstants;
import app.widget.util.BitmapFactoryHelper;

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
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import com.dallaria.qnxzj.R;
import java.util.Calendar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * RestrictTo limits these helpers to the library group, so lint reports use from outside it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DateCardRenderer {
    /**
     * Draws a day-count card with these layers in order: background, a tilted white oval with an
     * underline, the label, the "已有 N Day" line and a short orange dash. style only picks the
     * fallback background: 0 uses the day bell resource and any other value uses the birthday
     * bell.
     */
    public static Bitmap drawCalendarCard(
            int width,
            int height,
            Bitmap baseBmp,
            Context context,
            int style,
            String label,
            Calendar targetDate
    ) {
        // Only the fallback is scaled to width×height. A bitmap from the caller is stretched
        // straight into the full rect by drawBitmap with a null source rect.
        if (baseBmp == null) {
            baseBmp = decodeRawBitmap(
                    context,
                    style == 0 ? R.raw.wallpaper_festival_day_bell : R.raw.wallpaper_festival_birthday_bell
            );
            baseBmp = scaleBitmap(width, height, baseBmp);
        }
        if (label == null) {
            label = "那段新旅程";
        }
        
        // All drawing goes to this new bitmap, so baseBmp itself is never painted on.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        /* 绘制背景 */
        canvas.drawBitmap(baseBmp, null, new RectF(0, 0, width, height), paint);
        
        /* 绘制椭圆 */
        paint.setColor(Color.WHITE);
        // The oval and the underline are drawn with a stroke 1dp wide.
        paint.setStyle(Paint.Style.STROKE);
        int ovalThickness = AdHelper.dpToPx(context, 1);
        paint.setStrokeWidth(ovalThickness);
        canvas.save();
        // The rotation is saved so that restore() further down undoes it: only the oval and the
        // underline are tilted by 7°, and all text is drawn upright.
        canvas.rotate(-7, width / 2, height / 2);
        //画椭圆
        RectF rect = new RectF();
        rect.left = 0;
        // The oval's width comes from the height, not the width. For height 400 and a 3px stroke,
        // it is 370 wide and 240 tall (top 80, bottom 320). For width 600, the offset moves it to
        // 115..485 so it is centred.
        rect.right = height - (ovalThickness * 10);
        rect.top = 0.2f * height;
        rect.bottom = 0.8f * height;
        rect.offset(width / 2 - rect.width() / 2, 0);
        canvas.drawOval(rect, paint);
        //写数字
        paint.setStyle(Paint.Style.FILL);
        // The day number is measured and later drawn at a text size equal to the oval's top (20%
        // of the height).
        paint.setTextSize(rect.top);
        // This thickness is also reused as the horizontal gap between "已有", the number and "Day".
        float daysTextUnderlineThickness = 0.02f * height;
        paint.setStrokeWidth(daysTextUnderlineThickness);
        String daysText;
        // The count runs from targetDate to now via daysBetween. The helper gets a new Calendar
        // holding the same instant instead of the caller's object. A null targetDate shows the
        // placeholder 365.
        if (targetDate != null) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(targetDate.getTimeInMillis());
            Calendar now = Calendar.getInstance();
            daysText = "" + DateFormatConstants.daysBetween(start, now);
        } else {
            daysText = "365";
        }
        // From how the array is used, [0] serves as the text width in centring, while [1] and [2]
        // feed the baseline arithmetic.
        float[] widthDaysText = BitmapFactoryHelper.measureText(daysText, paint);
        float left = rect.centerX() - widthDaysText[0] / 2;
        // The underline sits 35% of the oval height below its centre. For height 400 that is y =
        // 200 + 84 = 284, drawn in the rotated space.
        float top = rect.centerY() + 0.35f * rect.height();
        canvas.drawLine(left, top, rect.centerX() + widthDaysText[0] / 2, top, paint);
        canvas.restore();
        //“那段新旅程”
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextSize(0.1f * height);
        float[] labelTextRect = BitmapFactoryHelper.measureText(label, paint);
        // The label is centred on width/2, which is integer division for an int width. Its
        // baseline is 17% of the height above the oval's centre.
        float labelTextLeft = width / 2 - labelTextRect[0] / 2;
        float labelTextBottom = rect.centerY() - 0.17f * height;
        canvas.drawText(
                label,
                labelTextLeft,
                labelTextBottom + labelTextRect[1] / 2 - labelTextRect[2],
                paint
        );
        //已有
        float subHeight = (float) height * 0.07f;
        paint.setTextSize(subHeight);
        float[] haveTextRect = BitmapFactoryHelper.measureText("已有", paint);
        //Day
        float[] dayTextRect = BitmapFactoryHelper.measureText("Day", paint);
        // The row is centred on the total width of "已有", the large number and "Day". The two gap
        // widths added between them below are not part of this total.
        float haveTextLeft = width / 2 - (haveTextRect[0] + dayTextRect[0] + widthDaysText[0]) / 2;
        paint.setTextSize(subHeight);
        float haveTextBottom = rect.centerY() + 0.11f * height;
        canvas.drawText(
                "已有",
                haveTextLeft,
                haveTextBottom + haveTextRect[1] / 2 - haveTextRect[2],
                paint
        );
        //数字
        paint.setTextSize(rect.top);
        paint.setColor(0xFFFFB561);
        // The number starts one gap after "已有" and "Day" starts one more gap after the number. All
        // three share the baseline region around centerY + 0.06..0.11 of the height.
        float numberDaysTextLeft = haveTextLeft + haveTextRect[0] + daysTextUnderlineThickness;
        float numberDaysTextBottom = rect.centerY() + 0.06f * height;
        canvas.drawText(
                daysText,
                numberDaysTextLeft,
                numberDaysTextBottom + widthDaysText[1] / 2 - widthDaysText[2],
                paint
        );
        //Day
        paint.setTextSize(subHeight);
        paint.setColor(Color.WHITE);
        float dayTextLeft =
                haveTextLeft + haveTextRect[0] + daysTextUnderlineThickness * 2 + widthDaysText[0];
        float dayTextBottom = rect.centerY() + 0.11f * height;
        canvas.drawText(
                "Day",
                dayTextLeft,
                dayTextBottom + dayTextRect[1] / 2 - dayTextRect[2],
                paint
        );
        // 装饰短线
        paint.setColor(0xFFFFB561);
        // The orange dash is 0.35h right of centre and 0.3h above the oval centre, and it is
        // subHeight long. It still uses the underline stroke width set earlier, because drawLine
        // ignores the FILL style.
        float startX = width / 2 + 0.35f * height;
        float startY = rect.centerY() - 0.3f * height;
        canvas.drawLine(startX, startY, startX + subHeight, startY, paint);
        // The finished card is rounded with a 10dp radius.
        return ImageLoader.roundBitmap(bitmap, AdHelper.dpToPx(context, 10), Color.WHITE, -1f);
    }

    /**
     * Lays text out character by character in left-to-right rows on a rounded card, with a
     * decoration image at the bottom right.
     */
    public static Bitmap drawVerticalText(
            int width,
            int height,
            Bitmap bgBmp,
            Context context,
            String text, Paint bitmapPaint, int targetColor
    ) {
        Bitmap canvasBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBmp);
        // Null text returns the blank transparent bitmap: no background, no card and no rounding.
        if (text == null) {
            return canvasBmp;
        }
        // The draw filter turns on anti-aliasing and bitmap filtering for every draw on this
        // canvas, including bitmaps drawn with a null paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        Bitmap bitmap = decodeRawBitmap(context, R.raw.wallpaper_text_text_day_bell);
        Paint paint;
        // A caller-supplied paint is drawn with directly, so its shader, colour and text size are
        // left changed after this call.
        if (bitmapPaint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = bitmapPaint;
        }
        int paintWidth = AdHelper.dpToPx(context, 10);
        // Without a background, a horizontal two-colour gradient fills the canvas through the
        // paint's shader. The shader is cleared again before the card is filled so that the card
        // is a solid colour.
        if (bgBmp == null) {
            /* 绘制背景 */
            float gradientWidth = width;
            int[] colorBank = new int[]{0xFFF3EBFA, 0xFFF7DFF7};
            LinearGradient linearGradient =
                    new LinearGradient(0, 0, gradientWidth, 0, colorBank, null,
                                       Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            Rect rect = new Rect();
            rect.left = 0;
            rect.right = width;
            rect.top = 0;
            rect.bottom = height;
            canvas.drawRect(new RectF(rect), paint);
        } else {
            canvas.drawBitmap(bgBmp, null, new RectF(0, 0, width, height), null);
        }
        //卡片
        paint.setShader(null);
        // The padding is 5% of the width. For 500×300, the card spans x 25..475 and y 25..210 (70%
        // of the height).
        float padding = width * 0.05f;
        RectF cardRect = new RectF();
        cardRect.left = padding;
        cardRect.top = padding;
        cardRect.right = width - padding;
        cardRect.bottom = height * 0.7f;
        paint.setColor(0xFF8D9FF7);
        canvas.drawRoundRect(cardRect, paintWidth, paintWidth, paint);
        //图片
        float imageWidth = width * 0.5f;
        RectF imgRect = new RectF();
        imgRect.right = cardRect.right;
        imgRect.left = imgRect.right - imageWidth;
        // The image is half the width wide with a 2.28:1 aspect ratio, aligned to the card's right
        // edge and one padding above the bottom. For 500×300 it covers y ≈165.4..275.
        imgRect.bottom = height - padding;
        imgRect.top = imgRect.bottom - imageWidth / 2.28f;
        canvas.drawBitmap(bitmap, null, imgRect, null);
        //写字
        paint.setTextSize(padding);
        paint.setColor(targetColor == 0 ? 0xFFFFFFFF : targetColor);
        char[] chars = text.toCharArray();
        float[] rect1 = BitmapFactoryHelper.measureText("例", paint);
        float maxTextHeight = fitTextSize(
                paint,
                cardRect.width() - padding - rect1[0],
                cardRect.height() - padding,
                rect1[1],
                text
        );
        float left = 0;
        int top = 0;
        // Each character advances left by its measured width. The wrap test runs after drawing, so
        // a row ends with the first character that pushes left past the limit. With a 400px limit
        // and 30px glyphs, that happens after 14 characters (left 420), and the 14th starts at
        // 390.
        for (int i = 0; i < chars.length; i++) {
            String x = "" + chars[i];
            canvas.drawText(
                    x,
                    1.5f * padding + left,
                    top * maxTextHeight + maxTextHeight
                            - rect1[2]
                            + 1.5f * padding,
                    paint
            );
            float measureText = paint.measureText(x);
            left += measureText;
            if (left > cardRect.width() - padding - rect1[0]) {
                top++;
                left = 0;
            }
        }
        // The card is rounded with the same 10dp radius used for its corners.
        return ImageLoader.roundBitmap(canvasBmp, paintWidth, Color.WHITE, -1f);
    }



    /**
     * Draws today's date card: day number with the weekday, titleText, the dotted date and two
     * icon-and-text rows. weatherText goes in the bottom row next to the clock logo, and
     * bottomText goes in the row above it next to the location icon.
     */
    public static Bitmap drawDateCard(
            int width,
            int height,
            Bitmap bitmap,
            Context context,
            String bottomText,
            String weatherText,
            String titleText
    ) {
        // Only the fallback background is scaled to the card size. A caller bitmap is stretched
        // into the full rect.
        if (bitmap == null) {
            bitmap = decodeRawBitmap(context, R.raw.wallpaper_festival_yellow_bell);
            bitmap = scaleBitmap(width, height, bitmap);
        }

        Bitmap canvasBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 背景
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), null);

        // Both icons are decoded again on every call.
        Bitmap weatherBitmap = decodeRawBitmap(context, R.raw.wallpaper_icon_widget_location);
        Bitmap calendarBitmap = decodeRawBitmap(context, R.raw.wallpaper_text_text_clock_logo);
        // 间距
        int padding = AdHelper.dpToPx(context, 10);
        // 顶部
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, which is why the formatted date adds 1. Month index 0
        // prints as 01.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes this array,
        // which starts at 周日.
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // Most vertical positions are multiples of this margin. For height 300 the margin is 21,
        // the title baseline is at 126 and the date baseline at 163.8.
        float margin = height * 0.07f;
        String dayText = String.valueOf(day);
        String weekDayText = new StringBuilder("/")
                .append(weekDaysName[calendar.get(Calendar.DAY_OF_WEEK) - 1])
        .toString();
        String date = String.format("%d.%02d.%02d", year, month + 1, day);
        paint.setColor(0xFF000000);
        //日期
        paint.setTextSize(0.25f * height);
        float[] dateTextRect = BitmapFactoryHelper.measureText(dayText, paint);
        canvas.drawText(dayText, margin, margin + dateTextRect[1] * 0.8f - dateTextRect[2],
                paint);
        //星期
        paint.setTextSize(0.16f * height);
        paint.setColor(0xFFD43030);
        // The weekday starts right after the measured day number and shares its baseline, but is
        // smaller (16% of the height) and red.
        canvas.drawText(weekDayText, margin + dateTextRect[0], margin + dateTextRect[1] * 0.8f
                - dateTextRect[2], paint);
        //中间
        paint.setTextSize(0.1f * height);
        paint.setColor(0xFF000000);
        canvas.drawText(titleText, margin, margin * 6, paint);
        paint.setColor(0x902C292E);
        canvas.drawText(date, margin, margin * 7.8f, paint);
        //底部
        RectF calendarLogoRect = new RectF();
        // The logo square is 13% of the height and is pinned to the lower left. For height 300 it
        // is 39px, spanning y 240..279.
        float weatherLogoWidth = 0.13f * height;
        calendarLogoRect.left = margin;
        calendarLogoRect.right = calendarLogoRect.left + weatherLogoWidth;
        calendarLogoRect.bottom = height - margin;
        calendarLogoRect.top = calendarLogoRect.bottom - weatherLogoWidth;
        canvas.drawBitmap(calendarBitmap, null, calendarLogoRect, null);
        paint.setColor(0xFF000000);
        paint.setTextSize(height * 0.08f);
        // Text space is the width minus 2.4 margins minus the icon width. ellipsizeText gets that
        // limit for each row.
        float maxTextWidth = width - 2.4f * margin;
        String titleTextFixed = ellipsizeText(weatherText, paint, maxTextWidth - calendarLogoRect.width());
        canvas.drawText(
                titleTextFixed,
                calendarLogoRect.right + margin * 0.4f,
                calendarLogoRect.centerY() + margin * 0.45f,
                paint
        );
        //顶部文字
        calendarLogoRect.offset(0, -calendarLogoRect.height() - margin * 0.3f);
        canvas.drawBitmap(weatherBitmap, null, calendarLogoRect, null);
        titleTextFixed = ellipsizeText(bottomText, paint, maxTextWidth - calendarLogoRect.width());
        canvas.drawText(
                titleTextFixed,
                calendarLogoRect.right + margin * 0.4f,
                calendarLogoRect.centerY() + margin * 0.45f,
                paint
        );
        // Rounded with a 10dp radius, like the other cards.
        return ImageLoader.roundBitmap(canvasBmp, padding, Color.WHITE, -1f);
    }

    /**
     * Places two pictures on the couple background, one above the other. bitmap2 goes on top and
     * bitmap1 goes below it.
     */
    public static Bitmap drawPairedImages(
            int width,
            int height,
            Bitmap bitmap1,
            Bitmap bitmap2,
            Context context
    ) {
        // Both inputs are replaced by the pair that getSquareBitmaps returns before anything is
        // drawn.
        Bitmap[] bitmaps = getSquareBitmaps(bitmap1, bitmap2, context);
        bitmap1 = bitmaps[0];
        bitmap2 = bitmaps[1];
        Bitmap canvasBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        //绘制背景
        Bitmap background = decodeRawBitmap(context, R.raw.wallpaper_text_widget_couple_kiss);
        canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        //绘制头像
        float imgSize = 0.35f * width;
        // For 400×400, each picture is 140px wide at x 92..232. The top one spans y 92..232 and
        // the lower one, moved down 0.3h, spans y 212..352.
        float margin = 0.23f * width;
        RectF rect = new RectF();
        rect.left = margin;
        rect.right = rect.left + imgSize;
        rect.top = 0.23f * height;
        rect.bottom = rect.top + imgSize;
        // Each picture goes through roundBitmap with a radius argument equal to its own width,
        // black colour and a last argument of 2dp. The card calls pass -1f in that position.
        bitmap2 = ImageLoader.roundBitmap(
                bitmap2,
                bitmap2.getWidth(),
                0xFF000000,
                2 * AdHelper.dpToPx(context, 1)
        );
        canvas.drawBitmap(bitmap2, null, rect, null);
        //绘制头像2
        rect.offset(0, 0.3f * height);
        bitmap1 = ImageLoader.roundBitmap(
                bitmap1,
                bitmap1.getWidth(),
                0xFF000000,
                2 * AdHelper.dpToPx(context, 1)
        );
        canvas.drawBitmap(bitmap1, null, rect, null);
        // Unlike the other cards, this result is returned without a final roundBitmap.
        return canvasBmp;
    }

    /**
     * Draws a square width×width device status panel. The left column holds a 2×2 grid of toggle
     * tiles, the phone model card and a battery bar. The right column holds a top card, a memory
     * ring and a volume bar.
     */
    public static Bitmap drawStatusPanel(int width, Context context, Bitmap bgBmp) {
        Bitmap canvasBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /* 绘制背景 */
        if (bgBmp == null) {
            canvas.drawColor(0xFFF4F5FB);
        } else {
            canvas.drawBitmap(bgBmp, null, new RectF(0, 0, width, width), null);
        }
        //圆角
        int radius = AdHelper.dpToPx(context, 10);
        //按键框，网络开关等
        float btnWidth = width * 0.194f;
        // The gap is what is left after two buttons and a 0.437w right column, split into four.
        // For width 1000: buttons are 194, the gap is 43.75, rows sit at 43.75..237.75 and
        // 281.5..475.5, and the right column spans 519.25..956.25.
        float spaceWidth = (float) (width - btnWidth * 2 - 0.437f * width) / 4;
        // All eight resources are decoded on every call.
        Bitmap btnBgBmp = decodeRawBitmap(context, R.raw.wallpaper_shape_widget_clock_btn_bg);
        Bitmap bgPhoneCard =
                decodeRawBitmap(context, R.raw.wallpaper_shape_widget_clock_bg_phone_card);
        Bitmap phoneCardStatusBmp =
                decodeRawBitmap(context, R.raw.wallpaper_shape_widget_clock_status_view_bg);
        Bitmap batteryCardBmp =
                decodeRawBitmap(context, R.raw.wallpaper_shape_widget_clock_status_view_bg1);
        Bitmap memoryCardBmp =
                decodeRawBitmap(context, R.raw.wallpaper_shape_widget_clock_status_view_bg2);
        Bitmap bluetoothBmp = decodeRawBitmap(context, R.raw.wallpaper_icon_widget_clock_bluetooth);
        Bitmap flightBmp = decodeRawBitmap(context, R.raw.wallpaper_icon_widget_clock_flight);
        Bitmap wifiBmp = decodeRawBitmap(context, R.raw.wallpaper_icon_widget_clock_wifi);
        //机型，系统版本，内存
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        String phoneMode = brand + " " + model;
        String androidVersion = new StringBuilder("Android ").append(android.os.Build.VERSION.RELEASE).toString();
        // Used memory is total minus available, read from BitmapFactoryHelper and formatted by
        // AdHelper.formatFileSize.
        long usedMemory = BitmapFactoryHelper.getTotalMemory(context)
                - BitmapFactoryHelper.getAvailableMemory(context);
        String inMemory = new StringBuilder("已用")
                .append(AdHelper.formatFileSize(usedMemory))
                .toString();
        String surplusMemory = AdHelper.formatFileSize(BitmapFactoryHelper.getAvailableMemory(context));
        surplusMemory = "内存剩余  " + surplusMemory;
        RectF rectF = new RectF();
        //起点
        float x = spaceWidth;
        float y = spaceWidth;
        //最左边第一个按键框-蜂窝
        rectF.top = y;
        rectF.left = x;
        rectF.right = rectF.left + btnWidth;
        rectF.bottom = rectF.top + btnWidth;
        float padding = (float) 0.02 * width;
        drawScaledBitmap(rectF, padding, btnBgBmp, canvas);
        // The connection check's boolean becomes the state argument: 1 when it returns true, 0
        // when false. The cellular tile uses flightBmp as its icon.
        drawLabeledToggle(
                width,
                "蜂窝",
                rectF,
                paint,
                spaceWidth,
                canvas,
                flightBmp,
                BitmapFactoryHelper.isConnectionEnabled(
                        context,
                        1
                ) ? 1 : 0,
                context
        );
        //最左边第二个按键框-wifi
        rectF.offset(rectF.width() + spaceWidth, 0);
        drawScaledBitmap(rectF, padding, btnBgBmp, canvas);
        drawLabeledToggle(
                width,
                "WiFi",
                rectF,
                paint,
                spaceWidth,
                canvas,
                wifiBmp,
                BitmapFactoryHelper.isConnectionEnabled(
                        context,
                        0
                ) ? 1 : 0,
                context
        );
        //最左边第三个按键框-蓝牙
        rectF.offset(-rectF.width() - spaceWidth, rectF.width() + spaceWidth);
        drawScaledBitmap(rectF, padding, btnBgBmp, canvas);
        drawLabeledToggle(
                width,
                "蓝牙",
                rectF,
                paint,
                spaceWidth,
                canvas,
                bluetoothBmp,
                BitmapFactoryHelper.isConnectionEnabled(
                        context,
                        2
                ) ? 1 : 0,
                context
        );
        //最左边第四个按键框-亮度
        rectF.offset(rectF.width() + spaceWidth, 0);
        drawScaledBitmap(rectF, padding, btnBgBmp, canvas);
        // The brightness tile reuses the Bluetooth icon and passes the fixed state 2 instead of a
        // connection check.
        drawLabeledToggle(
                width,
                "亮度",
                rectF,
                paint,
                spaceWidth,
                canvas,
                bluetoothBmp,
                2,
                context
        );
        // 手机
        rectF.top = rectF.bottom + spaceWidth;
        rectF.left = spaceWidth;
        rectF.bottom = rectF.top + 0.246f * width;
        drawScaledBitmap(rectF, padding, bgPhoneCard, canvas);
        // 写手机机型
        paint.setColor(Color.BLACK);
        paint.setTextSize(0.05f * width);
        paint.setFakeBoldText(true);
        float[] machineRect = BitmapFactoryHelper.measureText(phoneMode, paint);
        // The model text is centred half a gap above the card's centre, and the Android version
        // 0.7 gap below it.
        canvas.drawText(phoneMode, rectF.centerX() - machineRect[0] / 2, rectF.centerY() -
                spaceWidth * 0.5f, paint);
        paint.setFakeBoldText(false);
        paint.setTextSize(width * 0.04f);
        machineRect = BitmapFactoryHelper.measureText(androidVersion, paint);
        canvas.drawText(androidVersion, rectF.centerX() - machineRect[0] / 2, rectF.centerY()
                + spaceWidth * 0.7f, paint);
        // 电量
        rectF.top = rectF.bottom + spaceWidth;
        rectF.bottom = width - spaceWidth;
        drawScaledBitmap(rectF, padding, phoneCardStatusBmp, canvas);
        drawProgressBar(rectF, canvas, BitmapFactoryHelper.getBatteryLevel(context), "电量", paint);
        // 右侧顶部卡片
        rectF.left = spaceWidth + rectF.right;
        rectF.top = spaceWidth;
        rectF.right = width - spaceWidth;
        rectF.bottom = spaceWidth + btnWidth;
        drawScaledBitmap(rectF, padding, batteryCardBmp, canvas);
        // 内存
        rectF.top = rectF.bottom + spaceWidth;
        rectF.bottom = rectF.top + 0.484f * width;
        drawScaledBitmap(rectF, padding, memoryCardBmp, canvas);
        // The ring's diameter is 72.5% of the card width. For width 1000, that is about 316.8px,
        // the ring top lands near 311 inside the 281.5..765.5 card, and the stroke is about
        // 21.9px.
        float chartWidth = rectF.width() * 0.725f;
        paint.setColor(0xFFE1E2EB);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(spaceWidth * 0.5f);
        RectF inMemoryRecF = new RectF();
        inMemoryRecF.left = rectF.centerX() - chartWidth / 2;
        inMemoryRecF.right = inMemoryRecF.left + chartWidth;
        inMemoryRecF.top =
                (rectF.width() - chartWidth) / 2
                        + (rectF.top + chartWidth / 2)
                        - spaceWidth * 0.5f
                        - chartWidth / 2
                        - spaceWidth * 0.2f;
        inMemoryRecF.bottom = inMemoryRecF.top + chartWidth;
        //主圆环
        canvas.drawCircle(
                inMemoryRecF.centerX(),
                inMemoryRecF.centerY(),
                chartWidth / 2,
                paint
        );
        paint.setColor(0xFF5BD9BE);
        // The used fraction is (total − available) / total. The arc starts at 270°, the top of the
        // circle, and sweeps clockwise, so 60% used draws 216°.
        float inMemoryPercent =
                (float) (BitmapFactoryHelper.getTotalMemory(context) - BitmapFactoryHelper.getAvailableMemory(context)) / (float) BitmapFactoryHelper.getTotalMemory(context);
        canvas.drawArc(
                inMemoryRecF,
                270,
                inMemoryPercent * 360,
                false,
                paint
        );
        //主文字
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(width * 0.07f);
        paint.setFakeBoldText(true);
        StringBuilder stringBuilder = new StringBuilder();
        // The same builder text is measured and then drawn. The percentage is truncated by the int
        // cast, so 0.678 shows as 67%.
        float[] percentRectF =
                BitmapFactoryHelper.measureText(
                        stringBuilder.append((int) (inMemoryPercent * 100)).append("%").toString(),
                        paint
                );
        canvas.drawText(
                stringBuilder.toString(),
                inMemoryRecF.centerX() - percentRectF[0] / 2,
                inMemoryRecF.centerY(),
                paint
        );
        paint.setTextSize(width * 0.04f);
        paint.setFakeBoldText(false);
        //子文字
        percentRectF = BitmapFactoryHelper.measureText(inMemory, paint);
        // "已用" goes one gap below the ring centre. The remaining-memory line is placed 1.4 gaps
        // above the card's bottom, not relative to the ring.
        canvas.drawText(
                inMemory,
                inMemoryRecF.centerX() - percentRectF[0] / 2,
                inMemoryRecF.centerY() + spaceWidth,
                paint
        );
        percentRectF = BitmapFactoryHelper.measureText(surplusMemory, paint);
        canvas.drawText(
                surplusMemory,
                inMemoryRecF.centerX() - percentRectF[0] / 2,
                rectF.bottom - spaceWidth * 1.4f,
                paint
        );
        // 音量
        rectF.top = rectF.bottom + spaceWidth;
        // The volume card fills the column down to one gap from the bottom. The volume ratio is
        // scaled to 0..100 and truncated.
        rectF.bottom = width - spaceWidth;
        drawScaledBitmap(rectF, padding, phoneCardStatusBmp, canvas);
        paint.setTextSize(width * 0.04f);
        drawProgressBar(
                rectF,
                canvas,
                (int) (BitmapFactoryHelper.getVolumeRatio(context) * 100),
                "音量",
                paint
        );
        // The panel is rounded with the 10dp radius computed above.
        return ImageLoader.roundBitmap(
                canvasBmp,
                radius,
                Color.WHITE,
                -1f
        );
    }

    /**
     * 使用颜色遮罩
     *
     * @param maskColor 遮罩的颜色
     * @param bitmap 位图
     */
    public static Bitmap applyColorMask(
            int maskColor,
            Bitmap bitmap
    ) {
        // A bitmap of the same size is filled with maskColor. The original is drawn first, then
        // the mask over it with SRC_IN, which keeps the mask colour only where the original has
        // alpha. The result is the original's shape in maskColor.
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(maskColor);
        Bitmap result =
                Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(result);
        Rect awayRect = new Rect(0, 0, mask.getWidth(), mask.getHeight());
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bitmap, rect, rect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mask, awayRect, rect, paint);
        return result;
    }

    /**
     * Maps the six listed integer codes to PorterDuff modes. Any other code returns defaultValue
     * unchanged, and that may be null.
     */
    public static PorterDuff.Mode toPorterDuffMode(int mode, PorterDuff.Mode defaultValue) {
        switch (mode) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultValue;
        }
    }

    @Nullable
    public static PorterDuffColorFilter createColorFilter(@NonNull Drawable drawable, @Nullable ColorStateList colorStateList,
                                                    @Nullable PorterDuff.Mode mode) {
        // Without both a colour list and a mode there is no filter. The colour is picked for the
        // drawable's current state and falls back to transparent.
        if (colorStateList != null && mode != null) {
            final int color = colorStateList.getColorForState(drawable.getState(), Color.TRANSPARENT);
            return new PorterDuffColorFilter(color, mode);
        }

        return null;
    }

    @Nullable
    public static TextView findTextViewByText(@NonNull Toolbar toolbar, CharSequence charSequence) {
        // Only the toolbar's direct children are checked, and the first TextView whose text equals
        // charSequence wins. TextUtils.equals also matches when both texts are null.
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            final View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                final CharSequence text = textView.getText();
                if (TextUtils.equals(text, charSequence)) {
                    return textView;
                }
            }
        }

        return null;
    }
}

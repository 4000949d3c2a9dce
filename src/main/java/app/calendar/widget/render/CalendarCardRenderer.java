/*
 * Static helpers for a calendar widget and its host app. Two card renderers each draw onto a new
 * ARGB_8888 bitmap, size all geometry and text from the requested width and height, and return the
 * result through ImageLoader.roundBitmap. drawTextCard wraps text with the same rule as
 * fitTextSize and countWrappedLines, so the measured and drawn lines agree. The rest are separate
 * utilities: status-bar icon tinting chosen by vendor code, theme-attribute colors and blending,
 * reveal animations, small geometry math, SQLite inserts into the app cache database, and dialog
 * building.
 */
package app.calendar.widget.render;

import static app.calendar.widget.render.WeatherAndDrawHelpers.isRom;
import static app.calendar.widget.render.IconCardsAndUtils.resolveThemeAttr;

import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.calendar.widget.reveal.CircularRevealWidget;
import app.calendar.widget.reveal.CircularRevealWidget.RevealInfo;
import app.calendar.widget.reveal.CircularRevealWidget.RevealInfoEvaluator;
import app.calendar.widget.reveal.CircularRevealWidget.RevealInfoProperty;
import app.calendar.widget.reveal.strategy.DefaultRevealStrategy;
import app.calendar.widget.reveal.strategy.ExpandRevealStrategy;
import app.calendar.widget.reveal.strategy.RevealStrategy;
import app.lunar.query.DateFormatConstants;
import app.widget.util.BitmapFactoryHelper;
import app.widget.model.DailyForecast;
import app.widget.model.WeatherInfo;
import app.widget.model.WidgetConfig;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.myviews.MyLocalApp;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CalendarCardRenderer {
    public static boolean sDarkIconEnabled;
    public static String sRomName;
    public static String sRomVersion;
    public static boolean sMethodFetched;
    public static boolean sMethodSupported;
    public static Method sExtraFlagsMethod;

    @NonNull
    public static RevealStrategy createRevealStrategy(int type) {
        // Only type 1 selects the expanding strategy; any other value, including 0 or a negative,
        // gets the default one.
        if (type == 1) {
            return new ExpandRevealStrategy();
        }
        return new DefaultRevealStrategy();
    }

    /**
     * Draws a card with three stacked page frames, the text written on the front page, and two
     * decoration bitmaps. The passed textPaint is changed in place (size, color, style, stroke)
     * and stays changed for the caller. A textColor of 0 means black.
     */
    public static Bitmap drawTextCard(int width, int height, Bitmap bitmap, Context context, String content, Paint textPaint, int textColor) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A null content returns the blank transparent bitmap at once, so no resources are decoded
        // and no corner rounding is applied.
        if (content == null) return output;
        Canvas canvas = new Canvas(output);
        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
        // including the decoration bitmaps drawn at the end.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Bitmap bg1 = AdHelper.decodeRawBitmap(context, R.raw.text_1);
        Bitmap bg2 = AdHelper.decodeRawBitmap(context, R.raw.text_2);
        Paint paint = textPaint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : textPaint;
        // roundPx is both the corner radius and the base for the two stroke widths, 0.3 and 0.1 of
        // it.
        int roundPx = AdHelper.dpToPx(context, 10);
        // With no background bitmap a flat color fills the card; otherwise the bitmap is stretched
        // over the whole width and height.
        if (bitmap == null) {
            canvas.drawColor(0xffe6ede4);
        } else {
            RectF srcRect = new RectF(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, srcRect, null);
        }

        // The page covers 70% of the width and 56% of the height, starting at 15% and 20%. For
        // 400x300 it spans left 60, top 60, right 340, bottom 228.
        float w = width * 0.7f;
        float h = height * 0.56f;
        RectF pageRect = new RectF();
        pageRect.left = width * 0.15f;
        pageRect.top = height * 0.2f;
        pageRect.right = pageRect.left + w;
        pageRect.bottom = pageRect.top + h;

        paint.setColor(0xff367a4a);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundPx * 0.3f);
        canvas.drawRoundRect(pageRect, roundPx, roundPx, paint);

        paint.setColor(0xff000000);
        paint.setStrokeWidth(roundPx * 0.1f);
        // Outline and inner page are offset by half of the outer stroke width
        RectF pageRect1 = new RectF();
        // pageRect1 grows by half the thick stroke on every side, so the thin outline runs along
        // the outer edge of the thick frame. pageRect2 shrinks by the same amount, so the white
        // fill stays inside it. With roundPx 30 that half stroke is 4.5 px.
        pageRect1.left = pageRect.left - roundPx * 0.3f / 2;
        pageRect1.right = pageRect.right + roundPx * 0.3f / 2;
        pageRect1.top = pageRect.top - roundPx * 0.3f / 2;
        pageRect1.bottom = pageRect.bottom + roundPx * 0.3f / 2;
        canvas.drawRoundRect(pageRect1, roundPx, roundPx, paint);

        RectF pageRect2 = new RectF();
        pageRect2.left = pageRect.left + roundPx * 0.3f / 2;
        pageRect2.right = pageRect.right - roundPx * 0.3f / 2;
        pageRect2.top = pageRect.top + roundPx * 0.3f / 2;
        pageRect2.bottom = pageRect.bottom - roundPx * 0.3f / 2;
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(pageRect2, roundPx, roundPx, paint);

        // Two more copies of the frame are drawn, each shifted up and left by 3% of the width and
        // 5% of the height. The last copy drawn is the front page and receives the text. For
        // 400x300 each shift is (-12, -15), so the front page ends up moved by (-24, -30).
        float moveX = -width * 0.03f, moveY = -height * 0.05f;
        paint.setStrokeWidth(roundPx * 0.3f);
        paint.setStyle(Paint.Style.STROKE);
        pageRect.offset(moveX, moveY);
        paint.setColor(0xff367a4a);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(pageRect, roundPx, roundPx, paint);

        paint.setStrokeWidth(roundPx * 0.1f);
        paint.setStyle(Paint.Style.STROKE);
        pageRect1.offset(moveX, moveY);
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(pageRect1, roundPx, roundPx, paint);

        paint.setStyle(Paint.Style.FILL);
        pageRect2.offset(moveX, moveY);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(pageRect2, roundPx, roundPx, paint);

        paint.setStrokeWidth(roundPx * 0.3f);
        paint.setStyle(Paint.Style.STROKE);
        pageRect.offset(moveX, moveY);
        paint.setColor(0xff367a4a);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(pageRect, roundPx, roundPx, paint);

        paint.setStrokeWidth(roundPx * 0.1f);
        paint.setStyle(Paint.Style.STROKE);
        pageRect1.offset(moveX, moveY);
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(pageRect1, roundPx, roundPx, paint);

        paint.setStyle(Paint.Style.FILL);
        pageRect2.offset(moveX, moveY);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(pageRect2, roundPx, roundPx, paint);

        // The text size starts at 5% of the width. The reference glyph metrics are used as a width
        // (index 0), a line height (index 1) and a baseline correction (index 2).
        float textSize = width * 0.05f;
        paint.setTextSize(textSize);
        paint.setColor(textColor == 0 ? 0xff000000 : textColor);
        char[] arr = content.toCharArray();
        float[] metrics = BitmapFactoryHelper.measureText("\u4f8b", paint);
        // The usable width leaves half a text size of margin on each side plus one glyph width of
        // slack. fitTextSize may shrink the paint's text size and returns the line height at the
        // final size.
        float lineHeight = fitTextSize(paint, pageRect2.width() - textSize - metrics[0], pageRect2.height() - textSize,
                metrics[1], content);
        float dx = 0;
        int lineCount = 0;
        // Each character is drawn before its width is added, and the line breaks once the running
        // width passes the limit. This matches countWrappedLines, so the line count checked in
        // fitTextSize is the count drawn here. The baseline is top + textSize/2 +
        // (lineCount+1)*lineHeight - metrics[2].
        for (int i = 0; i < arr.length; i++) {
            String s = arr[i] + "";
            canvas.drawText(s, pageRect2.left + textSize * 0.5f + dx,
                    lineCount * lineHeight + lineHeight - metrics[2] + textSize * 0.5f + pageRect2.top, paint);
            dx += paint.measureText(s);
            if (dx > pageRect2.width() - textSize - metrics[0]) {
                dx = 0;
                lineCount++;
            }
        }

        // The first decoration is a square with a side of 40% of the height, ending at 95% width
        // and 90% height. For 400x300 it spans x 260..380 and y 150..270.
        RectF dest = new RectF();
        float l2 = height * 0.4f;
        dest.right = width * 0.95f;
        dest.left = dest.right - l2;
        dest.bottom = height * 0.9f;
        dest.top = dest.bottom - l2;
        canvas.drawBitmap(bg1, null, dest, null);

        // The second decoration is 30% of the width wide and l3/1.94 tall, ending at 75% width and
        // 95% height. For 400x300 it spans x 180..300 and y about 223.1..285.
        float l3 = width * 0.3f;
        dest.right = width * 0.75f;
        dest.left = dest.right - l3;
        dest.bottom = height * 0.95f;
        dest.top = dest.bottom - l3 / 1.94f;
        canvas.drawBitmap(bg2, null, dest, null);

        return ImageLoader.roundBitmap(output, roundPx, Color.WHITE, -1);
    }

    /**
     * Draws a countdown card: today's date, the weekday on wide cards, the festival name, and the
     * days left until calendar, shown as a large number with a badge. A null name gets a default
     * label, and a null calendar means January 1 of this year, or of next year if that date has
     * passed. textColor 0 means black, and textPaint is changed in place.
     */
    public static Bitmap drawCalendarCard(int width, int height, Bitmap bitmap, Context context, int textColor, boolean showPadding, Paint textPaint, String name, Calendar calendar) {
        int color = textColor == 0 ? 0xff000000 : textColor;
        String festivalName = name == null ? "元旦" : name;
        // Defaults to the next New Year's Day
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, 0);
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.YEAR, 1);
            }
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = textPaint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : textPaint;
        Canvas canvas = new Canvas(output);
        // With no background bitmap, the card is white with a gradient strip on the right. The
        // strip is the full width for a square card and 80% of the width otherwise. A white oval
        // centered on the strip's left edge covers part of it. For 400x200 the strip is 320 wide,
        // the oval radius is 200, and the strip sits at x 80..400.
        if (bitmap == null) {
            canvas.drawColor(0xffffffff);

            int wi = width == height ? width : (int) (width * 0.8f);
            Bitmap bitmap1 = Bitmap.createBitmap(wi, height, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap1);
            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            Shader shader1 = new LinearGradient(0, height, wi, 0,
                    new int[]{0xfffc93b4, 0x01ffffff}, null, Shader.TileMode.CLAMP);
            paint1.setShader(shader1);
            canvas1.drawRect(new RectF(0, 0, wi, height), paint1);
            paint1.setColor(0xffffffff);
            paint1.setShader(null);

            paint1.setStyle(Paint.Style.FILL);

            float r = wi == height ? wi * 0.9f : height;
            canvas1.drawOval(-r, -height, r, height, paint1);

            RectF dest2 = new RectF();
            dest2.left = width - bitmap1.getWidth();
            dest2.top = 0;
            dest2.right = dest2.left + bitmap1.getWidth();
            dest2.bottom = height;
            canvas.drawBitmap(bitmap1, null, dest2, null);
        } else {
            RectF dest0 = new RectF(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, dest0, null);
        }
        paint.setColor(color);

        // The header uses a text size of 10% of the height. It always shows the current date, not
        // the target calendar.
        float textY0 = height * 0.1f;
        paint.setTextSize(textY0);
        Calendar calendar1 = Calendar.getInstance();
        String text = calendar1.get(Calendar.YEAR) + "年" + (calendar1.get(Calendar.MONTH) + 1) + "月" + calendar1.get(Calendar.DAY_OF_MONTH) + "日";
        float[] metrics = BitmapFactoryHelper.measureText(text, paint);

        int dp1 = AdHelper.dpToPx(context, 1);
        // dx is a 20 dp left margin and dy is the header's vertical center at 15% of the height.
        // Adding metrics[1]/2 - metrics[2] turns that center into a baseline.
        float dx = dp1 * 20, dy = height * 0.15f;
        canvas.drawText(text, dx, dy + metrics[1] / 2 - metrics[2], paint);
        String[] arr = new String[]{"日", "一", "二", "三", "四", "五", "六"};

        // The weekday appears only when the card is wider than tall. DAY_OF_WEEK runs from 1
        // (Sunday) to 7, so subtracting 1 indexes arr. The label starts 30 dp plus the date's
        // width from the left.
        if (width > height) {
            paint.setColor(0xfffc93b4);
            String text1 = "周" + arr[calendar1.get(Calendar.DAY_OF_WEEK) - 1];
            canvas.drawText(text1, dp1 * 30 + metrics[0], dy + metrics[1] / 2 - metrics[2], paint);
            paint.setColor(color);
        }

        // The festival name sits exactly one header line height below the date.
        canvas.drawText(festivalName, dx, dy + metrics[1] / 2 - metrics[2] + metrics[1], paint);
        String centerText;
        // The count is computed only while now is before the target; otherwise it shows "0".
        // daysBetween receives a separate Calendar set to the target's millis, not calendar
        // itself.
        if (calendar1.before(calendar)) {
            Calendar clone = Calendar.getInstance();
            clone.setTimeInMillis(calendar.getTimeInMillis());
            centerText = DateFormatConstants.daysBetween(calendar1, clone) + "";
        } else {
            centerText = 0 + "";
        }

        // The number uses 35% of the height. dy first moves down 1.5 header lines, and the number
        // is centered in the space below that: top = dy + (height - dy) / 2.
        paint.setTextSize(height * 0.35f);
        dy += metrics[1] * 1.5f;
        metrics = BitmapFactoryHelper.measureText(centerText, paint);
        float top = (height - dy) / 2 + dy;
        canvas.drawText(centerText, dx, top + metrics[1] / 2 - metrics[2], paint);
        paint.setStyle(Paint.Style.FILL);

        // The badge circle has a radius of 5% of the height. It sits 30 dp plus the number's width
        // from the left, with its center half a radius above the number's baseline.
        float centerX = dp1 * 30 + metrics[0], r1 = height * 0.05f;
        float centerY = top + metrics[1] / 2 - metrics[2] - r1 / 2;
        paint.setColor(0xfffc93b4);
        canvas.drawCircle(centerX, centerY, r1, paint);

        // The shader is cleared and fake bold is switched on; both stay set on the caller's paint
        // after return.
        paint.setColor(0xffffffff);
        paint.setShader(null);
        paint.setTextSize(height * 0.06f);
        paint.setFakeBoldText(true);
        float[] metrics1 = BitmapFactoryHelper.measureText("天", paint);
        canvas.drawText("天", centerX - metrics1[0] / 2, centerY + metrics1[1] / 2 - metrics1[2], paint);

        int px = AdHelper.dpToPx(context, 10);
        // A border is requested only when showPadding is set and the card drew its own background.
        // Then roundBitmap gets a translucent black and half a dp; otherwise it gets white and -1.
        if (showPadding && bitmap == null) {
            return ImageLoader.roundBitmap(output, px, 0x30000000, AdHelper.dpToPx(context, 1) * 0.5f);
        } else {
            return ImageLoader.roundBitmap(output, px, Color.WHITE, -1);
        }
    }

    @ColorInt
    public static int resolveViewColor(@NonNull View view, @AttrRes int attr) {
        // The view's canonical class name is passed as the caller named in the exception when the
        // attribute is missing from the theme.
        return getAttrColorOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    @ColorInt
    public static int blendColors(
            @ColorInt int backgroundColor, @ColorInt int overlayColor, @FloatRange(from = 0.0, to = 1.0) float ratio) {
        // overlayColor's alpha is scaled by ratio and then composited over backgroundColor. Ratio 0
        // yields backgroundColor; with opaque overlayColor and ratio 0.4 the overlay alpha is 102.
        int color = ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * ratio));
        return ColorUtils.compositeColors(color, backgroundColor);
    }

    /**
     * On API 23 and up, code 3 always takes the default branch, whatever the vendor. Below 23 the
     * ROM name checks pick vendor code 0 or 1. The vendor call's result is not used, so true means
     * only that a branch ran; false is returned only below 23 when neither name matches.
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean statusBarDark) {
        if (Build.VERSION.SDK_INT >= 23) {
            setStatusBarDarkModeForVendor(activity, 3, statusBarDark);
        } else if (isRom("MIUI")) {
            setStatusBarDarkModeForVendor(activity, 0, statusBarDark);
        } else if (isRom("FLYME")) {
            setStatusBarDarkModeForVendor(activity, 1, statusBarDark);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Vendor 0 finds a flag constant on a vendor LayoutParams class and calls setExtraFlags on the
     * window's class through reflection. Dark mode passes the flag as both arguments, and light
     * mode passes 0 and the flag. Any reflective failure is printed and leaves result false.
     */
    public static boolean setStatusBarDarkModeForVendor(Activity activity, int vendor, boolean statusBarDark) {
        boolean result = false;
        switch (vendor) {
            case 0: //MIUI
                try {
                    Window window = activity.getWindow();
                    Class clazz = activity.getWindow().getClass();
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                    Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
                    extraFlagField.setAccessible(true);
                    if (statusBarDark) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag);
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Vendor 1 reads a static bit constant and an instance int field of
            // WindowManager.LayoutParams by reflection. It sets or clears the bit and writes the
            // field back. setAttributes then reapplies the changed params so the window picks them
            // up.
            case 1: //Flyme
                try {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (statusBarDark) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The default branch toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status
            // bar icons. The write is skipped when the flags would not change. Below API 23
            // nothing is done and false is returned.
            default:
                if (Build.VERSION.SDK_INT >= 23) {
                    View decorView = activity.getWindow().getDecorView();
                    if (decorView != null) {
                        int vis = decorView.getSystemUiVisibility();
                        if (statusBarDark) {
                            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        } else {
                            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        }
                        if (decorView.getSystemUiVisibility() != vis) {
                            decorView.setSystemUiVisibility(vis);
                        }
                        result = true;
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Fraction 0 gives startValue and 1 gives endValue. The fraction is not clamped, so lerp(0,
     * 10, 1.5) is 15.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return fraction * endValue + (1.0f - fraction) * startValue;
    }

    /**
     * Math.hypot gives the Euclidean distance without squaring in float; for (0,0) and (3,4) the
     * result is 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.hypot(x, y);
    }

    /**
     * dimenId is used directly as a dp amount and is not looked up as a resource. 16 at density 2
     * gives 32.
     */
    public static float dimensionToPixels(@NonNull Context context, @Dimension(unit = Dimension.DP) int dimenId) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dimenId,
                context.getResources().getDisplayMetrics());
    }

    // Shrinks the text size until the wrapped lines fit into the box height
    public static float fitTextSize(Paint paint, float boxWidth, float boxHeight, float lineHeight, String text) {
        // Needed lines are wrapped breaks + 1, because countWrappedLines counts breaks, not lines.
        // Each pass shrinks the paint by 1 px and re-measures the line height with the reference
        // glyph. With a line height of 20, a box height of 100 and 5 breaks, 6 * 20 = 120 > 100,
        // so it shrinks again.
        while ((countWrappedLines(text, paint, boxWidth) + 1) * lineHeight > boxHeight) {
            paint.setTextSize(paint.getTextSize() - 1);
            lineHeight = BitmapFactoryHelper.measureText("例", paint)[1];
        }
        return lineHeight;
    }

    /**
     * Only ancestors count, not the child's own elevation. The walk stops at the first parent that
     * is not a View.
     */
    public static float getTotalElevation(@NonNull View child) {
        float totalElevation = 0;
        ViewParent parent = child.getParent();
        View view;
        while (parent instanceof View) {
            view = (View) parent;
            totalElevation += ViewCompat.getElevation(view);
            parent = parent.getParent();
        }
        return totalElevation;
    }

    public static int pxToDp(Context context, float px) {
        final float density = context.getResources().getDisplayMetrics().density;
        // The result is rounded half up, and a density of 0 or less is treated as 1. 47 px at
        // density 3 gives 15.67 + 0.5, truncated to 16.
        return (int) ((px / (density <= 0.0f ? 1.0f : density)) + 0.5f);
    }

    @ColorInt
    public static int getAttrColorOrDefault(
            @NonNull Context context, @AttrRes int colorAttributeResId, @ColorInt int defaultValue) {
        // If the theme attribute cannot be resolved, defaultValue is returned instead of throwing.
        TypedValue typedValue = resolveThemeAttr(context, colorAttributeResId);
        return typedValue != null ? typedValue.data : defaultValue;
    }

    public static int getAttrColorOrThrow(
            @NonNull Context context,
            @AttrRes int attributeColor,
            @NonNull String caller) {
        TypedValue typedValue = resolveThemeAttr(context, attributeColor);
        if (typedValue != null) {
            return typedValue.data;
        }

        // The message names both the caller and the attribute's resource name, so the missing
        // theme entry can be found.
        throw new IllegalArgumentException(
                String.format(
                        "%1$s requires a value for the %2$s attribute to be set in your app theme. "
                                + "You can either set the attribute in your theme or update "
                                + "your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        caller,
                        context.getResources().getResourceName(attributeColor)));
    }

    /**
     * Returns the number of line breaks, so text that fits on one line gives 0. When the running
     * width passes boxWidth, the count goes up and the width resets to 0, dropping the overflowing
     * character's width. With 10 px characters and a box of 25, seven characters break after the
     * 3rd and 6th, giving 2.
     */
    public static int countWrappedLines(String text, Paint paint, float boxWidth) {
        char[] arr = text.toCharArray();
        float dx = 0;
        int lineCount = 0;
        for (int i = 0; i < arr.length; i++) {
            String s = arr[i] + "";
            dx += paint.measureText(s);
            if (dx > boxWidth) {
                dx = 0;
                lineCount++;
            }
        }
        return lineCount;
    }

    public static long saveForecast(DailyForecast forecast) {
        SQLiteDatabase db = MyLocalApp.getCacheManager().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("city", forecast.city);
        values.put("day1", forecast.day1);
        values.put("day2", forecast.day2);
        values.put("day3", forecast.day3);
        values.put("day4", forecast.day4);
        values.put("day5", forecast.day5);
        values.put("day6", forecast.day6);
        values.put("saveTime", System.currentTimeMillis());
        values.put("lat", forecast.lat);
        values.put("lon", forecast.lon);
        // Each call inserts a new row and never updates an old one. saveTime is epoch
        // milliseconds, and the result is the new row id, or -1 if the insert fails.
        return db.insert("Forecast15Day", null, values);
    }

    public static long saveWeatherData(WeatherInfo w) {
        SQLiteDatabase db = MyLocalApp.getCacheManager().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("city", w.city);
        values.put("condition", w.condition);
        values.put("temperature", w.temperature);
        values.put("humidity", w.humidity);
        values.put("saveTime", System.currentTimeMillis());
        values.put("lat", w.lat);
        values.put("lon", w.lon);
        values.put("icon", w.icon);
        values.put("windDir", w.windDir);
        values.put("windSpeed", w.windSpeed);
        // As with forecasts, each call adds a new WeatherData row stamped with the current epoch
        // milliseconds, and returns the row id or -1.
        return db.insert("WeatherData", null, values);
    }

    public static long saveWidgetConfig(WidgetConfig config) {
        SQLiteDatabase sqLiteDatabase = MyLocalApp.getCacheManager().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bgType", config.bgType);
        values.put("widgetId", config.widgetId);
        values.put("autoStart", config.autoStart);
        values.put("mainFontColor", config.mainFontColor);
        values.put("title", config.title);
        values.put("titleColor", config.titleColor);
        values.put("type", config.type);
        values.put("typefacePath", config.typefacePath);
        // typefaceSize and date are boxed as Long so ContentValues stores them through its Long
        // overload.
        values.put("typefaceSize", Long.valueOf(config.typefaceSize));
        values.put("date", Long.valueOf(config.date));
        values.put("flipInterval", config.flipInterval);
        values.put("pics", config.pics);
        values.put("shape", config.shape);
        values.put("isLocal", config.isLocal);
        values.put("city", config.city);
        values.put("lat", config.lat);
        values.put("lon", config.lon);
        values.put("dbid", config.dbid);
        // Each save adds another widget1 row, even for a widgetId that already has one; the return
        // is the row id or -1.
        return sqLiteDatabase.insert("widget1", null, values);
    }

    @NonNull
    public static Animator createRevealAnimator(
            @NonNull CircularRevealWidget revealWidget, float x, float y, float endRadius) {

        // The object animator moves the widget's RevealInfo from its current value to (x, y,
        // endRadius) through the shared evaluator. It is built before the null check below.
        ObjectAnimator revealAnimator =
                ObjectAnimator.ofObject(
                        revealWidget,
                        RevealInfoProperty.property,
                        RevealInfoEvaluator.evaluator,
                        new RevealInfo(x, y, endRadius));

        // The start radius comes from the widget's current RevealInfo, so one must be set first;
        // otherwise IllegalStateException is thrown.
        RevealInfo revealInfo = revealWidget.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException(
                    "Caller must set a non-null RevealInfo before calling this.");
        }

        float startRadius = revealInfo.radius;
        // revealWidget must be a View for this cast. The center is truncated to int for the
        // platform circular reveal, which runs together with the property animation in one set.
        Animator circularReveal =
                ViewAnimationUtils.createCircularReveal(
                        (View) revealWidget, (int) x, (int) y, startRadius, endRadius);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(revealAnimator, circularReveal);
        return set;
    }

    public static Dialog createDialog(int layout, boolean isCancelable, int[] clickId, boolean isMatchParent, int[] bindId, View[] bindView, int style, Context context, View.OnClickListener listener) {
        // The layout is inflated with no parent, so the Dialog's window hosts it directly.
        View inflate = LayoutInflater.from(context).inflate(layout, null);
        // Every id in clickId gets the same listener, so the listener has to tell the views apart
        // by id.
        if (clickId != null) {
            for (int i = 0; i < clickId.length; i++) {
                inflate.findViewById(clickId[i]).setOnClickListener(listener);
            }
        }
        // bindView is an output array filled with the found views only when its length matches
        // bindId. Otherwise it is left untouched, with no error.
        if (bindId != null && bindView != null && bindId.length == bindView.length) {
            for (int i = 0; i < bindId.length; i++) {
                bindView[i] = inflate.findViewById(bindId[i]);
            }
        }
        Dialog d = new Dialog(context, style);
        d.setContentView(inflate);
        d.setCancelable(isCancelable);
        // The width is set to the screen width in pixels. measure(0, 0) passes unspecified specs,
        // so the height becomes the content's natural height. Both values are written into the
        // window's attribute object.
        if (isMatchParent) {
            WindowManager.LayoutParams layoutParams = d.getWindow().getAttributes();
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            inflate.measure(0, 0);
            layoutParams.height = inflate.getMeasuredHeight();
        }
        return d;
    }
}

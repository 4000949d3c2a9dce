package app.calendar.widget.render;

import static app.ads.AdHelper.decodeRawBitmap;
import static app.widget.util.BitmapFactoryHelper.scaleBitmap;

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
import app.widget.model.ActionContext;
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

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;
import app.ads.HttpPostTask;
import app.ads.RequestCallback;
import app.base.text.util.TextBuilder;
import app.widget.model.BitmapCallback;
import app.widget.util.WeatherRequestTask;
import com.google.android.material.shape.MaterialShapeDrawable;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        // Only type 1 selects the expand strategy; every other value, including unknown ones,
        // falls back to the default strategy.
        if (type == 1) {
            return new ExpandRevealStrategy();
        }
        return new DefaultRevealStrategy();
    }

    public static Bitmap drawTextCard(int width, int height, Bitmap bitmap, Context context, String content, Paint textPaint, int textColor) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Null content returns a blank, unrounded bitmap before any raw resource is decoded.
        if (content == null) return output;
        Canvas canvas = new Canvas(output);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Bitmap bg1 = AdHelper.decodeRawBitmap(context, R.raw.text_1);
        Bitmap bg2 = AdHelper.decodeRawBitmap(context, R.raw.text_2);
        Paint paint = textPaint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : textPaint;
        int roundPx = AdHelper.dpToPx(context, 10);
        if (bitmap == null) {
            canvas.drawColor(0xffe6ede4);
        } else {
            RectF srcRect = new RectF(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, srcRect, null);
        }

        // The page takes 70% x 56% of the card, starting at 15%/20%. On 400x300 that gives left
        // 60, top 60, and a 280x168 page.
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
        // The outline rect grows by half of the 0.3*roundPx stroke and the fill rect shrinks by
        // the same amount. With roundPx 30 the stroke is 9 and each edge moves 4.5.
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

        // Each copy of the page is drawn again, shifted by 3% of the width left and 5% of the
        // height up. offset() mutates the rects, so the shifts add up: on a 400x300 card the
        // second copy moves (-12,-15) and the third (-24,-30). The text then lands on the last
        // copy.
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

        float textSize = width * 0.05f;
        paint.setTextSize(textSize);
        // A textColor of 0 means default black, so fully transparent black cannot be requested.
        // drawCalendarCard uses the same rule.
        paint.setColor(textColor == 0 ? 0xff000000 : textColor);
        char[] arr = content.toCharArray();
        float[] metrics = BitmapFactoryHelper.measureText("\u4f8b", paint);
        // This must run before the draw loop because it shrinks the paint's text size. The width
        // passed here must stay identical to the wrap test below, or the fitted height and the
        // drawn lines will disagree.
        float lineHeight = fitTextSize(paint, pageRect2.width() - textSize - metrics[0], pageRect2.height() - textSize,
                metrics[1], content);
        float dx = 0;
        int lineCount = 0;
        for (int i = 0; i < arr.length; i++) {
            String s = arr[i] + "";
            canvas.drawText(s, pageRect2.left + textSize * 0.5f + dx,
                    lineCount * lineHeight + lineHeight - metrics[2] + textSize * 0.5f + pageRect2.top, paint);
            dx += paint.measureText(s);
            // This wrap rule mirrors countWrappedLines. A break happens only after the overflowing
            // character is drawn, so the usable width is reduced by one sample glyph width.
            if (dx > pageRect2.width() - textSize - metrics[0]) {
                dx = 0;
                lineCount++;
            }
        }

        RectF dest = new RectF();
        // bg1 is a square with a side of 40% of the height, anchored at 95% of the width and 90%
        // of the height.
        float l2 = height * 0.4f;
        dest.right = width * 0.95f;
        dest.left = dest.right - l2;
        dest.bottom = height * 0.9f;
        dest.top = dest.bottom - l2;
        canvas.drawBitmap(bg1, null, dest, null);

        float l3 = width * 0.3f;
        dest.right = width * 0.75f;
        dest.left = dest.right - l3;
        dest.bottom = height * 0.95f;
        // The height is the width divided by 1.94. On a 400-wide card l3 is 120 and the image is
        // about 61.9 tall.
        dest.top = dest.bottom - l3 / 1.94f;
        canvas.drawBitmap(bg2, null, dest, null);

        return ImageLoader.roundBitmap(output, roundPx, Color.WHITE, -1);
    }

    public static Bitmap drawCalendarCard(int width, int height, Bitmap bitmap, Context context, int textColor, boolean showPadding, Paint textPaint, String name, Calendar calendar) {
        int color = textColor == 0 ? 0xff000000 : textColor;
        String festivalName = name == null ? "元旦" : name;
        // Defaults to the next New Year's Day
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, 0);
            // The time of day is kept from now, so on 1 January the target can fall just before
            // the fresh instance and move a year ahead.
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.YEAR, 1);
            }
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = textPaint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : textPaint;
        Canvas canvas = new Canvas(output);
        if (bitmap == null) {
            canvas.drawColor(0xffffffff);

            // A square card uses the full width for the gradient overlay. Other shapes use 80%,
            // aligned to the right edge at dest2.left.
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

            // The white oval is centred on the overlay's left edge and blanks its left part; a
            // square card uses a radius of 0.9*wi.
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

        float textY0 = height * 0.1f;
        paint.setTextSize(textY0);
        Calendar calendar1 = Calendar.getInstance();
        // The header always shows today's date, not the target date.
        String text = calendar1.get(Calendar.YEAR) + "年" + (calendar1.get(Calendar.MONTH) + 1) + "月" + calendar1.get(Calendar.DAY_OF_MONTH) + "日";
        float[] metrics = BitmapFactoryHelper.measureText(text, paint);

        int dp1 = AdHelper.dpToPx(context, 1);
        float dx = dp1 * 20, dy = height * 0.15f;
        canvas.drawText(text, dx, dy + metrics[1] / 2 - metrics[2], paint);
        String[] arr = new String[]{"日", "一", "二", "三", "四", "五", "六"};

        if (width > height) {
            paint.setColor(0xfffc93b4);
            // DAY_OF_WEEK runs 1..7 starting on Sunday, which maps onto arr indexes 0..6. The
            // weekday appears only on cards wider than tall.
            String text1 = "周" + arr[calendar1.get(Calendar.DAY_OF_WEEK) - 1];
            canvas.drawText(text1, dp1 * 30 + metrics[0], dy + metrics[1] / 2 - metrics[2], paint);
            paint.setColor(color);
        }

        canvas.drawText(festivalName, dx, dy + metrics[1] / 2 - metrics[2] + metrics[1], paint);
        String centerText;
        // A target that is not after now shows 0. daysBetween receives a copy, so the caller's
        // calendar is never passed on.
        if (calendar1.before(calendar)) {
            Calendar clone = Calendar.getInstance();
            clone.setTimeInMillis(calendar.getTimeInMillis());
            centerText = DateFormatConstants.daysBetween(calendar1, clone) + "";
        } else {
            centerText = 0 + "";
        }

        paint.setTextSize(height * 0.35f);
        dy += metrics[1] * 1.5f;
        metrics = BitmapFactoryHelper.measureText(centerText, paint);
        // dy has moved past the two header rows, and the countdown is vertically centred in the
        // height that remains below them.
        float top = (height - dy) / 2 + dy;
        canvas.drawText(centerText, dx, top + metrics[1] / 2 - metrics[2], paint);
        paint.setStyle(Paint.Style.FILL);

        float centerX = dp1 * 30 + metrics[0], r1 = height * 0.05f;
        float centerY = top + metrics[1] / 2 - metrics[2] - r1 / 2;
        paint.setColor(0xfffc93b4);
        canvas.drawCircle(centerX, centerY, r1, paint);

        paint.setColor(0xffffffff);
        paint.setShader(null);
        paint.setTextSize(height * 0.06f);
        paint.setFakeBoldText(true);
        float[] metrics1 = BitmapFactoryHelper.measureText("天", paint);
        canvas.drawText("天", centerX - metrics1[0] / 2, centerY + metrics1[1] / 2 - metrics1[2], paint);

        int px = AdHelper.dpToPx(context, 10);
        // The thin dark border is used only with the built-in background and padding requested;
        // every other case gets a white edge.
        if (showPadding && bitmap == null) {
            return ImageLoader.roundBitmap(output, px, 0x30000000, AdHelper.dpToPx(context, 1) * 0.5f);
        } else {
            return ImageLoader.roundBitmap(output, px, Color.WHITE, -1);
        }
    }

    @ColorInt
    public static int resolveViewColor(@NonNull View view, @AttrRes int attr) {
        return getAttrColorOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    @ColorInt
    public static int blendColors(
            @ColorInt int in1, @ColorInt int in2, @FloatRange(from = 0.0, to = 1.0) float ratio) {
        // in2's alpha is scaled by ratio and then composited over in1. Ratio 0 yields in1; with
        // opaque in2 and ratio 0.4 the overlay alpha is 102.
        int color = ColorUtils.setAlphaComponent(in2, Math.round(Color.alpha(in2) * ratio));
        return ColorUtils.compositeColors(color, in1);
    }

    public static boolean setStatusBarDarkMode(Activity activity, boolean statusBarDark) {
        // From API 23 on, vendor 3 always takes the standard flag path, and reflection is only
        // tried below it. This returns true whenever a path was chosen, whatever that call
        // reports.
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

    public static boolean setStatusBarDarkModeForVendor(Activity activity, int vendor, boolean statusBarDark) {
        boolean result = false;
        switch (vendor) {
            case 0: //MIUI
                try {
                    Window window = activity.getWindow();
                    Class clazz = activity.getWindow().getClass();
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    // The same flag serves as the mask in both calls: passing it as the value sets
                    // dark mode, and passing 0 clears it.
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
                    // This is a static field, read without an instance. The bit is toggled in the
                    // window's own flags, and setAttributes applies the change.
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
            default:
                // Below API 23 this branch does nothing and reports false.
                if (Build.VERSION.SDK_INT >= 23) {
                    View decorView = activity.getWindow().getDecorView();
                    if (decorView != null) {
                        int vis = decorView.getSystemUiVisibility();
                        if (statusBarDark) {
                            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        } else {
                            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        }
                        // setSystemUiVisibility is only called when the flags actually change; the
                        // light-status-bar flag gives dark icons.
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
     * The fraction is not clamped: 0 gives start and 1 gives end, while lerp(10, 20, 0.25) = 12.5
     * and values outside 0..1 extrapolate.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return fraction * endValue + (1.0f - fraction) * startValue;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.hypot(x, y);
    }

    /**
     * The int is used directly as a dp amount, so 8 at density 2 gives 16f.
     */
    public static float dimensionToPixels(@NonNull Context context, @Dimension(unit = Dimension.DP) int dimenId) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dimenId,
                context.getResources().getDisplayMetrics());
    }

    // Shrinks the text size until the wrapped lines fit into the box height
    public static float fitTextSize(Paint paint, float boxWidth, float boxHeight, float lineHeight, String text) {
        // Each pass shrinks the paint by 1px and re-measures the line height from a sample glyph,
        // until the wrapped line count plus one fits. For example, 3 breaks at lineHeight 20 need
        // 80, so a box of 70 forces another shrink.
        while ((countWrappedLines(text, paint, boxWidth) + 1) * lineHeight > boxHeight) {
            // This changes the caller's paint, so text drawn afterwards uses the fitted size.
            paint.setTextSize(paint.getTextSize() - 1);
            lineHeight = BitmapFactoryHelper.measureText("例", paint)[1];
        }
        return lineHeight;
    }

    /**
     * Only ancestors are summed, not the child itself. The walk stops at the first parent that is
     * not a View.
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

    public static int dpToPx(Context context, float dp) {
        final float densityDpi = context.getResources().getDisplayMetrics().density;
        return (int) ((dp / (densityDpi <= 0.0f ? 1.0f : densityDpi)) + 0.5f);
    }

    @ColorInt
    public static int getAttrColorOrDefault(
            @NonNull Context context, @AttrRes int colorAttributeResId, @ColorInt int defaultValue) {
        TypedValue typedValue = resolveThemeAttr(context, colorAttributeResId);
        // A null from resolveThemeAttr falls back to defaultValue; otherwise data is returned
        // without checking its type.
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

        // The message names the calling class and the unresolved attribute's resource name.
        throw new IllegalArgumentException(
                String.format(
                        "%1$s requires a value for the %2$s attribute to be set in your app theme. "
                                + "You can either set the attribute in your theme or update "
                                + "your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        caller,
                        context.getResources().getResourceName(attributeColor)));
    }

    /**
     * This counts breaks, not lines, so a partly filled last line adds nothing and empty text
     * gives 0. fitTextSize adds the final line itself.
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

    /**
     * Every call inserts a new row stamped with the current time, with no deduplication. insert
     * returns the row id, or -1 on failure.
     */
    public static long saveForecast(ActionContext forecast) {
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
        // typefaceSize and date are stored boxed as Long.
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
        return sqLiteDatabase.insert("widget1", null, values);
    }

    @NonNull
    public static Animator createRevealAnimator(
            @NonNull CircularRevealWidget revealWidget, float x, float y, float endRadius) {

        ObjectAnimator revealAnimator =
                ObjectAnimator.ofObject(
                        revealWidget,
                        RevealInfoProperty.property,
                        RevealInfoEvaluator.evaluator,
                        new RevealInfo(x, y, endRadius));

        // The widget must already hold a RevealInfo, whose radius becomes the clip's start radius.
        // Both animators play together, so the property and the clip stay in step.
        RevealInfo revealInfo = revealWidget.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException(
                    "Caller must set a non-null RevealInfo before calling this.");
        }

        float startRadius = revealInfo.radius;
        Animator circularReveal =
                ViewAnimationUtils.createCircularReveal(
                        (View) revealWidget, (int) x, (int) y, startRadius, endRadius);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(revealAnimator, circularReveal);
        return set;
    }

    public static Dialog createDialog(int layout, boolean isCancelable, int[] clickId, boolean isMatchParent, int[] bindId, View[] bindView, int style, Context context, View.OnClickListener listener) {
        View inflate = LayoutInflater.from(context).inflate(layout, null);
        if (clickId != null) {
            for (int i = 0; i < clickId.length; i++) {
                // Every click id must exist in the layout, or findViewById returns null here.
                inflate.findViewById(clickId[i]).setOnClickListener(listener);
            }
        }
        // bindView is filled in place, and only when the two arrays have equal length; otherwise
        // nothing is bound.
        if (bindId != null && bindView != null && bindId.length == bindView.length) {
            for (int i = 0; i < bindId.length; i++) {
                bindView[i] = inflate.findViewById(bindId[i]);
            }
        }
        Dialog d = new Dialog(context, style);
        d.setContentView(inflate);
        d.setCancelable(isCancelable);
        if (isMatchParent) {
            WindowManager.LayoutParams layoutParams = d.getWindow().getAttributes();
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            // measure(0,0) measures with an unspecified size, so the height is the content's
            // natural height, while the width follows the screen.
            inflate.measure(0, 0);
            layoutParams.height = inflate.getMeasuredHeight();
        }
        return d;
    }

    /**
     * Draws the home and weather widget cards into fresh ARGB bitmaps. Sizes derive from the requested
     * width and height, so the layout scales with the card.
     */

    /**
     * A resource reference is resolved through AppCompatResources first. When the attribute has no
     * resource id, or that lookup gives null, the attribute's own value is returned, which may be
     * null.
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

    public static Bitmap drawHomeCard(int width, int height, Context context, Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Anti-aliasing and bitmap filtering apply to everything drawn on this canvas, including
        // the scaled tiles.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Paint paint = new Paint(1);
        // Without a background bitmap a solid color is used. A supplied bitmap is stretched to the
        // card size without keeping its aspect ratio.
        if (bitmap == null) {
            canvas.drawColor(-723461);
        } else {
            canvas.drawBitmap(bitmap, (Rect) null, new RectF(0.0f, 0.0f, (float) width, (float) height), (Paint) null);
        }
        int radius = AdHelper.dpToPx(context, 10);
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
        // Vertical sizes, text sizes and strokes are fractions of the height; horizontal spans in
        // the right column are fractions of the width.
        float cardHeight = (float) height;
        float tileSize = 0.408f * cardHeight;
        // Two square tiles and three equal gaps fill the height exactly. With a height of 300,
        // each tile is 122.4 and each gap is (300 - 244.8) / 3 = 18.4.
        float gap = (cardHeight - (2.0f * tileSize)) / 3.0f;
        RectF tile = new RectF();
        RectF bar = new RectF();
        RectF ring = new RectF();
        tile.left = gap;
        tile.top = gap;
        tile.right = tile.left + tileSize;
        tile.bottom = tile.top + tileSize;
        float edge = 0.02f * cardHeight;
        // Date tile
        drawScaledBitmap(tile, edge, squareTile, canvas);
        // MEASURED_STATE_MASK equals 0xFF000000, used here as opaque black.
        paint.setColor(ViewCompat.MEASURED_STATE_MASK);
        paint.setTextSize(0.15f * cardHeight);
        Calendar instance = Calendar.getInstance();
        String day = String.format("%02d", new Object[]{Integer.valueOf(instance.get(5))});
        String chineseWeekday = getChineseWeekday();
        // Calendar months are zero-based, hence the +1.
        String yearMonth = String.format("%d年%02d月", new Object[]{Integer.valueOf(instance.get(1)), Integer.valueOf(instance.get(2) + 1)});
        String freeMemory = AdHelper.formatFileSize(BitmapFactoryHelper.getAvailableMemory(context));
        String batteryText = "电量：" + BitmapFactoryHelper.getBatteryLevel(context) + "%";
        float[] dayBounds = BitmapFactoryHelper.measureText(day, paint);
        paint.setTextSize(cardHeight * 0.06f);
        float[] weekdayBounds = BitmapFactoryHelper.measureText(chineseWeekday, paint);
        paint.setTextSize(0.15f * cardHeight);
        // The day and weekday are centred as one run. Both widths are measured at their own text
        // sizes first, and the size is reset before each draw because measurement depends on it.
        canvas.drawText(day, tile.centerX() - ((dayBounds[0] + weekdayBounds[0]) / 2.0f), tile.centerY(), paint);
        paint.setTextSize(cardHeight * 0.06f);
        canvas.drawText(chineseWeekday, (tile.centerX() - ((dayBounds[0] + weekdayBounds[0]) / 2.0f)) + dayBounds[0], tile.centerY(), paint);
        float[] monthBounds = BitmapFactoryHelper.measureText(yearMonth, paint);
        canvas.drawText(yearMonth, tile.centerX() - (monthBounds[0] / 2.0f), tile.centerY() + (0.1f * cardHeight), paint);
        // Memory tile with a usage ring
        tile.offset(0.0f, tileSize + gap);
        drawScaledBitmap(tile, edge, squareTile, canvas);
        ring.left = tile.left + (0.05f * cardHeight);
        ring.right = tile.right - (0.05f * cardHeight);
        ring.top = tile.top + (0.05f * cardHeight);
        ring.bottom = tile.bottom - (0.05f * cardHeight);
        paint.setColor(-1973525);
        paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = 0.03f * cardHeight;
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(ring.centerX(), ring.centerY(), ring.width() / 2.0f, paint);
        paint.setStrokeWidth(0.025f * cardHeight);
        paint.setColor(-10757698);
        // The sweep is the used share of memory in degrees. It starts at 270°, which Canvas places
        // at 12 o'clock, and runs clockwise. With 8 GB total and 2 GB available, the arc covers
        // 270°.
        canvas.drawArc(ring, 270.0f, (((float) (BitmapFactoryHelper.getTotalMemory(context) - BitmapFactoryHelper.getAvailableMemory(context))) / ((float) BitmapFactoryHelper.getTotalMemory(context))) * 360.0f, false, paint);
        float[] memoryBounds = BitmapFactoryHelper.measureText(freeMemory, paint);
        paint.setTextSize(0.06f * cardHeight);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ViewCompat.MEASURED_STATE_MASK);
        canvas.drawText(freeMemory, tile.centerX() - (memoryBounds[0] / 2.0f), tile.centerY(), paint);
        paint.setTextSize(cardHeight * 0.05f);
        float[] labelBounds = BitmapFactoryHelper.measureText("内存剩余", paint);
        canvas.drawText("内存剩余", tile.centerX() - (labelBounds[0] / 2.0f), tile.centerY() + (0.07f * cardHeight), paint);
        // Battery bar
        tile.top = tile.bottom - (0.17f * cardHeight);
        tile.left = tile.right + gap;
        tile.right = tile.left + (((float) width) * 0.488f);
        drawScaledBitmap(tile, edge, wideTile, canvas);
        bar.left = tile.left + edge;
        bar.right = tile.right - edge;
        bar.top = tile.centerY() - (0.07f * cardHeight);
        bar.bottom = tile.centerY() + (0.06f * cardHeight);
        // The fill width is proportional to the battery level: at 40%, a 200-wide track yields 80.
        bar.right = bar.left + (bar.width() * (((float) BitmapFactoryHelper.getBatteryLevel(context)) / 100.0f));
        paint.setColor(-10757698);
        // A nonzero fill narrower than its height is widened to a full pill, because the corner
        // radius equals the height. A level of zero keeps the width at zero and shows no fill.
        if (bar.width() < bar.height() && bar.width() > 0.0f) {
            bar.right = bar.left + bar.height();
        }
        canvas.drawRoundRect(bar, bar.height(), bar.height(), paint);
        paint.setColor(ViewCompat.MEASURED_STATE_MASK);
        paint.setTextSize(0.06f * cardHeight);
        canvas.drawText(batteryText, tile.left + (0.04f * cardHeight), tile.centerY() + edge, paint);
        // Connection switches, stacked upwards
        tile.bottom = tile.top - gap;
        tile.top = tile.bottom - (0.176f * cardHeight);
        tile.right = tile.left + (((float) width) * 0.19f);
        drawScaledBitmap(tile, edge, switchTile, canvas);
        drawSwitchRow(paint, cardHeight, canvas, "蓝牙", tile, bluetoothIcon, BitmapFactoryHelper.isConnectionEnabled(context, 2) ? 1 : 0);
        tile.bottom = tile.top - gap;
        tile.top = tile.bottom - (cardHeight * 0.176f);
        tile.right = tile.left + (((float) width) * 0.19f);
        drawScaledBitmap(tile, edge, switchTile, canvas);
        drawSwitchRow(paint, cardHeight, canvas, "蜂窝", tile, cellularIcon, BitmapFactoryHelper.isConnectionEnabled(context, 1) ? 1 : 0);
        tile.bottom = tile.top - gap;
        tile.top = tile.bottom - (cardHeight * 0.176f);
        tile.right = tile.left + (((float) width) * 0.19f);
        drawScaledBitmap(tile, edge, switchTile, canvas);
        drawSwitchRow(paint, cardHeight, canvas, "WiFi", tile, wifiIcon, BitmapFactoryHelper.isConnectionEnabled(context, 0) ? 1 : 0);
        // Device model
        tile.left = tile.right + gap;
        tile.right = ((float) width) - gap;
        drawScaledBitmap(tile, strokeWidth, wideTile, canvas);
        paint.setTextSize(cardHeight * 0.1f);
        String model = Build.BRAND + " " + Build.MODEL;
        paint.setColor(ViewCompat.MEASURED_STATE_MASK);
        float[] modelBounds = BitmapFactoryHelper.measureText(model, paint);
        canvas.drawText(model, tile.centerX() - (modelBounds[0] / 2.0f), tile.centerY() + (0.45f * gap), paint);
        // The phone image starts one gap below the model tile. Its height is its width / 1.4: on a
        // 1000-wide card it is 257 wide and about 183.6 high.
        tile.top = tile.bottom + gap;
        float phoneWidth = ((float) width) * 0.257f;
        tile.right = tile.left + phoneWidth;
        tile.bottom = tile.top + (phoneWidth / 1.4f);
        canvas.drawBitmap(phoneImage, (Rect) null, tile, (Paint) null);
        // Two vertical gauges
        float phoneRight = tile.right;
        tile.left = phoneRight + (1.5f * gap);
        // The two gauges split the space right of the phone image. Each gets (width - phoneRight -
        // 3 * gap) / 2 and runs down to one gap above the bottom.
        tile.right = tile.left + ((((float) width) - phoneRight - (gap * 3.0f)) / 2.0f);
        tile.bottom = ((float) height) - gap;
        drawScaledBitmap(tile, edge, gaugeTile, canvas);
        bar.left = tile.left + edge;
        bar.top = tile.top + edge;
        bar.right = tile.right - strokeWidth;
        bar.bottom = tile.bottom - edge;
        paint.setColor(-10757698);
        // The gauge fill grows upward from the bottom by the ratio. A nonzero fill shorter than
        // its width is raised to a square so the rounded ends still fit.
        bar.top = bar.bottom - (bar.height() * BitmapFactoryHelper.getVolumeRatio(context));
        if (bar.height() > 0.0f && bar.height() < bar.width()) {
            bar.top = bar.bottom - bar.width();
        }
        canvas.drawRoundRect(bar, bar.width(), bar.width(), paint);
        bar.left = tile.centerX() - (0.05f * cardHeight);
        bar.right = tile.centerX() + (cardHeight * 0.05f);
        bar.bottom = tile.bottom - (0.07f * cardHeight);
        bar.top = bar.bottom - (0.1f * cardHeight);
        canvas.drawBitmap(leftGaugeIcon, (Rect) null, bar, (Paint) null);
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
        canvas.drawBitmap(rightGaugeIcon, (Rect) null, bar, (Paint) null);
        // The finished card has its corners rounded by 10 dp.
        return ImageLoader.roundBitmap(output, radius, -1, -1.0f);
    }

    public static Bitmap drawWeatherCard(int width, int height, Bitmap bitmap, Context context, int textColor, int layout, ActionContext actionContext, WeatherInfo weatherInfo, Paint paint) {
        // Any failure while drawing returns null instead of a bitmap, including a missing forecast
        // key or an unparsable icon code. Callers must handle null.
        try {
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            // A caller-supplied paint is reused and mutated, so it keeps the last shader, color,
            // text size, style and bold state set here.
            Paint paint2 = paint == null ? new Paint(1) : paint;
            if (bitmap == null) {
                paint2.setShader(new LinearGradient(0.0f, 0.0f, (float) width, 0.0f, new int[]{-525826, -2498321}, (float[]) null, Shader.TileMode.CLAMP));
                canvas.drawRect(new RectF(0.0f, 0.0f, (float) width, (float) height), paint2);
            } else {
                canvas.drawBitmap(bitmap, (Rect) null, new RectF(0.0f, 0.0f, (float) width, (float) height), (Paint) null);
            }
            // A non-numeric or out-of-range icon code throws here, and the outer catch turns that
            // into a null result.
            Bitmap weatherIcon = AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(weatherInfo.icon)]);
            Bitmap locationIcon = AdHelper.decodeRawBitmap(context, 2131558550);
            Calendar instance = Calendar.getInstance();
            String temperature = weatherInfo.temperature + "°";
            String city = actionContext.city;
            String date = String.format("%02d/%02d", new Object[]{Integer.valueOf(instance.get(2) + 1), Integer.valueOf(instance.get(5))});
            String condition = weatherInfo.condition;
            // Clears the gradient set for the default background; otherwise every later fill and
            // text draw through this paint would use it.
            paint2.setShader((Shader) null);
            float cardHeight = (float) height;
            float textSize = 0.1f * cardHeight;
            RectF box = new RectF();
            paint2.setColor(-3221003);
            paint2.setStyle(Paint.Style.FILL);
            // Any layout value other than 0 selects the forecast layout.
            if (layout == 0) {
                // Current weather only
                float margin = 0.07f * cardHeight;
                float cardWidth = (float) width;
                box.right = cardWidth - margin;
                box.top = margin;
                float halfWidth = cardWidth * 0.5f;
                box.left = box.right - halfWidth;
                float boxHeight = cardWidth * 0.2f;
                box.bottom = box.top + boxHeight;
                canvas.drawRoundRect(box, boxHeight, boxHeight, paint2);
                paint2.setTextSize(textSize);
                // A textColor of 0 selects the built-in defaults, so fully transparent black
                // cannot be requested as a custom color.
                paint2.setColor(textColor == 0 ? 1177299246 : textColor);
                float[] cityBounds = BitmapFactoryHelper.measureText(city, paint2);
                float iconSize = 0.1f * cardWidth;
                RectF iconRect = new RectF();
                // Centres the location icon and the city name together inside the pill; the city
                // text starts at the icon's right edge.
                iconRect.left = ((box.width() - iconSize - cityBounds[0]) / 2.0f) + box.left;
                iconRect.top = ((box.height() - iconSize) / 2.0f) + box.top;
                iconRect.right = iconRect.left + iconSize;
                iconRect.bottom = iconRect.top + iconSize;
                try {
                    canvas.drawBitmap(locationIcon, (Rect) null, iconRect, (Paint) null);
                } catch (Exception e) {
                    return null;
                }
                canvas.drawText(city, iconRect.right, (iconRect.centerY() + (cityBounds[1] / 2.0f)) - cityBounds[2], paint2);
                canvas.drawText(date, margin, (iconRect.centerY() + (cityBounds[1] / 2.0f)) - cityBounds[2], paint2);
                iconRect.left = cardWidth * 0.25f;
                iconRect.right = cardWidth * 0.75f;
                float iconHeight = (0.5f * cardHeight) / 1.05f;
                iconRect.top = (cardHeight - iconHeight) / 2.0f;
                iconRect.bottom = iconRect.top + iconHeight;
                canvas.drawBitmap(weatherIcon, (Rect) null, iconRect, (Paint) null);
                float temperatureSize = 0.17f * cardHeight;
                paint2.setTextSize(temperatureSize);
                paint2.setColor(textColor == 0 ? -1876154066 : textColor);
                float[] temperatureBounds = BitmapFactoryHelper.measureText(temperature, paint2);
                paint2.setTextSize(textSize);
                float[] conditionBounds = BitmapFactoryHelper.measureText(condition, paint2);
                // Temperature and condition are centred as a pair around the card's horizontal
                // middle, temperature first.
                float textX = halfWidth - ((temperatureBounds[0] + conditionBounds[0]) / 2.0f);
                paint2.setFakeBoldText(true);
                paint2.setTextSize(temperatureSize);
                float baseline = cardHeight - (2.5f * margin);
                canvas.drawText(temperature, textX, (baseline + (temperatureBounds[1] / 2.0f)) - temperatureBounds[2], paint2);
                paint2.setFakeBoldText(false);
                paint2.setTextSize(textSize);
                canvas.drawText(condition, textX + temperatureBounds[0], (baseline + (temperatureBounds[1] / 2.0f)) - temperatureBounds[2], paint2);
            } else {
                // Current weather with a forecast row for the following days
                String[] strArr = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                JSONObject today = parseWeatherJson(actionContext.day1);
                JSONObject day1 = parseWeatherJson(actionContext.day2);
                JSONObject day2 = parseWeatherJson(actionContext.day3);
                JSONObject day3 = parseWeatherJson(actionContext.day4);
                JSONObject day4 = parseWeatherJson(actionContext.day5);
                JSONObject day5 = parseWeatherJson(actionContext.day6);
                // temp2 is shown before temp1, here and in every forecast slot. getString throws
                // when a key is missing.
                String todayRange = today.getString("temp2") + "°/" + today.getString("temp1") + "°";
                box.left = textSize;
                box.top = textSize;
                float cardWidth = (float) width;
                float boxWidth = 0.2f * cardWidth;
                box.right = box.left + boxWidth;
                float boxHeight = cardWidth * 0.1f;
                box.bottom = box.top + boxHeight;
                canvas.drawRoundRect(box, boxHeight, boxHeight, paint2);
                float iconSize = 0.05f * cardWidth;
                paint2.setTextSize(textSize);
                paint2.setColor(textColor == 0 ? 1177299246 : textColor);
                float[] cityBounds = BitmapFactoryHelper.measureText(city, paint2);
                RectF iconRect = new RectF();
                iconRect.left = ((box.width() - iconSize - cityBounds[0]) / 2.0f) + box.left;
                iconRect.top = ((box.height() - iconSize) / 2.0f) + box.top;
                iconRect.right = iconRect.left + iconSize;
                iconRect.bottom = iconRect.top + iconSize;
                canvas.drawBitmap(locationIcon, (Rect) null, iconRect, (Paint) null);
                canvas.drawText(city, iconRect.right, (iconRect.centerY() + (cityBounds[1] / 2.0f)) - cityBounds[2], paint2);
                float[] dateBounds = BitmapFactoryHelper.measureText(date, paint2);
                canvas.drawText(date, box.centerX() - (dateBounds[0] / 2.0f), (box.bottom + (dateBounds[1] * 1.1f)) - dateBounds[2], paint2);
                paint2.setFakeBoldText(true);
                paint2.setTextSize(cardHeight * 0.14f);
                paint2.setColor(textColor == 0 ? -1876154066 : textColor);
                float[] rangeBounds = BitmapFactoryHelper.measureText(todayRange, paint2);
                canvas.drawText(todayRange, box.right + textSize, (box.centerY() + (rangeBounds[1] / 2.0f)) - rangeBounds[2], paint2);
                float[] conditionBounds = BitmapFactoryHelper.measureText(condition, paint2);
                paint2.setFakeBoldText(false);
                float conditionX = ((box.right + textSize) + (rangeBounds[0] / 2.0f)) - (conditionBounds[0] / 2.0f);
                canvas.drawText(condition, conditionX, (box.centerY() + (rangeBounds[1] / 2.0f)) - rangeBounds[2] + rangeBounds[1], paint2);
                box.right = cardWidth - textSize;
                box.left = box.right - (1.05f * boxWidth);
                box.top = 0.6f * textSize;
                box.bottom = box.top + boxWidth;
                canvas.drawBitmap(weatherIcon, (Rect) null, box, (Paint) null);
                paint2.setTextSize(cardHeight * 0.07f);
                // Slots are sized from a fixed sample string rather than the real ranges, so every
                // slot has the same width whatever the temperatures are.
                float[] sampleBounds = BitmapFactoryHelper.measureText("30°/30°", paint2);
                float slotIconSize = boxWidth - (1.5f * textSize);
                RectF slot = new RectF();
                slot.left = ((sampleBounds[0] / 2.0f) + textSize) - (slotIconSize / 2.0f);
                slot.right = slot.left + slotIconSize;
                slot.top = cardHeight * 0.5f;
                slot.bottom = slot.top + slotIconSize;
                drawTextPair(canvas, AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day1.getString("icon"))]), slot, sampleBounds[0], cardHeight, textSize, paint2, day1.getString("temp2") + "°/" + day1.getString("temp1") + "°", "明日");
                // Spaces the five forecast slots so the last centre mirrors the first around the
                // card's middle. With a width of 1000 and a first centre at 100, the step is 200
                // and the centres fall at 100, 300, 500, 700 and 900.
                float step = (cardWidth - (slot.centerX() * 2.0f)) / 4.0f;
                slot.offset(step, 0.0f);
                Bitmap day2Icon = AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day2.getString("icon"))]);
                // The first slot is labelled tomorrow without consulting the calendar, so the
                // calendar starts two days ahead here. Each later slot moves it by one more day.
                instance.add(5, 2);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
                // the Sunday-first name array.
                drawTextPair(canvas, day2Icon, slot, sampleBounds[0], cardHeight, textSize, paint2, day2.getString("temp2") + "°/" + day2.getString("temp1") + "°", strArr[instance.get(7) - 1]);
                slot.offset(step, 0.0f);
                instance.add(5, 1);
                drawTextPair(canvas, AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day3.getString("icon"))]), slot, sampleBounds[0], cardHeight, textSize, paint2, day3.getString("temp2") + "°/" + day3.getString("temp1") + "°", strArr[instance.get(7) - 1]);
                slot.offset(step, 0.0f);
                instance.add(5, 1);
                drawTextPair(canvas, AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day4.getString("icon"))]), slot, sampleBounds[0], cardHeight, textSize, paint2, day4.getString("temp2") + "°/" + day4.getString("temp1") + "°", strArr[instance.get(7) - 1]);
                slot.offset(step, 0.0f);
                instance.add(5, 1);
                drawTextPair(canvas, AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsSecond[Integer.parseInt(day5.getString("icon"))]), slot, sampleBounds[0], cardHeight, textSize, paint2, day5.getString("temp2") + "°/" + day5.getString("temp1") + "°", strArr[instance.get(7) - 1]);
            }
            return ImageLoader.roundBitmap(output, AdHelper.dpToPx(context, 10), -1, -1.0f);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Draws the card bitmaps: weather, countdown and anniversary cards.
     */

    public static Bitmap drawWeatherPoster(int width, int height, Bitmap background, Context context, int textColor, int layoutStyle, WeatherInfo weatherInfo, Paint reusablePaint) {
        Bitmap cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        // A caller-supplied paint is changed in place (shader, colour, size, bold, style) and is
        // not restored before returning.
        Paint textPaint = reusablePaint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : reusablePaint;

        if (background == null) {
            int[] c = {0xFF799EED, 0xFFA3D1FF};
            Shader mShader = new LinearGradient(0, 0, width, height, c, null, Shader.TileMode.CLAMP);
            textPaint.setShader(mShader);
            RectF rf = new RectF(0.0f, 0.0f, width, height);
            canvas.drawRect(rf, textPaint);
        } else {
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }

        String tWeatherStr = TextBuilder.concat(new StringBuilder(), weatherInfo.temperature, "°");
        String tWeatherWindStr = weatherInfo.city + "  " + weatherInfo.condition;
        String tWindStr = weatherInfo.windDir;
        String tWindLevelStr = TextBuilder.concat(new StringBuilder(), weatherInfo.windSpeed, "级");
        String tShiDu = weatherInfo.humidity;

        // The gradient shader must be cleared here; otherwise every later text and box drawn with
        // this paint would take the gradient instead of its own colour.
        textPaint.setShader(null);
        // icon must parse as an integer inside resIdsThird's range; otherwise parseInt or the
        // array lookup throws and no card is drawn.
        int resId = Integer.parseInt(weatherInfo.icon);
        Bitmap bWeatherIcon = AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsThird[resId]);
        Bitmap bImgMenuBarKachuSun = AdHelper.decodeRawBitmap(context, 2131558548);
        // A textColor of 0 means "use defaults". 0xB3 alpha is about 70% opacity for captions and
        // 0x66 about 40% for values. A non-zero colour is used for both.
        int mainTextColor = textColor == 0 ? 0xB32C292E : textColor;
        int tMainTextColor = textColor == 0 ? 0x662C292E : textColor;
        int mBoxTxtColor = 0x66FFFFFF;
        if (layoutStyle == 0) {
            float margin = height * 0.06f;
            if (textColor == 0) {
                textPaint.setColor(0xffffffff);
            } else {
                textPaint.setColor(textColor);
            }
            textPaint.setTextSize(height * 0.25f);
            textPaint.setFakeBoldText(true);
            float[] bounds1 = BitmapFactoryHelper.measureText(tWeatherStr, textPaint);
            float off1 = bounds1[1] / 2.0f + height * 0.18f - bounds1[2];
            canvas.drawText(tWeatherStr, margin, off1, textPaint);

            RectF bounds = new RectF();
            bounds.left = width * 0.6f;
            bounds.top = height * 0.05f;
            bounds.right = bounds.left + width * 0.3f;
            // The height follows the icon's aspect ratio. For example, width 400 gives a 120-wide
            // slot, and a 100x50 icon then gets 60 of height.
            bounds.bottom = bounds.top + (width * 0.3f) / ((float) bWeatherIcon.getWidth() / bWeatherIcon.getHeight());
            canvas.drawBitmap(bWeatherIcon, null, bounds, null);

            // The rect is reused. After this block it holds the small icon, and the next text is
            // centred on its centreY, so this block must run first.
            bounds.left = margin;
            bounds.top = height * 0.38f;
            bounds.right = bounds.left + width * 0.1f;
            bounds.bottom = bounds.top + width * 0.1f;
            canvas.drawBitmap(bImgMenuBarKachuSun, null, bounds, null);

            textPaint.setFakeBoldText(false);
            textPaint.setTextSize(height * 0.1f);
            float[] bounds2 = BitmapFactoryHelper.measureText(tWeatherWindStr, textPaint);
            float off2 = bounds2[1] / 2.0f + bounds.centerY() - bounds2[2];
            canvas.drawText(tWeatherWindStr, bounds.right + margin / 2f, off2, textPaint);

            // Three square boxes with gaps of margin/4 fill the width between the two outer
            // margins. For example, width 400 and height 200 give margin 12, so each box is (400 -
            // 30) / 3 ≈ 123.3 wide and the right edge lands at 388.
            float wdWd = (width - margin * 2 - margin / 2f) / 3;
            bounds.left = margin;
            bounds.top = height * 0.6f;
            bounds.right = bounds.left + wdWd;
            bounds.bottom = bounds.top + wdWd;

            textPaint.setColor(mBoxTxtColor);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(height * 0.07f);
            canvas.drawRoundRect(bounds, margin, margin, textPaint);

            String tMainTextStr = "风向";
            float[] tMainTextBounds = BitmapFactoryHelper.measureText(tMainTextStr, textPaint);
            textPaint.setColor(mainTextColor);
            // The caption sits above the box centre (offset by [2] * 4) and the value below it
            // (offset by [2] * 3). Both use the text size set before the box was drawn.
            off2 = tMainTextBounds[1] / 2.0f + bounds.centerY() - tMainTextBounds[2] * 4;
            canvas.drawText("风向", bounds.centerX() - tMainTextBounds[0] / 2f, off2, textPaint);
            float[] tSubTextBounds = BitmapFactoryHelper.measureText(tWindStr, textPaint);
            textPaint.setColor(tMainTextColor);
            off2 = tSubTextBounds[1] / 2.0f + bounds.centerY() + tSubTextBounds[2] * 3;
            canvas.drawText(tWindStr, bounds.centerX() - tSubTextBounds[0] / 2f, off2, textPaint);

            // Moves the box right by its own width plus the margin/4 gap.
            bounds.offset(bounds.width() + margin / 4, 0);
            textPaint.setColor(mBoxTxtColor);
            canvas.drawRoundRect(bounds, margin, margin, textPaint);

            tMainTextStr = "风速";
            tMainTextBounds = BitmapFactoryHelper.measureText(tMainTextStr, textPaint);
            textPaint.setColor(mainTextColor);
            off2 = tMainTextBounds[1] / 2.0f + bounds.centerY() - tMainTextBounds[2] * 4;
            canvas.drawText("风速", bounds.centerX() - tMainTextBounds[0] / 2f, off2, textPaint);
            tSubTextBounds = BitmapFactoryHelper.measureText(tWindLevelStr, textPaint);
            textPaint.setColor(tMainTextColor);
            off2 = tSubTextBounds[1] / 2.0f + bounds.centerY() + tSubTextBounds[2] * 3;
            canvas.drawText(tWindLevelStr, bounds.centerX() - tSubTextBounds[0] / 2f, off2, textPaint);

            bounds.offset(bounds.width() + margin / 4, 0);
            textPaint.setColor(mBoxTxtColor);
            canvas.drawRoundRect(bounds, margin, margin, textPaint);

            tMainTextStr = "湿度";
            tMainTextBounds = BitmapFactoryHelper.measureText(tMainTextStr, textPaint);
            textPaint.setColor(mainTextColor);
            off2 = tMainTextBounds[1] / 2.0f + bounds.centerY() - tMainTextBounds[2] * 4;
            canvas.drawText("湿度", bounds.centerX() - tMainTextBounds[0] / 2f, off2, textPaint);
            tSubTextBounds = BitmapFactoryHelper.measureText(tShiDu, textPaint);
            textPaint.setColor(tMainTextColor);
            off2 = tSubTextBounds[1] / 2.0f + bounds.centerY() + tSubTextBounds[2] * 3;
            canvas.drawText(tShiDu, bounds.centerX() - tSubTextBounds[0] / 2f, off2, textPaint);

        } else {
            Bitmap bImgMenuBarKachuFw = AdHelper.decodeRawBitmap(context, 2131558599);
            Bitmap bImgMenuBarKachuFs = AdHelper.decodeRawBitmap(context, 2131558521);
            Bitmap bImgMenuBarKachuSd = AdHelper.decodeRawBitmap(context, 2131558560);

            float margin = height * 0.1f;
            float wd = height * 0.15f;

            RectF bounds = new RectF();
            bounds.left = wd;
            bounds.top = margin;
            bounds.right = bounds.left + wd;
            bounds.bottom = bounds.top + wd;
            canvas.drawBitmap(bImgMenuBarKachuSun, null, bounds, null);

            textPaint.setTextSize(margin);
            textPaint.setColor(0xffffffff);
            float[] bounds2 = BitmapFactoryHelper.measureText(tWeatherWindStr, textPaint);
            float off2 = bounds2[1] / 2.0f + bounds.centerY() - bounds2[2];
            canvas.drawText(tWeatherWindStr, bounds.right + wd / 4f, off2, textPaint);

            bounds.left = wd * 0.5f;
            bounds.top = height * 0.5f - height * 0.25f;
            bounds.right = bounds.left + height * 0.45f;
            bounds.bottom = bounds.top + (height * 0.45f) / ((float) bWeatherIcon.getWidth() / bWeatherIcon.getHeight());
            canvas.drawBitmap(bWeatherIcon, null, bounds, null);

            textPaint.setTextSize(height * 0.25f);
            textPaint.setColor(0xffffffff);
            textPaint.setFakeBoldText(true);
            canvas.drawText(tWeatherStr, wd, height - margin, textPaint);

            // Height of each of the three info boxes on the right
            float boxHeight = (height - margin * 4) / 3;
            bounds.left = width * 0.45f;
            bounds.top = margin;
            bounds.right = width - wd;
            bounds.bottom = bounds.top + boxHeight;

            textPaint.setColor(mBoxTxtColor);
            textPaint.setStyle(Paint.Style.FILL);
            // A corner radius equal to the box height gives pill-shaped ends.
            canvas.drawRoundRect(bounds, boxHeight, boxHeight, textPaint);

            float iconHalf = height * 0.05f;
            RectF bIcon = new RectF();
            bIcon.left = bounds.left + wd;
            bIcon.right = bIcon.left + margin;
            bIcon.top = bounds.centerY() - iconHalf;
            bIcon.bottom = bounds.centerY() + iconHalf;
            canvas.drawBitmap(bImgMenuBarKachuFw, null, bIcon, null);

            textPaint.setFakeBoldText(false);
            textPaint.setTextSize(margin);
            // Only "风向" is measured. All three labels are two characters, so this one measurement
            // sets the baseline and the value's x position in every row.
            float[] bounds3 = BitmapFactoryHelper.measureText("风向", textPaint);

            textPaint.setColor(mainTextColor);
            canvas.drawText("风向", bIcon.right + wd / 4f, bounds3[1] / 2.0f + bounds.centerY() - bounds3[2], textPaint);

            textPaint.setColor(tMainTextColor);
            canvas.drawText(tWindStr, bIcon.right + wd + bounds3[0], bounds3[1] / 2.0f + bounds.centerY() - bounds3[2], textPaint);

            bounds.offset(0, boxHeight + margin);
            textPaint.setColor(mBoxTxtColor);
            canvas.drawRoundRect(bounds, boxHeight, boxHeight, textPaint);

            bIcon.left = bounds.left + wd;
            bIcon.right = bIcon.left + margin;
            bIcon.top = bounds.centerY() - iconHalf;
            bIcon.bottom = bounds.centerY() + iconHalf;
            canvas.drawBitmap(bImgMenuBarKachuFs, null, bIcon, null);

            textPaint.setColor(mainTextColor);
            canvas.drawText("风速", bIcon.right + wd / 4f, bounds3[1] / 2.0f + bounds.centerY() - bounds3[2], textPaint);

            textPaint.setColor(tMainTextColor);
            canvas.drawText(tWindLevelStr, bIcon.right + wd + bounds3[0], bounds3[1] / 2.0f + bounds.centerY() - bounds3[2], textPaint);

            bounds.offset(0, boxHeight + margin);
            textPaint.setColor(mBoxTxtColor);
            canvas.drawRoundRect(bounds, boxHeight, boxHeight, textPaint);

            bIcon.left = bounds.left + wd;
            bIcon.right = bIcon.left + margin;
            bIcon.top = bounds.centerY() - iconHalf;
            bIcon.bottom = bounds.centerY() + iconHalf;
            canvas.drawBitmap(bImgMenuBarKachuSd, null, bIcon, null);

            textPaint.setColor(mainTextColor);
            canvas.drawText("湿度", bIcon.right + wd / 4f, bounds3[1] / 2.0f + bounds.centerY() - bounds3[2], textPaint);

            textPaint.setColor(tMainTextColor);
            canvas.drawText(tShiDu, bIcon.right + wd + bounds3[0], bounds3[1] / 2.0f + bounds.centerY() - bounds3[2], textPaint);
        }

        // Every card is returned with 10 dp rounded corners.
        return ImageLoader.roundBitmap(cardBitmap, AdHelper.dpToPx(context, 10), -1, -1);
    }

    public static Bitmap drawCountdownPoster(int width, int height, Bitmap background, Context context, int color, int lbgcolor,
            Paint reusablePaint, String eventName, Calendar cData) {
        if (lbgcolor == 0) {
            lbgcolor = 0xff000000;
        }
        int tColor = color == 0 ? 0xffffffff : color;
        Calendar dCountDown = cData;
        // With no date, the target is 1 January of this year at the current time of day, moved to
        // next year once that moment has passed.
        if (cData == null) {
            dCountDown = Calendar.getInstance();
            dCountDown.set(Calendar.DAY_OF_MONTH, 1);
            dCountDown.set(Calendar.MONTH, 0);
            if (dCountDown.before(Calendar.getInstance())) {
                dCountDown.add(Calendar.YEAR, 1);
            }
        }
        String sEventStr = eventName == null ? "元旦倒计时" : eventName;
        RectF rf = new RectF(0.0f, 0.0f, width, height);
        Bitmap cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint textPaint = reusablePaint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : reusablePaint;
        Canvas canvas = new Canvas(cardBitmap);

        RectF mRsLabelBg = new RectF(0.0f, 0.0f, width, height * 0.26f);
        if (background == null) {
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, rf.height(), new int[]{0xFFE8DEFF, 0xFFFAF6ED}, null, Shader.TileMode.CLAMP);
            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setShader(linearGradient);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rf, linePaint);
            // 画格子
            Paint egPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            egPaint.setColor(0x60FFFFFF);
            egPaint.setStrokeWidth(AdHelper.dpToPx(context, 1));
            int bglw = AdHelper.dpToPx(context, 8);
            // Integer division drops a partial last cell, so no line is drawn at the right or
            // bottom edge. For example, a width of 300 px with 8 dp = 24 px gives 12 lines at x =
            // 0 to 264.
            for (int i = 0; i < width / bglw; i ++) {
                canvas.drawLine(i * bglw, 0, i * bglw, height, egPaint);
            }
            for (int i = 0; i < height / bglw; i ++) {
                canvas.drawLine(0, i * bglw, width, i * bglw, egPaint);
            }
            // 顶部标题栏
            linearGradient = new LinearGradient(0, 0, 0, mRsLabelBg.height(), new int[]{0xFFC492FC, 0xFFE3C7FF}, null, Shader.TileMode.CLAMP);
            linePaint.setShader(linearGradient);
            canvas.drawRect(mRsLabelBg, linePaint);

        } else {
            // Scales and centre-crops the background to fill the card exactly.
            Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(background, width, height);
            canvas.drawBitmap(scaledBitmap, null, rf, null);
        }

        textPaint.setColor(tColor);
        textPaint.setTextSize(height * 0.1f);
        float[] bounds3 = BitmapFactoryHelper.measureText(sEventStr, textPaint);
        canvas.drawText(sEventStr, (width - bounds3[0]) / 2, mRsLabelBg.height() / 2 + bounds3[1] / 2.0f - bounds3[2], textPaint);

        textPaint.setColor(lbgcolor);
        // The big number uses its own paint so its size and bold do not alter textPaint. Only the
        // typeface is shared.
        Paint tPainStore = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPainStore.setTypeface(textPaint.getTypeface());
        tPainStore.setColor(lbgcolor);
        tPainStore.setTextSize(height * 0.25f);
        tPainStore.setFakeBoldText(true);

        Calendar c = Calendar.getInstance();
        String nTimeStr = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
        String nTimeNumStr = "";
        // A target in the past or at this instant shows "0" days.
        if (c.before(dCountDown)) {
            Calendar s = Calendar.getInstance();
            // A copy is passed so the caller's Calendar is not handed on.
            s.setTimeInMillis(dCountDown.getTimeInMillis());
            nTimeNumStr += DateFormatConstants.daysBetween(c, s);
        } else {
            nTimeNumStr += "0";
        }
        float[] bounds11 = BitmapFactoryHelper.measureText(nTimeNumStr, tPainStore);
        float[] bounds = BitmapFactoryHelper.measureText(nTimeStr, textPaint);
        float[] bounds2 = BitmapFactoryHelper.measureText("天", textPaint);
        float mTxtHeight = bounds[1] + bounds11[1];
        // The number and date lines are centred as one block on 37% of the height, measured below
        // the header band. For example, height 200 gives a 52-high header and a centre offset of
        // 74.
        float mTxtBaseline = height * 0.37f - mTxtHeight / 2;
        canvas.drawText(nTimeNumStr,
                (width - bounds11[0] - bounds2[0]) / 2,
                mRsLabelBg.height() + bounds11[1] - bounds11[2] + mTxtBaseline, tPainStore);
        canvas.drawText(nTimeStr, (width - bounds[0]) / 2, mRsLabelBg.height() + bounds11[1] + bounds[1] - bounds[2] + mTxtBaseline, textPaint);
        // Set bold just before "天", so the date above stays regular. The caller's paint is left
        // bold.
        textPaint.setFakeBoldText(true);
        // "天" starts right after the number on the same baseline, and the pair together is centred
        // horizontally.
        canvas.drawText("天", (width - bounds11[0] - bounds2[0]) / 2 + bounds11[0]
                , mRsLabelBg.height() + bounds11[1] - bounds11[2] + mTxtBaseline, textPaint);

        return ImageLoader.roundBitmap(cardBitmap, AdHelper.dpToPx(context, 10), -1, -1);
    }

    public static Bitmap drawAnniversaryPoster(int width, int height, Bitmap background, Context context, int tColor, int lbgcolor,
            String eventName, Calendar cData) {
        if (tColor == 0)
            tColor = 0xffffffff;
        String sEventStr = eventName == null ? "和你相遇相识到相知" : eventName;
        // lbgcolor chooses both the default background and the layout. 0 and 1 are left-aligned,
        // and any other value is centred.
        Bitmap bImg = background == null
                ? BitmapFactoryHelper.scaleBitmap(width, height, AdHelper.decodeRawBitmap(context, lbgcolor == 0 ? 2131558404 : 2131558403))
                : background;

        Bitmap cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bImg, null, new RectF(0, 0, width, height), paint);

        Calendar c = Calendar.getInstance();
        String[] time = {"日", "一", "二", "三", "四", "五", "六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array from "日".
        String nTimeWNum = TextBuilder.startWith("星期").append(time[c.get(Calendar.DAY_OF_WEEK) - 1]).toString();

        String nTimeNumStr = c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH);
        // Shown unchanged when no date is given.
        String mDayStr = "365天";
        if (cData != null) {
            Calendar dCountDown = Calendar.getInstance();
            // Works on a copy, so the caller's Calendar is not passed on.
            dCountDown.setTimeInMillis(cData.getTimeInMillis());
            mDayStr = DateFormatConstants.daysBetween(dCountDown, c) + "天";
        }
        if (lbgcolor == 0 || lbgcolor == 1) {

            int wdMargin = AdHelper.dpToPx(context, 15);
            paint.setColor(tColor);
            float smallTextSize = height * 0.08f;
            paint.setTextSize(smallTextSize);
            float[] bounds0 = BitmapFactoryHelper.measureText(sEventStr, paint);
            canvas.drawText(sEventStr, wdMargin, height * 0.15f + bounds0[1] / 2.0f - bounds0[2], paint);

            paint.setTextSize(height * 0.2f);
            paint.setFakeBoldText(true);
            float[] bounds1 = BitmapFactoryHelper.measureText(mDayStr, paint);
            canvas.drawText(mDayStr, wdMargin, height * 0.35f + bounds1[1] / 2.0f - bounds1[2], paint);

            paint.setTextSize(smallTextSize);
            float[] bounds = BitmapFactoryHelper.measureText(nTimeNumStr, paint);

            RectF rLabel = new RectF();
            rLabel.left = wdMargin;
            rLabel.top = height * 0.6f;
            float labelHeight;
            // Style 0 stacks date and weekday in a label three text-heights tall. Style 1 puts
            // them side by side in one two text-heights tall.
            if (lbgcolor == 0) {
                rLabel.right = bounds[0] + wdMargin * 2 + rLabel.left;
                labelHeight = bounds[1] * 3;
            } else {
                float[] boundsW = BitmapFactoryHelper.measureText(nTimeWNum, paint);
                rLabel.right = bounds[0] + wdMargin * 3 + rLabel.left + boundsW[0];
                labelHeight = bounds[1] * 2;
            }
            rLabel.bottom = rLabel.top + labelHeight;

            paint.setColor(0x60000000);
            canvas.drawRoundRect(rLabel, rLabel.width(), rLabel.width(), paint);
            paint.setColor(tColor);
            paint.setFakeBoldText(false);
            if (lbgcolor == 0) {
                canvas.drawText(nTimeNumStr, wdMargin * 2, rLabel.centerY() - bounds[2], paint);
                canvas.drawText(nTimeWNum, wdMargin * 2, rLabel.centerY() + bounds[1] - bounds[2], paint);
            } else {
                canvas.drawText(nTimeNumStr, wdMargin * 2, rLabel.centerY() + bounds[1] / 2.0f - bounds[2], paint);
                canvas.drawText(nTimeWNum, wdMargin * 3 + bounds[0], rLabel.centerY() + bounds[1] / 2.0f - bounds[2], paint);
            }

        } else {
            float padding = width * 0.05f;
            paint.setColor(tColor);
            paint.setTextSize(height * 0.2f);
            paint.setFakeBoldText(true);
            float[] bounds = BitmapFactoryHelper.measureText(mDayStr, paint);
            // Integer division here rounds the centre down by half a pixel on odd widths.
            float centerX = width / 2;
            canvas.drawText(mDayStr, centerX - bounds[0] / 2, height * 0.5f + bounds[1] / 2.0f - bounds[2], paint);

            paint.setTextSize(height * 0.08f);
            paint.setFakeBoldText(false);
            float[] bounds0 = BitmapFactoryHelper.measureText(sEventStr, paint);
            // The event line is placed above the day count, using the big text's height so the two
            // do not overlap.
            canvas.drawText(sEventStr, centerX - bounds0[0] / 2, bounds0[1] / 2.0f + height * 0.45f - bounds[1] / 2.0f - bounds0[2], paint);

            RectF rLabel = new RectF();
            rLabel.top = bounds[1] / 2.0f + height * 0.53f;
            rLabel.bottom = rLabel.top + bounds0[1] * 1.5f;
            float[] boundsAll = BitmapFactoryHelper.measureText(nTimeNumStr + nTimeWNum, paint);
            // The date starts one padding in and the weekday two paddings after it, leaving one
            // padding on the right. For example, width 400 gives padding 20 and adds 80 to the
            // text width.
            float labelPadding = padding * 4;
            rLabel.left = (width - (boundsAll[0] + labelPadding)) / 2;
            rLabel.right = rLabel.left + boundsAll[0] + labelPadding;

            paint.setColor(0x60000000);
            canvas.drawRoundRect(rLabel, rLabel.width(), rLabel.width(), paint);
            paint.setColor(tColor);
            canvas.drawText(nTimeNumStr, rLabel.left + padding, boundsAll[1] / 2.0f + rLabel.centerY() - boundsAll[2], paint);
            float[] boundsNum = BitmapFactoryHelper.measureText(nTimeNumStr, paint);
            canvas.drawText(nTimeWNum, padding * 3 + rLabel.left + boundsNum[0], boundsNum[1] / 2.0f + rLabel.centerY() - boundsNum[2], paint);
        }

        return ImageLoader.roundBitmap(cardBitmap, AdHelper.dpToPx(context, 10), -1, -1);
    }

    /**
     * 日历插件卡片渲染
     * <p>
     * 输入：调用方提供的数值/文本/配置
     * 输出：最终生成的 Bitmap 图片
     */

    /* ==================================================================== */
    /*  组件一：农历日期卡片（Lunar Date Card）                           */
    /* ==================================================================== */

    /**
     * 绘制农历日期组合横幅，展示当前日期、农历和电池电量。
     *
     * @param width        目标图片宽度（px）
     * @param height       目标图片高度（px）
     * @param background   背景图；null 时使用渐变背景
     * @param context      应用上下文（加载图标、获取电池等）
     * @param textColor    文字颜色；0 时自动取白色
     * @param paint        复用画笔；null 时自动创建
     * @return             最终组装好的卡片位图
     */
    @NonNull
    public static Bitmap drawLunarDateCard(int width, int height, @Nullable Bitmap background,
                                           @NonNull Context context, int textColor, @Nullable Paint paint) {

        // 0 is fully transparent black in ARGB, so it cannot be passed as a real color. It stands
        // for white.
        if (textColor == 0) textColor = Color.WHITE;
        final Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(resultBitmap);
        // The filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
        // including the drawBitmap calls that pass a null paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // 资源加载 + 着色
        final Bitmap sunSourceBitmap  = AdHelper.decodeRawBitmap(context, 2131558519);
        final Bitmap moonSourceBitmap = AdHelper.decodeRawBitmap(context, 2131558522);
        final Bitmap coloredSunBitmap  = applyColorMask(textColor, sunSourceBitmap);
        final Bitmap coloredMoonBitmap = applyColorMask(textColor, moonSourceBitmap);

        // A caller's paint is changed here (shader, text size and color) and is not restored
        // afterwards.
        final Paint drawPaint = (paint == null) ? new Paint(Paint.ANTI_ALIAS_FLAG) : paint;
        final int cornerRadiusPx = AdHelper.dpToPx(context, 10);

        // ---------------- 背景层 ----------------
        if (background == null) {
            drawPaint.setShader(new LinearGradient(0, 0, width, height,
                    new int[]{0xFF9CFFB9, 0xFF4F92FF}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(new RectF(0, 0, width, height), drawPaint);
        } else {
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }
        // The shader is cleared so later text draws in the flat text color instead of the
        // gradient.
        drawPaint.setShader(null);

        final RectF drawingRect = new RectF();

        // ---------------- 右上日图标区 + 电池信息 ----------------
        final float padLeft      = width * 0.08F;
        final float padTopIcon  = width * 0.17F;
        final float sunWidth     = width * 0.18F;
        final float sunHeight    = sunWidth;
        drawingRect.right  = width * 0.90F;
        drawingRect.left   = drawingRect.right - sunWidth;
        drawingRect.top    = padTopIcon;
        // The icon is half as tall as it is wide. For width 400: left 288, right 360, top 68,
        // bottom 104.
        drawingRect.bottom = drawingRect.top + sunHeight / 2;
        canvas.drawBitmap(coloredSunBitmap, null, drawingRect, null);

        // 电池百分比
        drawPaint.setTextSize(width * 0.05F);
        final String batteryText = BitmapFactoryHelper.getBatteryLevel(context) + "%";
        final Calendar now = Calendar.getInstance();
        drawPaint.setColor(textColor);
        final float[] batteryTextMetrics = BitmapFactoryHelper.measureText(batteryText, drawPaint);
        // The battery text is centred on the sun icon's rect, so it is drawn over the icon.
        canvas.drawText(batteryText,
                drawingRect.centerX() - batteryTextMetrics[0] / 2,
                drawingRect.centerY() + batteryTextMetrics[1] / 2 - batteryTextMetrics[2],
                drawPaint);

        // ---------------- 左上日期区 ----------------
        final int year    = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added when the month is formatted.
        final int month   = now.get(Calendar.MONTH);
        final int day     = now.get(Calendar.DATE);
        final String dateText = String.format("%d/%02d/%02d", year, month + 1, day);
        final String lunarText = TextBuilder.of(" 农历 ").append(getLunarDate()).toString();

        drawPaint.setTextSize(width * 0.10F);
        final float[] dateTextMetrics = BitmapFactoryHelper.measureText(dateText, drawPaint);
        // The date baseline uses the sun rect's centerY, which puts it on the same row.
        // drawingRect must still hold the sun rect here; it is reassigned only below.
        canvas.drawText(dateText,
                padLeft,
                drawingRect.centerY() + dateTextMetrics[1] / 2 - dateTextMetrics[2],
                drawPaint);

        // ---------------- 左下农历区 ----------------
        final float padBottomMoon  = height - padTopIcon;
        final float moonWidth      = width * 0.18F;
        drawingRect.left   = padLeft;
        drawingRect.right  = drawingRect.left + moonWidth;
        // For width 400 the moon is 72 × 48.
        final float moonHeight    = moonWidth / 1.5F;
        drawingRect.bottom = padBottomMoon;
        drawingRect.top    = drawingRect.bottom - moonHeight;
        canvas.drawBitmap(coloredMoonBitmap, null, drawingRect, null);

        drawPaint.setTextSize(width * 0.10F);
        final float[] lunarTextMetrics = BitmapFactoryHelper.measureText(lunarText, drawPaint);
        // The lunar text starts at the moon's right edge. The leading space in " 农历 " provides the
        // gap.
        canvas.drawText(lunarText,
                drawingRect.right,
                drawingRect.centerY() + lunarTextMetrics[1] / 2 - lunarTextMetrics[2],
                drawPaint);

        // ---------------- 输出带圆角的位图 ----------------
        return ImageLoader.roundBitmap(resultBitmap, cornerRadiusPx, Color.WHITE, -1);
    }

    /* ==================================================================== */
    /*  组件二一：纪念日卡片（Anniversary Card）                           */
    /* ==================================================================== */

    /**
     * 绘制纪念日天数卡片，展示距某一纪念日已过的天数。
     *
     * @param width          目标图片宽度（px）
     * @param height         目标图片高度（px）
     * @param background     背景图；null 时加载内置背景
     * @param context        应用上下文
     * @param color          文字颜色；0 时自动取黑色
     * @param paint          复用画笔；null 时自动创建
     * @param style          背景样式：0 与非 0 选用不同的内置背景
     * @param hasShadow      是否启用图片阴影
     * @param anniversaryName 纪念日名称；null 时取默认值 "纪念日"
     * @param targetDate     目标纪念日日期；null 时显示 365
     * @return               最终组装好的卡片位图
     */
    @NonNull
    public static Bitmap drawAnniversaryCard(int width, int height, @Nullable Bitmap background,
                                             @NonNull Context context, int color, @Nullable Paint paint,
                                             int style, boolean hasShadow,
                                             @Nullable String anniversaryName,
                                             @Nullable Calendar targetDate) {

        // Only the built-in image is pre-scaled to width × height. A supplied background is
        // stretched by drawBitmap into the full rect.
        final Bitmap baseBitmap = (background == null)
                ? BitmapFactoryHelper.scaleBitmap(width, height,
                  AdHelper.decodeRawBitmap(context, style == 0 ? 2131558406 : 2131558405))
                : background;

        if (color == 0) color = Color.BLACK;
        final Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(resultBitmap);
        final Paint drawPaint = (paint == null) ? new Paint(Paint.ANTI_ALIAS_FLAG) : paint;

        // Unlike the other cards, this passes drawPaint, so any state a caller-supplied paint
        // carries also applies to the background.
        canvas.drawBitmap(baseBitmap, null, new RectF(0, 0, width, height), drawPaint);

        final String markerText = (anniversaryName == null) ? "纪念日" : anniversaryName;
        final Calendar now = Calendar.getInstance();
        // Month and day are not zero-padded here, unlike the other cards.
        final String dateRangeText = now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DATE);
        final String dayCountText;
        if (targetDate != null) {
            final Calendar targetCopy = Calendar.getInstance();
            // The value is copied into a fresh Calendar, so the caller's instance is never handed
            // on. Only the millis are copied; the copy uses the default time zone.
            targetCopy.setTimeInMillis(targetDate.getTimeInMillis());
            // The target comes first and today second. The shown number is whatever daysBetween
            // returns for that order, with no clamp here.
            dayCountText = "" + DateFormatConstants.daysBetween(targetCopy, now);
        } else {
            dayCountText = "365";
        }

        // This value serves both as the left text margin and as the circle's diameter. The radius
        // uses int division, so 45 px gives a radius of 22.
        final int circleRadiusPx = AdHelper.dpToPx(context, 15);

        drawPaint.setColor(color);
        drawPaint.setTextSize(height * 0.10F);
        final float[] markerTextMetrics = BitmapFactoryHelper.measureText(markerText, drawPaint);
        canvas.drawText(markerText,
                circleRadiusPx,
                height * 0.15F + markerTextMetrics[1] / 2 - markerTextMetrics[2],
                drawPaint);

        drawPaint.setTextSize(height * 0.20F);
        drawPaint.setFakeBoldText(true);
        final float[] dayCountMetrics = BitmapFactoryHelper.measureText(dayCountText, drawPaint);
        final float dayCountY = height * 0.38F + dayCountMetrics[1] / 2 - dayCountMetrics[2];
        canvas.drawText(dayCountText, circleRadiusPx, dayCountY, drawPaint);

        // The circle's centre sits one margin past the right end of the count text.
        final float circleCenterX = circleRadiusPx + dayCountMetrics[0] + circleRadiusPx;
        final float circleCenterY = height * 0.38F + dayCountMetrics[1] / 2 - dayCountMetrics[2] - circleRadiusPx / 2;
        drawPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadiusPx / 2, drawPaint);
        // "天" is drawn in white on a circle filled with the text color.
        drawPaint.setColor(Color.WHITE);
        drawPaint.setTextSize(height * 0.065F);
        final float[] tianCharMetrics = BitmapFactoryHelper.measureText("天", drawPaint);
        canvas.drawText("天",
                circleCenterX - tianCharMetrics[0] / 2,
                circleCenterY + tianCharMetrics[1] / 2 - tianCharMetrics[2],
                drawPaint);

        drawPaint.setColor(color);
        drawPaint.setTextSize(height * 0.10F);
        // Fake bold was switched on for the count; it is switched off again so the date line is
        // normal weight.
        drawPaint.setFakeBoldText(false);
        final float[] dateRangeMetrics = BitmapFactoryHelper.measureText(dateRangeText, drawPaint);
        final float dateRangeY = height * 0.57F + dateRangeMetrics[1] / 2 - dateRangeMetrics[2];
        canvas.drawText(dateRangeText, circleRadiusPx, dateRangeY, drawPaint);

        final int cornerRadiusPx = AdHelper.dpToPx(context, 10);
        // The shadow blur is half a dp. Without a shadow, -1 is paired with white.
        final float shadowBlurPx = hasShadow ? AdHelper.dpToPx(context, 1) * 0.5F : -1;
        final int shadowColor = hasShadow ? 0x30000000 : Color.WHITE;
        return ImageLoader.roundBitmap(resultBitmap, cornerRadiusPx, shadowColor, shadowBlurPx);
    }

    /* ==================================================================== */
    /*  组件二二：元旦倒计时卡片（New Year Countdown Card）              */
    /* ==================================================================== */

    /**
     * 绘制元旦/年度倒计时卡片，展示距目标日期还有多少天。
     *
     * @param width          目标图片宽度（px）
     * @param height         目标图片高度（px）
     * @param background     背景图；null 时使用深色背景
     * @param context        应用上下文
     * @param color          文字颜色；0 时自动取白色
     * @param paint          复用画笔；null 时自动创建
     * @param festivalTitle 节日标题；null 时取默认 "元旦倒计时"
     * @param targetDate     目标日期；null 时自动计算为下一个 1 月 1 日
     * @return               最终组装好的卡片位图
     */
    @NonNull
    public static Bitmap drawNewYearCountdownCard(int width, int height, @Nullable Bitmap background,
                                                  @NonNull Context context, int color, @Nullable Paint paint,
                                                  @Nullable String festivalTitle,
                                                  @Nullable Calendar targetDate) {

        if (color == 0) color = Color.WHITE;
        final String titleText = (festivalTitle == null) ? "元旦倒计时" : festivalTitle;

        Calendar eventDate = targetDate;
        if (eventDate == null) {
            eventDate = Calendar.getInstance();
            // Time of day is kept from now, so this is the current moment moved to 1 January of
            // this year; any later moment in the year is after it, so the date rolls forward one
            // year.
            eventDate.set(Calendar.DAY_OF_MONTH, 1);
            eventDate.set(Calendar.MONTH, Calendar.JANUARY);
            if (eventDate.before(Calendar.getInstance())) {
                eventDate.add(Calendar.YEAR, 1);
            }
        }

        final Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(resultBitmap);
        final Paint drawPaint = (paint == null) ? new Paint(Paint.ANTI_ALIAS_FLAG) : paint;

        if (background == null) {
            canvas.drawColor(0xFF2C292E);
        } else {
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }

        final RectF drawingRect = new RectF();
        drawingRect.left   = width  * 0.15F;
        // The inset is symmetric, and the top inset is also taken from the width. For 400 × 300: x
        // 60..340, y 60..240.
        drawingRect.right  = width - drawingRect.left;
        drawingRect.top    = width  * 0.15F;
        drawingRect.bottom = drawingRect.top + height * 0.60F;
        final int cornerRadiusPx = AdHelper.dpToPx(context, 10);
        drawPaint.setColor(0x64595959);
        drawPaint.setStyle(Paint.Style.FILL);
        // The panel, divider and side tabs are drawn only on the plain background. A supplied
        // background gets text alone.
        if (background == null) {
            canvas.drawRoundRect(drawingRect, cornerRadiusPx, cornerRadiusPx, drawPaint);
        }

        final Calendar nowCal = Calendar.getInstance();
        final String daysUntilText;
        // The count is computed only while the event is still ahead; otherwise it shows "0", so a
        // negative count never reaches the card.
        if (nowCal.before(eventDate)) {
            final Calendar eventCopy = Calendar.getInstance();
            eventCopy.setTimeInMillis(eventDate.getTimeInMillis());
            daysUntilText = "" + DateFormatConstants.daysBetween(nowCal, eventCopy);
        } else {
            daysUntilText = "0";
        }

        drawPaint.setColor(color);
        drawPaint.setTextSize(width * 0.30F);
        final float[] countTextMetrics = BitmapFactoryHelper.measureText(daysUntilText, drawPaint);
        canvas.drawText(daysUntilText,
                width * 0.5F - countTextMetrics[0] / 2,
                height * 0.45F + countTextMetrics[1] / 2 - countTextMetrics[2],
                drawPaint);

        drawPaint.setTextSize(width * 0.080F);
        final String statusText = "离" + titleText + "还有" + daysUntilText + "天";
        final float[] statusTextMetrics = BitmapFactoryHelper.measureText(statusText, drawPaint);
        canvas.drawText(statusText,
                width * 0.5F - statusTextMetrics[0] / 2,
                height * 0.875F + statusTextMetrics[1] / 2 - statusTextMetrics[2],
                drawPaint);

        // The divider uses the plain background color from above.
        drawPaint.setColor(0xFF2C292E);
        drawPaint.setStrokeWidth(height * 0.025F);
        final float oscRectW   = width * 0.05F;
        final float oscRectH   = oscRectW * 2;
        final float oscRectY   = height * 0.45F - oscRectH / 2;
        final RectF leftRect   = new RectF();
        final RectF rightRect  = new RectF();
        // The left tab is centred on the panel's left edge, and the right tab mirrors it. For
        // width 400: tabs 20 × 40, x 50..70 and 330..350.
        leftRect.left   = width * 0.15F - oscRectW / 2;
        leftRect.top    = oscRectY;
        leftRect.right  = leftRect.left + oscRectW;
        leftRect.bottom = leftRect.top + oscRectH;
        rightRect.left   = width - leftRect.right;
        rightRect.top    = leftRect.top;
        rightRect.right  = width - leftRect.left;
        rightRect.bottom = leftRect.bottom;
        if (background == null) {
            canvas.drawLine(leftRect.right, height * 0.45F, rightRect.left, height * 0.45F, drawPaint);
        }

        drawPaint.setColor(0x64595959);
        if (background == null) {
            canvas.drawRoundRect(leftRect, oscRectW, oscRectW, drawPaint);
        }
        if (background == null) {
            canvas.drawRoundRect(rightRect, oscRectW, oscRectW, drawPaint);
        }

        // The fill is drawn before the outline so the outline stays on top. STROKE style stays set
        // on the paint afterwards.
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setColor(Color.BLACK);
        drawPaint.setStrokeWidth(height * 0.010F);
        if (background == null) {
            canvas.drawRoundRect(leftRect, oscRectW, oscRectW, drawPaint);
        }
        if (background == null) {
            canvas.drawRoundRect(rightRect, oscRectW, oscRectW, drawPaint);
        }

        final int outerRadiusPx = AdHelper.dpToPx(context, 10);
        final float shadowBlur = -1;
        // -1 is 0xFFFFFFFF, the same int as Color.WHITE, so this is the same no-shadow pair the
        // anniversary card passes when hasShadow is false.
        final int shadowColor  = -1;
        return ImageLoader.roundBitmap(resultBitmap, outerRadiusPx, shadowColor, shadowBlur);
    }

    /* ==================================================================== */
    /*  组件二三：节假日日历卡片（Holiday Almanac Card）                  */
    /* ==================================================================== */

    /**
     * 绘制节假日日历卡片，展示年月、日期、农历日和当日节日。
     *
     * @param width          目标图片宽度（px）
     * @param height         目标图片高度（px）
     * @param background     背景图；null 时使用白色背景
     * @param context        应用上下文
     * @param style          排版样式：0 为大号字体，其它为小号字体
     * @param dateList       左栏文字，以空格分隔，最多显示 4 项
     * @param lunarText      右栏文字，以空格分隔，最多显示 4 项
     * @param lunarDayName   当日农历日名称，如 "正月十五"
     * @param themeColor     日历组件主题色；0 时使用默认色
     * @return               最终组装好的卡片位图
     */
    @NonNull
    public static Bitmap drawHolidayAlmanacCard(int width, int height, @Nullable Bitmap background,
                                                @NonNull Context context, int style, String dateList,
                                                String lunarText, String lunarDayName, int themeColor) {

        final Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(resultBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (background == null) {
            canvas.drawColor(0xFFFFFFFF);
        } else {
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }

        final Calendar now   = Calendar.getInstance();
        // split(" ") turns double spaces into empty entries and drops trailing ones. Only the
        // first 4 entries are drawn, and a null string throws.
        final String[] dateFields   = dateList.split(" ");
        final String[] lunarFields  = lunarText.split(" ");
        final String displayDate   = String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        final String daySymbol     = String.format("%02d", now.get(Calendar.DATE));

        String holidayName = null;
        // lunarDayArray and festivalArray are parallel: entry i of one names entry i of the other,
        // so both must keep the same length and order. Matching is exact, the first hit wins, and
        // no hit leaves holidayName null so no label is drawn.
        final String[] lunarDayArray  = new String[]{"腊月三十", "正月初一", "正月十五", "五月初五",
                                                      "七月初七", "八月十五", "九月初九", "腊月初八"};
        final String[] festivalArray   = new String[]{"除夕", "春节", "元宵节", "端午节", "七夕节", "中秋节", "重阳节", "腊八节"};
        for (int i = 0; i < lunarDayArray.length; i++) {
            // lunarDayName must be non-null, because equals is called on it.
            if (lunarDayName.equals(lunarDayArray[i])) {
                holidayName = festivalArray[i];
                break;
            }
        }

        // This card always uses its own paint; it takes no paint parameter.
        final Paint drawPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Bitmap leftLeafBmp  = AdHelper.decodeRawBitmap(context, 2131558478);
        final Bitmap leftDarkBmp  = AdHelper.decodeRawBitmap(context, 2131558479);
        final Bitmap rightLeafBmp = AdHelper.decodeRawBitmap(context, 2131558480);
        final Bitmap rightDarkBmp = AdHelper.decodeRawBitmap(context, 2131558481);

        final float decoWidth  = width * 0.20F;
        final float decoHeight = height * 0.08F;
        final RectF drawingRect = new RectF();
        drawingRect.left   = 0;
        drawingRect.right  = drawingRect.left + decoWidth;
        drawingRect.bottom = height - decoHeight;
        // The strip is 2.5 times wider than tall. For width 400: 80 × 32, ending decoHeight above
        // the bottom.
        drawingRect.top    = drawingRect.bottom - decoWidth / 2.5F;
        canvas.drawBitmap(leftLeafBmp, null, drawingRect, null);
        // This shifts the rect flush to the right edge, for example by 320 when width is 400.
        drawingRect.offset(width - drawingRect.width(), 0);
        canvas.drawBitmap(leftDarkBmp, null, drawingRect, null);

        drawPaint.setColor(0xFFA68A56);
        // Two rules split the card into thirds. The default stroke width 0 draws a hairline.
        canvas.drawLine(width / 3.0F, decoHeight / 2.0F, width / 3.0F, height - decoHeight / 2.0F, drawPaint);
        canvas.drawLine(width / 3.0F * 2, decoHeight / 2.0F, width / 3.0F * 2, height - decoHeight / 2.0F, drawPaint);

        final int iconColor = (themeColor == 0) ? 0xFFA68A56 : themeColor;
        drawPaint.setColor(iconColor);
        final float holidayIconWidth  = width * 0.10F;
        final float holidayIconHeight = holidayIconWidth;
        // The icon is centred in the left third, at width/6.
        drawingRect.left   = width / 3.0F / 2.0F - holidayIconWidth / 2.0F;
        drawingRect.top    = decoHeight;
        drawingRect.right  = drawingRect.left + holidayIconWidth;
        drawingRect.bottom = drawingRect.top  + holidayIconHeight;
        canvas.drawBitmap(rightLeafBmp, null, drawingRect, null);

        // This size is shared by both columns and by the month label.
        if (style == 0) {
            drawPaint.setTextSize(decoHeight);
        } else {
            drawPaint.setTextSize(height * 0.05F);
        }
        for (int i = 0; i < (dateFields.length > 4 ? 4 : dateFields.length); i++) {
            final float[] itemTextMetrics = BitmapFactoryHelper.measureText(dateFields[i], drawPaint);
            final float itemX = drawingRect.centerX() - itemTextMetrics[0] / 2.0F;
            // Each row moves down one text height. The first row sits 2.5 decoHeight below the
            // icon's centre.
            final float itemY = drawingRect.centerY() + (itemTextMetrics[1] * i) + decoHeight * 2.5F;
            canvas.drawText(dateFields[i], itemX, itemY, drawPaint);
        }

        // Shifting by two thirds moves the centre from width/6 to 5·width/6, the middle of the
        // right third.
        drawingRect.offset(width / 3.0F * 2, 0);
        canvas.drawBitmap(rightDarkBmp, null, drawingRect, null);
        for (int i = 0; i < (lunarFields.length > 4 ? 4 : lunarFields.length); i++) {
            final float[] lunarItemMetrics = BitmapFactoryHelper.measureText(lunarFields[i], drawPaint);
            final float lunarX = drawingRect.centerX() - lunarItemMetrics[0] / 2.0F;
            final float lunarY = drawingRect.centerY() + (lunarItemMetrics[1] * i) + decoHeight * 2.5f;
            canvas.drawText(lunarFields[i], lunarX, lunarY, drawPaint);
        }

        final float[] monthLabelMetrics = BitmapFactoryHelper.measureText(displayDate, drawPaint);
        canvas.drawText(displayDate, width / 2.0F - monthLabelMetrics[0] / 2.0F, monthLabelMetrics[1] + decoHeight, drawPaint);

        if (style == 0) {
            drawPaint.setTextSize(height * 0.35F);
        } else {
            drawPaint.setTextSize(height * 0.28F);
        }
        // Fake bold stays on for the lunar day name as well and is cleared only inside the holiday
        // branch.
        drawPaint.setFakeBoldText(true);
        final float[] daySymbolMetrics = BitmapFactoryHelper.measureText(daySymbol, drawPaint);
        canvas.drawText(daySymbol,
                width / 2.0F - daySymbolMetrics[0] / 2.0F,
                daySymbolMetrics[1] + decoHeight * 0.5F,
                drawPaint);

        if (style == 0) {
            drawPaint.setTextSize(height * 0.13F);
        } else {
            drawPaint.setTextSize(height * 0.06F);
        }
        final float[] lunarDayMetrics = BitmapFactoryHelper.measureText(lunarDayName, drawPaint);
        final float lunarDayX = width / 2.0F - lunarDayMetrics[0] / 2.0F;
        final float lunarDayY = lunarDayMetrics[1] + decoHeight * 6;
        canvas.drawText(lunarDayName, lunarDayX, lunarDayY, drawPaint);

        if (holidayName != null) {
            if (style == 0) {
                drawPaint.setTextSize(decoHeight);
            } else {
                drawPaint.setTextSize(height * 0.06F);
            }
            final float[] holidayTextMetrics = BitmapFactoryHelper.measureText(holidayName, drawPaint);
            // 节日标签的内边距随排版样式变化
            final float holidayPadding = (style == 0) ? decoHeight : decoHeight * 0.5F;
            final float holidayRectW = holidayTextMetrics[0] + holidayPadding * 2.0F;
            final float holidayRectH = holidayTextMetrics[1] * 1.2F;
            drawingRect.left   = width / 2.0F - holidayRectW / 2.0F;
            drawingRect.top    = height / 2.0F + holidayPadding * 3;
            drawingRect.right  = drawingRect.left + holidayRectW;
            drawingRect.bottom = drawingRect.top  + holidayRectH;
            drawPaint.setStyle(Paint.Style.FILL);
            // This is the default tint at low alpha, used as the label's backdrop.
            drawPaint.setColor(0x20A68A56);
            canvas.drawRoundRect(drawingRect, holidayPadding * 0.3F, holidayPadding * 0.3F, drawPaint);

            drawPaint.setColor(iconColor);
            drawPaint.setFakeBoldText(false);
            final float holidayLabelX = width / 2.0F - holidayTextMetrics[0] / 2.0F;
            final float holidayLabelY = drawingRect.centerY() + holidayTextMetrics[1] / 2 - holidayTextMetrics[2];
            canvas.drawText(holidayName, holidayLabelX, holidayLabelY, drawPaint);
        }

        final int outerRadiusPx = AdHelper.dpToPx(context, 10);
        // The blur is the corner radius divided by 20; for example, 30 px gives 1.5.
        final float shadowBlur = outerRadiusPx / 10F * 0.5F;
        final int shadowColor  = 0x30000000;
        return ImageLoader.roundBitmap(resultBitmap, outerRadiusPx, shadowColor, shadowBlur);
    }

    /**
     * Draws the day-count card. A null baseBmp loads a raw background: style 0 takes the day bell,
     * any other value the birthday bell, then it is scaled to width × height. A null label gets
     * the default text, and a null targetDate shows "365". Result is rounded with a 10dp radius.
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
        
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        /* 绘制背景 */
        canvas.drawBitmap(baseBmp, null, new RectF(0, 0, width, height), paint);
        
        /* 绘制椭圆 */
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        int ovalThickness = AdHelper.dpToPx(context, 1);
        paint.setStrokeWidth(ovalThickness);
        canvas.save();
        // Save before rotating so the restore below leaves the label and words upright. Only the
        // oval and the underline are tilted the -7 degrees about the bitmap centre.
        canvas.rotate(-7, width / 2, height / 2);
        //画椭圆
        RectF rect = new RectF();
        rect.left = 0;
        // Oval width comes from height, not width. For height 300 and a 3px stroke it is 270 wide
        // and 180 tall (rows 60 to 240). On a card narrower than that it runs past both sides.
        rect.right = height - (ovalThickness * 10);
        rect.top = 0.2f * height;
        rect.bottom = 0.8f * height;
        // Centre the oval horizontally. With width 400 and the 270 wide oval, left becomes 65.
        rect.offset(width / 2 - rect.width() / 2, 0);
        canvas.drawOval(rect, paint);
        //写数字
        paint.setStyle(Paint.Style.FILL);
        // Number size equals the oval's top offset, 0.2 * height (60 for height 300). The same
        // size is set again before the digits are drawn, so the width measured here is the drawn
        // width.
        paint.setTextSize(rect.top);
        // This stroke width serves as the underline thickness. It is also the gap placed before
        // and after the digits.
        float daysTextUnderlineThickness = 0.02f * height;
        paint.setStrokeWidth(daysTextUnderlineThickness);
        String daysText;
        if (targetDate != null) {
            Calendar start = Calendar.getInstance();
            // A fresh instance is handed to daysBetween, so whatever it does to its arguments
            // never reaches the caller's Calendar.
            start.setTimeInMillis(targetDate.getTimeInMillis());
            Calendar now = Calendar.getInstance();
            daysText = "" + DateFormatConstants.daysBetween(start, now);
        } else {
            daysText = "365";
        }
        float[] widthDaysText = BitmapFactoryHelper.measureText(daysText, paint);
        float left = rect.centerX() - widthDaysText[0] / 2;
        // Underline sits 35% of the oval's height below its centre, inside the rotated frame.
        float top = rect.centerY() + 0.35f * rect.height();
        canvas.drawLine(left, top, rect.centerX() + widthDaysText[0] / 2, top, paint);
        // Restore here, after the underline; everything drawn later is unrotated.
        canvas.restore();
        //“那段新旅程”
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextSize(0.1f * height);
        float[] labelTextRect = BitmapFactoryHelper.measureText(label, paint);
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
        // Centres the "已有", digits and "Day" row on the sum of their three widths.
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
        // Digits start one underline thickness after the prefix. "Day" starts two thicknesses plus
        // the digit width after it.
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
        // Accent line starts 0.35 * height right of centre and is subHeight long.
        float startX = width / 2 + 0.35f * height;
        float startY = rect.centerY() - 0.3f * height;
        canvas.drawLine(startX, startY, startX + subHeight, startY, paint);
        return ImageLoader.roundBitmap(bitmap, AdHelper.dpToPx(context, 10), Color.WHITE, -1f);
    }

    /**
     * Draws text character by character on a card, wrapping into rows. A null text returns the
     * blank, unrounded bitmap before any background is drawn.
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
        if (text == null) {
            return canvasBmp;
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        Bitmap bitmap = decodeRawBitmap(context, R.raw.wallpaper_text_text_day_bell);
        Paint paint;
        // A caller-supplied paint is changed in place: shader, colour and text size are all set on
        // it.
        if (bitmapPaint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = bitmapPaint;
        }
        int paintWidth = AdHelper.dpToPx(context, 10);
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
        imgRect.bottom = height - padding;
        // Image keeps a 2.28 : 1 shape anchored to the card's right edge. For width 400: 200 wide,
        // about 87.7 tall, bottom at 380.
        imgRect.top = imgRect.bottom - imageWidth / 2.28f;
        canvas.drawBitmap(bitmap, null, imgRect, null);
        //写字
        paint.setTextSize(padding);
        // 0 maps to opaque white, so fully transparent black cannot be chosen.
        paint.setColor(targetColor == 0 ? 0xFFFFFFFF : targetColor);
        char[] chars = text.toCharArray();
        float[] rect1 = BitmapFactoryHelper.measureText("例", paint);
        // The returned value is used as the height of each text row.
        float maxTextHeight = fitTextSize(
                paint,
                cardRect.width() - padding - rect1[0],
                cardRect.height() - padding,
                rect1[1],
                text
        );
        float left = 0;
        int top = 0;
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
            // Wrap is checked after a character is drawn, against the same usable width handed to
            // fitTextSize.
            if (left > cardRect.width() - padding - rect1[0]) {
                top++;
                left = 0;
            }
        }
        return ImageLoader.roundBitmap(canvasBmp, paintWidth, Color.WHITE, -1f);
    }



    /**
     * Draws a date card from the device clock with a title, two icon rows and an ellipsized text
     * on each. A null bitmap loads a raw default scaled to width × height.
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

        Bitmap weatherBitmap = decodeRawBitmap(context, R.raw.wallpaper_icon_widget_location);
        Bitmap calendarBitmap = decodeRawBitmap(context, R.raw.wallpaper_text_text_clock_logo);
        // 间距
        int padding = AdHelper.dpToPx(context, 10);
        // 顶部
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        float margin = height * 0.07f;
        String dayText = TextBuilder.of("", day);
        String weekDayText = TextBuilder.begin("/")
                .append(weekDaysName[calendar.get(Calendar.DAY_OF_WEEK) - 1])
        .toString();
        // MONTH is zero based. Month index 2 prints as "03".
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
        canvas.drawText(weekDayText, margin + dateTextRect[0], margin + dateTextRect[1] * 0.8f
                - dateTextRect[2], paint);
        //中间
        paint.setTextSize(0.1f * height);
        paint.setColor(0xFF000000);
        // Baselines at 42% and 54.6% of the height (0.07 × 6 and × 7.8).
        canvas.drawText(titleText, margin, margin * 6, paint);
        paint.setColor(0x902C292E);
        canvas.drawText(date, margin, margin * 7.8f, paint);
        //底部
        RectF calendarLogoRect = new RectF();
        float weatherLogoWidth = 0.13f * height;
        calendarLogoRect.left = margin;
        calendarLogoRect.right = calendarLogoRect.left + weatherLogoWidth;
        calendarLogoRect.bottom = height - margin;
        calendarLogoRect.top = calendarLogoRect.bottom - weatherLogoWidth;
        canvas.drawBitmap(calendarBitmap, null, calendarLogoRect, null);
        paint.setColor(0xFF000000);
        paint.setTextSize(height * 0.08f);
        float maxTextWidth = width - 2.4f * margin;
        // Bottom row pairs weatherText with calendarBitmap. The row above pairs bottomText with
        // weatherBitmap. Width left for text excludes the icon.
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
        return ImageLoader.roundBitmap(canvasBmp, padding, Color.WHITE, -1f);
    }

    /**
     * Squares both images, then draws bitmap2 above bitmap1, 0.3 * height lower. Both have a 2dp
     * black border. The result is not rounded.
     */
    public static Bitmap drawPairedImages(
            int width,
            int height,
            Bitmap bitmap1,
            Bitmap bitmap2,
            Context context
    ) {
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
        float margin = 0.23f * width;
        RectF rect = new RectF();
        rect.left = margin;
        rect.right = rect.left + imgSize;
        rect.top = 0.23f * height;
        rect.bottom = rect.top + imgSize;
        // Radius equals the bitmap's full width.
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
        return canvasBmp;
    }

    /**
     * Draws a square width × width status panel: two columns of toggles, phone, battery, memory
     * ring and volume.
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
        // Four equal gaps: left edge, between the two buttons, between the columns and right edge.
        // For width 1000: buttons 194, right column 437, (1000 - 388 - 437) / 4 = 43.75 per gap.
        float spaceWidth = (float) (width - btnWidth * 2 - 0.437f * width) / 4;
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
        String androidVersion = TextBuilder.begin("Android ").append(android.os.Build.VERSION.RELEASE).toString();
        long usedMemory = BitmapFactoryHelper.getTotalMemory(context)
                - BitmapFactoryHelper.getAvailableMemory(context);
        String inMemory = TextBuilder.begin("已用")
                .append(AdHelper.formatFileSize(usedMemory))
                .toString();
        String surplusMemory = AdHelper.formatFileSize(BitmapFactoryHelper.getAvailableMemory(context));
        surplusMemory = TextBuilder.begin("内存剩余  ").append(surplusMemory).toString();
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
        // Flag 1 feeds 蜂窝, 0 feeds WiFi and 2 feeds 蓝牙. 亮度 gets a fixed 2.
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
        float chartWidth = rectF.width() * 0.725f;
        paint.setColor(0xFFE1E2EB);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(spaceWidth * 0.5f);
        RectF inMemoryRecF = new RectF();
        inMemoryRecF.left = rectF.centerX() - chartWidth / 2;
        inMemoryRecF.right = inMemoryRecF.left + chartWidth;
        // Reduces to rectF.top + (rectF.width() - chartWidth) / 2 - 0.7 * spaceWidth. For width
        // 1000 the card is 437 wide and the chart 316.8, so the ring's top is card top + 60.1 -
        // 30.6.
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
        // Used share of total memory. The arc starts at 270 degrees (top) and sweeps clockwise by
        // that share.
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
        // The builder is filled inside the measure call and reused for drawing, so the measured
        // and drawn strings match. Percent is truncated, 0.678 gives "67%".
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
        // Rounded with a 10dp radius.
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
        // Returns the bitmap's shape filled with maskColor. SRC_IN keeps mask colour only where
        // the bitmap has alpha, weighted by that alpha.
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
     * Maps the integers 3, 5, 9, 14, 15 and 16 to modes. Any other value returns defaultValue.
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
        // Both must be non-null. A state list with no match for the drawable's current state
        // yields transparent.
        if (colorStateList != null && mode != null) {
            final int color = colorStateList.getColorForState(drawable.getState(), Color.TRANSPARENT);
            return new PorterDuffColorFilter(color, mode);
        }

        return null;
    }

    /**
     * Checks direct children only and returns the first TextView whose text equals.
     * TextUtils.equals treats two nulls as equal.
     */
    @Nullable
    public static TextView findTextViewByText(@NonNull Toolbar toolbar, CharSequence charSequence) {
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

    public static String romName;
    public static String cachedLabel;
    public static boolean debugEnabled;

    /**
     * Formats today's lunar month and day names from the DateFormatConstants tables, or returns ""
     * if conversion or lookup fails.
     */
    public static String getLunarDate() {
        Calendar localCalendar = Calendar.getInstance();
        int year = localCalendar.get(Calendar.YEAR);
        int month = localCalendar.get(Calendar.MONTH);
        int day = localCalendar.get(Calendar.DAY_OF_MONTH);
        String result;
        try {
            // Builds a yyyyMMdd string; Calendar.MONTH is zero-based, hence the +1, and both
            // fields are zero-padded, so month index 0 with day 7 ends in "0107".
            String gregorianDate = year + String.format("%02d", month + 1) + String.format("%02d", day);
            int[] lunarDate = DateFormatConstants.toLunarDate(gregorianDate);
            // Treats lunarDate[1] and lunarDate[2] as 1-based indexes; an index outside either
            // table throws and lands in the catch below.
            result = DateFormatConstants.monthNames[lunarDate[1] - 1] + DateFormatConstants.dayNames[lunarDate[2] - 1];
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public static boolean isLargeFont(@NonNull Context appContext) {
        float fontScale = appContext.getResources().getConfiguration().fontScale;
        // The threshold is inclusive, so a font scale of exactly 1.3 counts as large.
        return fontScale >= 1.3f;
    }

    public static boolean resolveBooleanAttr(@NonNull Context context, @AttrRes int attrId, boolean defaultValue) {
        TypedValue tv = resolveThemeAttr(context, attrId);
        // Falls back to defaultValue when the attribute does not resolve or resolves to something
        // other than a boolean.
        return tv != null && tv.type == TypedValue.TYPE_INT_BOOLEAN ? tv.data != 0 : defaultValue;
    }

    public static void applyViewShape(@NonNull View targetView, @NonNull MaterialShapeDrawable shapeDrawable) {
        if (shapeDrawable.isElevationOverlayEnabled()) {
            float paramBoolean = getTotalElevation(targetView);
            shapeDrawable.setParentAbsoluteElevation(paramBoolean);
        }
    }

    public static String postRequest(String urlString, Map<String, String> params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AdHelper.serverUrl(urlString)).openConnection();
        connection.setReadTimeout(5000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        // Each pair is written as key=value followed by "&", so a non-empty body ends in "&"; a
        // null or empty map sends an empty body. Only values are URL-encoded, not keys.
        StringBuilder paramBuilder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramBuilder.append(entry.getKey())
                        .append("=").append(URLEncoder.encode(entry.getValue()))
                        .append("&");
            }
        }
        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        outputStream.write(paramBuilder.toString().getBytes());
        outputStream.flush();
        int responseCode = connection.getResponseCode();
        InputStream responseStream = connection.getInputStream();
        // Any status other than 200 ends in a message-less Exception, so callers only learn that
        // the request failed.
        if (responseCode != 200) {
            throw new Exception();
        } else {
            String contentType = connection.getHeaderField("Content-Type");
            String encoding = "utf-8";
            if (contentType != null) {
                // For "text/html; charset=GBK", parts[1] is "GBK". The default stays utf-8 when
                // there is no header, no charset, an empty charset, or more than one "charset=".
                String[] parts = contentType.split("charset=");
                if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                    encoding = parts[1];
                }
            }

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int bytesRead;
            // Stops when read returns 0 or -1.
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
        // dayOffset 0 means today and 1 means tomorrow. Calendar.add rolls over month and year
        // ends, so the prefix is always a valid yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        String datePrefix = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        for (int i = 0; i < days.length(); i++) {
            // Matches on the "sunrise" date prefix, and the first matching entry wins. A missing
            // key in any entry checked throws JSONException, and null is returned when no entry
            // matches.
            if (days.getJSONObject(i).getString("sunrise").startsWith(datePrefix)) {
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

    public static void postRequestAsync(String url, Map<String, String> params, Activity activity, RequestCallback callback) {
        new HttpPostTask(url, params, activity, callback).start();
    }

    public static boolean isRom(String targetRom) {
        // The first call probes the system and caches the label. Later calls only compare, so
        // targetRom must match the label's exact case, such as "MIUI" or an upper-cased
        // manufacturer name.
        if (cachedLabel != null) return cachedLabel.equals(targetRom);
        // The probes run in a fixed order and the first non-empty property wins. romName keeps
        // that property's value, or Build.DISPLAY, or "unknown".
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
                            // Upper-casing makes this check case-insensitive.
                            if (romName.toUpperCase().contains("FLYME")) {
                                cachedLabel = "FLYME";
                            } else {
                                romName = "unknown";
                                // When no known property matches, the label is the manufacturer in
                                // upper case, so any manufacturer name can be the result.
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
            if (content == null) {
                Log.i("wo", "null");
                return;
            }
            String logContent = content.toString();
            int logLength = logContent.length();
            int chunkSize = 3910;
            // For example, 8000 characters give 8000 / 3910 + 1 = 3 chunks: 0–3910, 3910–7820 and
            // 7820–8000.
            int chunks = logLength / chunkSize + 1;
            if (chunks == 1) {
                Log.i("wo", logContent);
            } else {
                for (int i = 0; i < chunks; i++) {
                    int start = i * chunkSize;
                    int end;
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

    public static ActionContext queryForecast(String city) {
        // The city is used as a LIKE pattern, so '%' or '_' inside it act as wildcards. Only the
        // first matching row is read.
        Cursor cursor = MyLocalApp.getCacheManager().getReadableDatabase().query("Forecast15Day", null, "city like ?", new String[]{city}, null, null, null);
        ActionContext forecast = new ActionContext();
        // When no row matches, the returned object's fields are not filled from the database, and
        // the caller still gets a non-null object.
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
            forecast.city = city;
            forecast.saveTime = cursor.getLong(cursor.getColumnIndex("saveTime"));
        }

        cursor.close();
        return forecast;
    }

    public static WeatherInfo queryWeather(String defaultCode) {
        WeatherInfo weather = new WeatherInfo();
        SQLiteDatabase db = MyLocalApp.getCacheManager().getReadableDatabase();
        // defaultCode is matched against the city column and later stored as weather.city.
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
        ActionContext forecastData = queryForecast(city);
        // 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours. Each fresh record adds one to
        // the count.
        int validCount = (System.currentTimeMillis() - weatherData.saveTime <= 3 * 60 * 60 * 1000) ? 1 : 0;
        if (System.currentTimeMillis() - forecastData.saveTime <= 3 * 60 * 60 * 1000) validCount++;

        // The cache is used only when both records are fresh. If either is stale, both are
        // requested again, which matches flags "2,3". On a cache hit, the callback runs
        // synchronously on the caller's thread.
        if (validCount == 2) {
            if (bitmapCallback != null) {
                bitmapCallback.onImageReady(weatherData, forecastData);
            }
            return;
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("packname", ctx.getPackageName());
        signParams.put("lat", lat);
        signParams.put("lon", lon);
        signParams.put("flags", "2,3");
        // The timestamp is computed once and read back from the map for the signature, so the sent
        // value and the signed value are the same.
        signParams.put("timestamp", System.currentTimeMillis() + "");
        // The signature covers package name, lat, lon, flags and timestamp concatenated in exactly
        // this order, followed by the trailing constant. Changing the order or any field changes
        // the hash.
        signParams.put("sign", md5(ctx.getPackageName() + signParams.get("lat") + signParams.get("lon") + signParams.get("flags") + signParams.get("timestamp") + "SIGN_SECRET_PLACEHOLDER"));

        new WeatherRequestTask(signParams, city, lat, lon, bitmapCallback).start();
    }

    public static void drawProgressBar(RectF paramRectF, Canvas paramCanvas, int anInt, String paramString, Paint paint) {
        paint.setColor(0xFF5BD9BE);
        RectF progressRectF = new RectF();
        // The bar is inset by 10% of the height on each side. For a 200×20 rect, progressWidth is
        // 196, and anInt 50 gives a 98-wide fill starting 2 in from the left.
        float progressWidth = paramRectF.width() - paramRectF.height() * 0.2f;
        progressRectF.left = paramRectF.left + paramRectF.height() * 0.1f;
        progressRectF.right = progressRectF.left + progressWidth * ((float) anInt / 100);
        progressRectF.top = paramRectF.top + paramRectF.height() * 0.1f;
        progressRectF.bottom = paramRectF.bottom - paramRectF.height() * 0.1f;
        // A fill narrower than its height is widened to a square, so the fully rounded corners
        // draw a circle. A zero-width fill stays empty.
        if (progressRectF.width() < progressRectF.height() && progressRectF.width() > 0.0f) {
            progressRectF.right = progressRectF.left + progressRectF.height();
        }
        paramCanvas.drawRoundRect(progressRectF, progressRectF.height(), progressRectF.height(), paint);
        paint.setColor(0xFF000000);
        // The label and percentage are joined by a full-width colon, as in label + "：" + "40%".
        String progressText = paramString + "：" + anInt + "%";
        paramCanvas.drawText(progressText, progressRectF.left + paramRectF.height() * 0.2f, progressRectF.centerY() + paramRectF.height() * 0.1f, paint);
    }

    public static void drawScaledBitmap(RectF paramRectF, float paramFloat, Bitmap paramBitmap, Canvas paramCanvas) {
        RectF processedRect = new RectF();
        // Grows the destination by paramFloat on every side; a negative value shrinks it.
        processedRect.left = paramRectF.left - paramFloat;
        processedRect.right = paramRectF.right + paramFloat;
        processedRect.top = paramRectF.top - paramFloat;
        processedRect.bottom = paramRectF.bottom + paramFloat;
        paramCanvas.drawBitmap(paramBitmap, null, processedRect, null);
    }

    public static void drawSwitchRow(Paint paint, float paramFloat, Canvas paramCanvas, String paramString, RectF paramRectF, Bitmap paramBitmap, int paramInt) {
        paint.setColor(0xFF000000);
        paint.setTextSize(paramFloat * 0.06f);
        paramCanvas.drawText(paramString, paramRectF.left + paramFloat * 0.03f, paramRectF.centerY() + paramFloat * 0.02f, paint);
        RectF switchRect = new RectF();
        switchRect.left = paramRectF.centerX() - paramFloat * 0.03f;
        switchRect.right = paramRectF.right - paramFloat * 0.03f;
        switchRect.top = paramRectF.centerY() - paramFloat * 0.06f;
        switchRect.bottom = paramRectF.centerY() + paramFloat * 0.04f;
        // paramInt 0 is off: grey track with the knob on the left. Any other value is on: accent
        // track with the knob on the right.
        paint.setColor((paramInt == 0) ? 0xFFC6C9CF : 0xFF5BD9BE);
        paramCanvas.drawRoundRect(switchRect, switchRect.height(), switchRect.height(), paint);
        paint.setColor(0xFFFFFFFF);

        if (paramInt == 0) {
            paramCanvas.drawCircle(switchRect.left + switchRect.height() * 0.5f, switchRect.centerY(), switchRect.height() * 0.3f, paint);
        } else {
            paramCanvas.drawCircle(switchRect.right - switchRect.height() * 0.5f, switchRect.centerY(), switchRect.height() * 0.3f, paint);
        }

        RectF circleRect = new RectF();
        // The icon is a square 0.7 × track height placed on the side opposite the knob: the right
        // half when off, just left of centre when on.
        circleRect.left = (paramInt == 0) ? switchRect.centerX() : (switchRect.centerX() - switchRect.height() * 0.7f);
        circleRect.right = circleRect.left + switchRect.height() * 0.7f;
        circleRect.top = switchRect.centerY() - switchRect.height() * 0.7f * 0.5f;
        circleRect.bottom = switchRect.centerY() + switchRect.height() * 0.7f * 0.5f;

        paramCanvas.drawBitmap(paramBitmap, null, circleRect, null);
    }

    public static Bitmap[] getSquareBitmaps(Bitmap createTimeIcon, Bitmap leftFlipIcon, Context context) {
        // Null icons are replaced by bundled drawables, so both returned bitmaps are non-null, and
        // each is resized to a square whose side is its shorter edge.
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

    public static int updateForecastRecord(ActionContext ctx) {
        SQLiteDatabase db = MyLocalApp.getCacheManager().getWritableDatabase();
        ContentValues viewData = new ContentValues();
        viewData.put("day1", ctx.day1);
        viewData.put("day2", ctx.day2);
        viewData.put("day3", ctx.day3);
        viewData.put("day4", ctx.day4);
        viewData.put("day5", ctx.day5);
        viewData.put("day6", ctx.day6);
        viewData.put("saveTime", System.currentTimeMillis());
        viewData.put("lat", ctx.lat);
        viewData.put("lon", ctx.lon);
        // Only the row with this id is updated, and the result is the number of rows changed: 0
        // when no row has the id. The city column is not written.
        return db.update("Forecast15Day", viewData, "id=?", new String[]{ctx.id + ""});
    }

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
        // lat, lon and city are not written, so the row's location stays as stored.
        return db.update("WeatherData", cv, "id=?", new String[]{weather.id + ""});
    }

    public static int updateWidgetRecord(WidgetConfig config) {
        SQLiteDatabase inpla = MyLocalApp.getCacheManager().getWritableDatabase();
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
        return inpla.update("widget1", dcv, "id=?", new String[]{config.id + ""});
    }

    public static void drawTextPair(Canvas paramCanvas, Bitmap paramBitmap, RectF paramRectF, float paramFloat1, float paramFloat2, float paramFloat3, Paint paramPaint, String paramString1, String paramString2) {
        // paramFloat1 is taken as the width of paramString1, while paramString2 is measured here.
        // The second line sits one paramFloat3 above the first.
        paramCanvas.drawText(paramString1, (paramRectF.centerX() - paramFloat1 / 2.0F),
                (paramFloat2 - paramFloat3), paramPaint);
        float[] arrayOfFloat = BitmapFactoryHelper.measureText(paramString2, paramPaint);
        paramCanvas.drawText(paramString2, (paramRectF.centerX() - arrayOfFloat[0] / 2.0F),
                (paramFloat2 - 2.0F * paramFloat3), paramPaint);
        RectF localRectF = new RectF();
        // The bitmap is inset by half of paramFloat3 on every side.
        localRectF.left = (paramRectF.left + 0.5f * paramFloat3);
        localRectF.top = (paramRectF.top + paramFloat3 * 0.5F);
        localRectF.right = (paramRectF.right - paramFloat3 * 0.5F);
        localRectF.bottom = (paramRectF.bottom - paramFloat3 * 0.5F);
        paramCanvas.drawBitmap(paramBitmap, null, localRectF, null);
    }

    public static void drawLabeledToggle(float paramFloat1, String paramString, RectF paramRectF, Paint paramPaint, float paramFloat2, Canvas paramCanvas, Bitmap paramBitmap, int paramInt, Context paramContext) {
        // -16777216 is 0xFF000000 (opaque black).
        paramPaint.setColor(-16777216);
        paramPaint.setTextSize(paramFloat1 * 0.05F);
        float[] arrayOfFloat = BitmapFactoryHelper.measureText(paramString, paramPaint);
        paramCanvas.drawText(paramString, (paramRectF.centerX() - arrayOfFloat[0] / 2.0F),
                (paramRectF.centerY() - paramFloat2 * 0.7F), paramPaint);
        // -3749425 is 0xFFC6C9CF and -10757698 is 0xFF5BD9BE, the same grey and accent colours
        // used by drawSwitchRow.
        paramPaint.setColor(paramInt == 0 ? -3749425 : -10757698);

        RectF localRectF1 = new RectF();
        RectF localRectF2 = new RectF();

        localRectF1.left = paramRectF.left + paramFloat2 * 0.7f;
        localRectF1.right = paramRectF.right - paramFloat2 * 0.7f;
        localRectF1.top = paramRectF.centerY() - paramFloat2 * 0.06f;
        localRectF1.bottom = paramRectF.bottom - paramFloat2 * 0.9f;
        paramCanvas.drawRoundRect(localRectF1, localRectF1.height() / 2.0f,
                localRectF1.height() / 2.0f, paramPaint);
        // -1 is 0xFFFFFFFF (opaque white).
        paramPaint.setColor(-1);

        // Mode 2 shows brightness as a percentage instead of a knob and icon, for example a
        // reading of 128 shows 50%.
        if (paramInt == 2) {
            paramPaint.setTextSize(paramFloat1 * 0.03f);
            int i = (int) ((BitmapFactoryHelper.getScreenBrightness(paramContext) / 255.0f) * 100);
            arrayOfFloat = BitmapFactoryHelper.measureText(i + "%", paramPaint);
            paramCanvas.drawText(i + "%", (localRectF1.centerX() - arrayOfFloat[0] / 2.0F),
                    (localRectF1.centerY() + arrayOfFloat[1] / 2.0F - arrayOfFloat[2]), paramPaint);
            return;
        } else {
            if (paramInt == 0) {
                paramCanvas.drawCircle(localRectF1.left + localRectF1.height() * 0.5f, localRectF1.centerY(), localRectF1.height() * 0.4f, paramPaint);
            } else {
                paramCanvas.drawCircle(localRectF1.right - localRectF1.height() * 0.5f, localRectF1.centerY(), localRectF1.height() * 0.4f, paramPaint);
            }

            // The icon is 0.75 × track height, drawn opposite the knob, as in drawSwitchRow.
            localRectF2.left = (paramInt == 0) ? localRectF1.centerX() : (localRectF1.centerX() - localRectF1.height() * 0.75f);
            localRectF2.right = localRectF2.left + localRectF1.height() * 0.75f;
            localRectF2.top = localRectF1.centerY() - localRectF1.height() * 0.75f * 0.5f;
            localRectF2.bottom = localRectF1.centerY() + localRectF1.height() * 0.75f * 0.5f;
            paramCanvas.drawBitmap(paramBitmap, null, localRectF2, null);
        }
    }

    public static void playAnimatorsTogether(@NonNull AnimatorSet animatorSet, @NonNull List<Animator> animators) {
        int totalCount = animators.size();
        long totalDuration = 0L;

        for (int i = 0; i < totalCount; i++) {
            Animator animator = animators.get(i);
            long delay = animator.getStartDelay();
            long duration = animator.getDuration();
            totalDuration = Math.max(totalDuration, delay + duration);
        }

        // This zero-valued animator runs for the longest delay + duration among the children, so
        // the set lasts until the last child ends. For children of (delay 100, duration 300) and
        // (0, 250), that is 400 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{0, 0});
        valueAnimator.setDuration(totalDuration);
        // This inserts into the caller's list, so the list must be mutable and grows by one
        // element.
        animators.add(0, valueAnimator);
        animatorSet.playTogether(animators);
    }

    public static boolean enabled;




  /**
   * 获取桌面小组件配置信息
   */
  public static WidgetConfig loadWidget(int widgetId){
    // Only the first row matching widgetId is read. If no row matches, the method returns null.
    SQLiteDatabase sqLiteDatabase = MyLocalApp.getCacheManager().getReadableDatabase();
    Cursor query = sqLiteDatabase.query("widget1", null, "widgetId = " + widgetId, null, null, null,
        null);
    if (query.moveToNext()) {
      WidgetConfig widgetConfig = new WidgetConfig();

      widgetConfig.id = query.getInt(query.getColumnIndex("id"));

      widgetConfig.dbid = query.getInt(query.getColumnIndex("dbid"));

      widgetConfig.type = query.getInt(query.getColumnIndex("type"));

      widgetConfig.bgType = query.getInt(query.getColumnIndex("bgType"));

      widgetConfig.shape = query.getInt(query.getColumnIndex("shape"));

      widgetConfig.widgetId = query.getInt(query.getColumnIndex("widgetId"));

      widgetConfig.flipInterval = query.getInt(query.getColumnIndex("flipInterval"));

      widgetConfig.isLocal = query.getInt(query.getColumnIndex("isLocal"));

      widgetConfig.titleColor = query.getInt(query.getColumnIndex("titleColor"));

      widgetConfig.mainFontColor = query.getInt(query.getColumnIndex("mainFontColor"));

      widgetConfig.autoStart = query.getInt(query.getColumnIndex("autoStart"));

      widgetConfig.date = query.getLong(query.getColumnIndex("date"));

      widgetConfig.typefaceSize = query.getLong(query.getColumnIndex("typefaceSize"));

      widgetConfig.typefacePath = query.getString(query.getColumnIndex("typefacePath"));

      widgetConfig.title = query.getString(query.getColumnIndex("title"));

      widgetConfig.pics = query.getString(query.getColumnIndex("pics"));

      widgetConfig.city = query.getString(query.getColumnIndex("city"));

      widgetConfig.lat = query.getString(query.getColumnIndex("lat"));

      widgetConfig.lon = query.getString(query.getColumnIndex("lon"));

      query.close();
     return widgetConfig;
    }
    query.close();
    return null;
  }


  /**
   * 画日历卡片
   */
  public static Bitmap drawCalendarWidget(int widgetWidth, int widgetHeight, Bitmap coverBmp,
      Context context, int textColor, Paint paint) {
    Bitmap newBmp = Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBmp);
    // 抗锯齿
    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    canvas.setDrawFilter(pfd);
    if (paint == null) {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    Bitmap halfCard = AdHelper.decodeRawBitmap(context,2131558517);
    Bitmap bottomCard = AdHelper.decodeRawBitmap(context,2131558518);

    // 画封面
    if(coverBmp == null){
      canvas.drawColor(0xfffffcfa);
    } else {
      RectF rectF = new RectF(0, 0, widgetWidth, widgetHeight);
      canvas.drawBitmap(coverBmp, null, rectF, null);
    }

    int round = AdHelper.dpToPx(context,10);

    // A textColor of 0 is treated as unset and becomes opaque black, so transparent text cannot be
    // requested.
    if (textColor == 0) {
      textColor = 0xff000000;
    }
    paint.setColor(textColor);

    Calendar calendar = Calendar.getInstance();
    // 当天日期
    String monthAndDate = String.format("%02d月%02d日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    // 星期
    String[] weekOfDays = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array that starts with
    // 日.
    String weekDay = "星期" + weekOfDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    String lunarAndAnimal = DateFormatConstants.getLunarYear(calendar.get(Calendar.YEAR)) + "年  " + getLunarDate();

    // All sizes derive from the height. With widgetHeight 200, the margin is 14, the upper card is
    // 118 tall and 192.34 wide, and the lower strip is about 54.8 tall.
    float margin = widgetHeight * 0.07f;
    float halfCardHeight = widgetHeight * 0.59f;
    float halfCardWidth = halfCardHeight * 1.63f;
    float halfCardDistance = halfCardWidth/3.51f;

    RectF halfCardRectF = new RectF();
    halfCardRectF.left = (widgetWidth/2f) - (halfCardWidth/2f);
    halfCardRectF.right = halfCardRectF.left + halfCardWidth;

    // The upper card and the lower strip are centred vertically as one block.
    halfCardRectF.top = (widgetHeight/2f) - ((halfCardHeight+halfCardDistance)/2f);
    halfCardRectF.bottom = halfCardRectF.top+halfCardHeight;
    // 画上半张卡片
    canvas.drawBitmap(halfCard, null,halfCardRectF,null);

    float dateTextSize = widgetHeight*0.08f;
    paint.setTextSize(dateTextSize);
    float[] metrices1 = BitmapFactoryHelper.measureText(monthAndDate, paint);
    canvas.drawText(monthAndDate,halfCardRectF.left+(margin*2),halfCardRectF.top+margin+metrices1[1]- metrices1[2], paint);

    float[] metrices3 = BitmapFactoryHelper.measureText(weekDay, paint);
    canvas.drawText(weekDay,halfCardRectF.right-(margin*2)-metrices3[0],halfCardRectF.top+margin+metrices3[1]- metrices3[2], paint);



    //下半卡片
    float[] metrices2 = BitmapFactoryHelper.measureText(lunarAndAnimal, paint);
    // The same rect is reused for the lower strip. It starts where the upper card ends and keeps
    // the card's left and right edges.
    halfCardRectF.top = halfCardRectF.bottom;
    halfCardRectF.bottom = halfCardRectF.top+ halfCardDistance;
    canvas.drawBitmap(bottomCard,null, halfCardRectF,null);

    canvas.drawText(lunarAndAnimal,halfCardRectF.centerX()-(metrices2[0]/2f),halfCardRectF.centerY()+metrices2[1]*0.4f- metrices2[2], paint);

    return ImageLoader.roundBitmap(newBmp,round,
        0x30000000,((float)AdHelper.dpToPx(context,1))*0.5f);

  }

  /**
   * 手机状态自定义小组件
   */
  public static Bitmap drawStatusWidget(int widgetSize, Context context, Bitmap coverBmp) {
    Bitmap newBmp = Bitmap.createBitmap(widgetSize, widgetSize, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBmp);
    // 抗锯齿
    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    canvas.setDrawFilter(pfd);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 画封面
    if(coverBmp == null){
      canvas.drawColor(0xfff4f5fb);
    } else {
      RectF rectF = new RectF(0, 0, widgetSize, widgetSize);
      canvas.drawBitmap(coverBmp, null, rectF, null);
    }
    int round = AdHelper.dpToPx(context,10);

    Bitmap dayBg = AdHelper.decodeRawBitmap(context,2131558510);
    Bitmap signalBg = AdHelper.decodeRawBitmap(context,2131558508);
    Bitmap cellularIcon = AdHelper.decodeRawBitmap(context,2131558512);
    Bitmap wifiIcon = AdHelper.decodeRawBitmap(context,2131558511);
    Bitmap batteryBg = AdHelper.decodeRawBitmap(context,2131558509);



    float widthAndHeight = widgetSize*0.408f;;
    float storageAndSignalHeigth = widgetSize *0.201f;;
    float batteryHeight = widgetSize *0.142f;
    RectF leftRectF = new RectF();
    RectF rightOffRectF = new RectF();
    RectF storageRectF = new RectF();

    // Ldistance gives three equal horizontal gaps around two square tiles. Rdistance gives four
    // equal vertical gaps around the three rows. With widgetSize 300, the tiles are 122.4, the
    // small row is 60.3 and the battery row is 42.6. That gives Ldistance 18.4 and Rdistance
    // 18.675.
    float Ldistance = (widgetSize-(widthAndHeight*2))/3f;
    float Rdistance = (widgetSize-widthAndHeight-storageAndSignalHeigth-batteryHeight)/4f;

    leftRectF.left = Ldistance;
    leftRectF.top = Rdistance;
    leftRectF.right = leftRectF.left+widthAndHeight;
    leftRectF.bottom = leftRectF.top + widthAndHeight;

    //画日期背景
    drawScaledBitmap(leftRectF, widgetSize*0.02f, dayBg, canvas);
    //画日期文字
    paint.setColor(0xff000000);
    paint.setTextSize(widgetSize*0.15f);
    Calendar calendar = Calendar.getInstance();
    String date = String.format("%02d", calendar.get(Calendar.DATE));
    String week = getChineseWeekday();
    String yearAndMonth = String.format("%d年%02d月", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    String formatStorageUs = AdHelper.formatFileSize(BitmapFactoryHelper.getAvailableStorage(context));
    String battery = "电量：" + BitmapFactoryHelper.getBatteryLevel(context)+"%";


    float[] metrices = BitmapFactoryHelper.measureText(date, paint);

    // The weekday and year-month text are measured at the small size, while the date was measured
    // at the large size. The size must be switched back before each draw, because measurements
    // depend on the paint's current text size.
    paint.setTextSize(widgetSize*0.06f);
    float[] metrices1 = BitmapFactoryHelper.measureText(week, paint);
    float[] metrices2 = BitmapFactoryHelper.measureText(yearAndMonth, paint);

    paint.setTextSize(widgetSize*0.15f);
    // The date and weekday are centred together as one run. The weekday starts at the right edge
    // of the date.
    canvas.drawText(date, leftRectF.centerX() - ((metrices[0]+metrices1[0])/2), leftRectF.centerY(), paint);

    paint.setTextSize(widgetSize*0.06f);
    canvas.drawText(week, leftRectF.centerX() - ((metrices[0]+metrices1[0])/2)+metrices[0], leftRectF.centerY(), paint);

    canvas.drawText(yearAndMonth, leftRectF.centerX() - (metrices2[0]/2), (leftRectF.centerY()+(widgetSize*0.1f)), paint);


    // The right tile sits one Ldistance gap to the right of the left tile.
    rightOffRectF.left = (leftRectF.width()+(Ldistance))+leftRectF.left;
    rightOffRectF.top = leftRectF.top;
    rightOffRectF.right = rightOffRectF.left+widthAndHeight;
    rightOffRectF.bottom = rightOffRectF.top+widthAndHeight;
    //画存储空间背景
    drawScaledBitmap(rightOffRectF,widgetSize*0.02f, dayBg, canvas);

    RectF storageInnerBg = new RectF();
    storageInnerBg.left = (rightOffRectF.left+(widgetSize*0.05f));
    storageInnerBg.right = rightOffRectF.right-(widgetSize*0.05f);
    storageInnerBg.top = rightOffRectF.top+(widgetSize*0.05f);
    storageInnerBg.bottom = rightOffRectF.bottom-(widgetSize*0.05f);
    //画存储空间灰色底色
    paint.setColor(0xffe1e2eb);
    // The paint stays in STROKE style until it is set back to FILL before the storage text. Text
    // drawn in between would come out outlined.
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(widgetSize*0.03f);
    canvas.drawCircle(storageInnerBg.centerX(), storageInnerBg.centerY(), storageInnerBg.width()/2, paint);
    //画存储空间已用比例圆弧
    paint.setStrokeWidth(widgetSize*0.025f);
    paint.setColor(0xff5bd9be);
    // The arc starts at 270 degrees, which is 12 o'clock, and sweeps clockwise through the used
    // share of 360 degrees. For example, 64 GB total with 16 GB free gives 48/64 × 360 = 270
    // degrees.
    canvas.drawArc(storageInnerBg, 270, ((float) (BitmapFactoryHelper.getTotalStorage(context) - BitmapFactoryHelper.getAvailableStorage(context)) / BitmapFactoryHelper.getTotalStorage(context)) *360f, false, paint);


    float[] diskSpace = BitmapFactoryHelper.measureText(formatStorageUs, paint);
    paint.setTextSize(widgetSize*0.06f);
    // The paint is switched back to FILL so that the text below is solid.
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0xff000000);
    canvas.drawText(formatStorageUs, rightOffRectF.centerX()- (diskSpace[0]/2), rightOffRectF.centerY(), paint);

    paint.setTextSize(widgetSize*0.05f);
    float[] freeSpace = BitmapFactoryHelper.measureText("内存剩余", paint);
    canvas.drawText("内存剩余", rightOffRectF.centerX()- (freeSpace[0]/2), rightOffRectF.centerY()+(widgetSize*0.07f), paint);



    leftRectF.left = Ldistance;
    // The cellular and WiFi tiles are twice as wide as they are tall.
    leftRectF.right = leftRectF.left+(storageAndSignalHeigth*2);
    // At this point top still equals Rdistance, so bottom + top places the second row one gap
    // below the first. With widgetSize 300, bottom is 141.075 and the new top is 159.75.
    leftRectF.top = leftRectF.bottom+leftRectF.top;
    leftRectF.bottom = leftRectF.top+storageAndSignalHeigth;

    //   画蜂窝
    drawScaledBitmap(leftRectF, widgetSize*0.02f, signalBg, canvas);
    drawSwitchRow(paint, widgetSize, canvas, "蜂窝", leftRectF, cellularIcon, BitmapFactoryHelper.isConnectionEnabled(context,1) ? 1 : 0);


    rightOffRectF.left = (leftRectF.width()+(Ldistance))+leftRectF.left;
    rightOffRectF.top = leftRectF.top;
    rightOffRectF.right = rightOffRectF.left+(storageAndSignalHeigth*2);
    rightOffRectF.bottom = rightOffRectF.top+storageAndSignalHeigth;
    //   画WiFi
    drawScaledBitmap(rightOffRectF, widgetSize*0.02f, signalBg, canvas);
      drawSwitchRow(paint,widgetSize, canvas, "WiFi", rightOffRectF, wifiIcon, BitmapFactoryHelper.isConnectionEnabled(context,0) ? 1 : 0);






    leftRectF.left = Ldistance;
    // The battery row spans from the left tile's left edge to the WiFi tile's right edge.
    leftRectF.right = rightOffRectF.right;
    leftRectF.top = leftRectF.bottom+(Rdistance);
    leftRectF.bottom = leftRectF.top+ batteryHeight;

    //画电池形状
    drawScaledBitmap(leftRectF, widgetSize*0.03f,batteryBg, canvas);

    // The fill is inset by the same 0.03 used as the battery shape's corner radius.
    leftRectF.left = leftRectF.left+(widgetSize*0.03f);
    leftRectF.right = leftRectF.right-(widgetSize*0.03f);
    RectF batteryLevelRectF = new RectF();
    batteryLevelRectF.top = leftRectF.centerY()-(widgetSize*0.06f);
    // 底边按上移后的中心计算
    batteryLevelRectF.bottom = ((batteryLevelRectF.top+leftRectF.bottom)/2f)+(widgetSize*0.04f);
    batteryLevelRectF.left = leftRectF.left;
    batteryLevelRectF.right = leftRectF.right;

    paint.setColor(0xff5bd9be);
    // This "radius" holds the full inner width of the bar. It is captured before right is
    // overwritten by the level.
    float radius = batteryLevelRectF.width();
    // The fill width scales with the battery percentage. With a 200 px inner width, 50% gives
    // right = left + 100.
    batteryLevelRectF.right = BitmapFactoryHelper.getBatteryLevel(context)/100f * radius + batteryLevelRectF.left;
    // When the fill is narrower than it is tall but not empty, it is widened to a square. The
    // corner radius below equals the height, so a sliver would not form a readable shape. A 0%
    // level keeps zero width and draws nothing.
    if ((batteryLevelRectF.width()) < (batteryLevelRectF.height())) {
      if(batteryLevelRectF.width() > 0){
        batteryLevelRectF.right = batteryLevelRectF.left+(batteryLevelRectF.height());
      }
    }
    canvas.drawRoundRect(batteryLevelRectF,batteryLevelRectF.height(),batteryLevelRectF.height(),paint);

    paint.setColor(0xff000000);
    canvas.drawText(battery, batteryLevelRectF.left+ (widgetSize*0.03f), batteryLevelRectF.centerY()+ (widgetSize*0.02f), paint);

    return ImageLoader.roundBitmap(newBmp, round,0xffffffff,-1.0f);
  }


  /**
   * 传入两张图片，画上下拼接图像
   */
  public static Bitmap drawDualPhotoWidget(int widgetWidth, int widgetHeight, Bitmap coverBmpFirst, Bitmap coverBmpSecond, Context context) {

    Bitmap[] bitmaps = getSquareBitmaps(coverBmpFirst, coverBmpSecond, context);

    coverBmpFirst = bitmaps[0];
    coverBmpSecond = bitmaps[1];

    Bitmap newBmp = Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBmp);
    // 抗锯齿
    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    canvas.setDrawFilter(pfd);

    Bitmap photo_bg = AdHelper.decodeRawBitmap(context,2131558554);
    Bitmap photo_frames = AdHelper.decodeRawBitmap(context,2131558547);


    RectF rectF = new RectF(0, 0, widgetWidth, widgetHeight);
    canvas.drawBitmap(photo_bg, null, rectF, null);

    RectF rectfrist = new RectF();
    // Both photo slots are squares sized from the width alone.
    float uniformSize = widgetWidth * 0.38f;
    rectfrist.left = widgetWidth * 0.315f;
    rectfrist.right = rectfrist.left + uniformSize;
    rectfrist.top = widgetHeight * 0.12f;
    rectfrist.bottom = rectfrist.top + uniformSize;

    // The second photo goes in the upper slot and the first photo in the lower one.
    coverBmpSecond = ImageLoader.roundBitmap(coverBmpSecond, coverBmpSecond.getWidth(), -1, -1.0f);

    canvas.drawBitmap(coverBmpSecond, null, rectfrist, null);

    // The lower slot sits 0.39 of the height below the upper one. With height 400, the tops are at
    // 48 and 204.
    rectfrist.offset(0f, widgetHeight * 0.39f);

    coverBmpFirst = ImageLoader.roundBitmap(coverBmpFirst, coverBmpFirst.getWidth(), -1, -1.0f);

    canvas.drawBitmap(coverBmpFirst, null, rectfrist, null);



    RectF frames = new RectF();
    frames.left = widgetWidth * 0.15f;
    frames.right = frames.left + (widgetWidth * 0.25f);
    frames.top = widgetHeight * 0.3f;
    // The frame's height is its width divided by 0.91. With width 400, the frame is 100 wide and
    // about 109.9 tall.
    frames.bottom = frames.top + ((widgetWidth * 0.25f) / 0.91f);

    canvas.drawBitmap(photo_frames, null, frames, null);

    // save/restore confines the rotation to the second frame only.
    canvas.save();
    int x = widgetWidth/2;
    int y = widgetHeight/2;
    canvas.rotate(230f, x, y);
    frames.offset(0f, widgetHeight * 0.20f);
    canvas.drawBitmap(photo_frames, null, frames, null);
    canvas.restore();
    return newBmp;

  }


  /**
   * 画桌面天气组件
   */
  public static Bitmap drawWeatherCard2(int widgetWidth, int widgetHeight, Bitmap coverBmp, Context context, int textColor, int showType, ActionContext actionContext, WeatherInfo weatherInfo, Paint paint) {
    // Any exception while drawing makes the whole method return null rather than a partial card.
    try {

      // A textColor of 0 is treated as unset and replaced with opaque white. Fully transparent
      // text therefore cannot be requested.
      if (textColor == 0) {
        textColor = 0xffffffff;
      }
      Bitmap newBmp = Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(newBmp);
      // 抗锯齿
      PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
              Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
      canvas.setDrawFilter(pfd);
      if (paint == null) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      }

      // 画封面
      if(coverBmp == null){
        // The gradient shader stays on the paint until it is cleared below. If it were not
        // cleared, all later text would be painted with the gradient instead of textColor.
        paint.setShader(new LinearGradient(0, 0, 0, widgetHeight, new int[]{0xff480f7d,0xff180733}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(new RectF(0, 0, widgetWidth, widgetHeight), paint);
      } else {
        RectF rectF = new RectF(0, 0, widgetWidth, widgetHeight);
        canvas.drawBitmap(coverBmp, null, rectF, null);
      }



      // icon must parse as an integer that is a valid index into resIdsFirst. Otherwise the
      // exception is caught at the end and the method returns null.
      Bitmap weatherIcon = AdHelper.decodeRawBitmap(context,MyLocalApp.resIdsFirst[(Integer.parseInt(weatherInfo.icon))]);
      Bitmap map_location_city = AdHelper.decodeRawBitmap(context,2131558549);

      paint.setShader(null);

      Calendar calendar = Calendar.getInstance();

      String executor = String.format("%02d/%02d", calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DATE));

      parseWeatherJson(actionContext.day1);

          String cityWeather = weatherInfo.city;
          String temerature = weatherInfo.temperature+"°";
          String time =executor+"  星期"+(new String[]{"日", "一", "二", "三", "四", "五","六",})[calendar.get(Calendar.DAY_OF_WEEK) - 1];
          String weatherDesc = weatherInfo.condition;





      RectF rectF = new RectF();
      float margin;

      // showType 0 draws the single-day layout. Any other value draws the layout with the current
      // conditions plus three forecast slots.
      if (showType == 0) {
        margin = widgetHeight * 0.07f;
        paint.setColor(textColor);
        paint.setTextSize(widgetHeight * 0.1f);

        float[] artistReportData1 = BitmapFactoryHelper.measureText(cityWeather, paint);
        rectF.top = margin;
        float temp = widgetWidth * 0.13f;
        // The location icon and city name are centred together as one group. The name is drawn
        // from the icon's right edge.
        rectF.left = (widgetWidth/2)-((artistReportData1[0]+temp))/2;
        rectF.right = rectF.left + temp;
        rectF.bottom = rectF.top + temp;
        try {
          canvas.drawBitmap(map_location_city,null,rectF,null);
        } catch (Exception e) {
          // A drawing failure here returns null directly, skipping the rounded result.
          return null;
        }

        canvas.drawText(cityWeather,rectF.right, rectF.centerY()+(artistReportData1[1]/2)- artistReportData1[2], paint);

        float dimens = widgetHeight*0.35f;

        rectF.bottom = widgetHeight * 0.6f;
        rectF.top = rectF.bottom-dimens;
        rectF.left = widgetWidth * 0.5f - dimens / 2f;
        rectF.right = rectF.left + dimens;
        try {
          canvas.drawBitmap(weatherIcon, null, rectF, null);
        } catch (Exception e) {
          return null;
        }

        float[] artistReportData2 = BitmapFactoryHelper.measureText(time, paint);
        canvas.drawText(time,(widgetWidth/2)-(artistReportData2[0]/2), (widgetHeight -(margin*1.8f)) + (artistReportData2[1]/2)- artistReportData2[2], paint);

        // The text size is changed before the temperature is measured. Fake bold is set after
        // measuring and stays on for any later text.
        paint.setTextSize(widgetHeight * 0.18f);
        float[] artistReportData3 = BitmapFactoryHelper.measureText(temerature, paint);
        paint.setFakeBoldText(true);
        canvas.drawText(temerature,(widgetWidth/2)-(artistReportData3[0]/2), (widgetHeight -(margin*4.3f)) + (artistReportData3[1]/2)- artistReportData3[2], paint);
      } else {


        JSONObject json3_1 = parseWeatherJson(actionContext.day2);
        JSONObject json3_6 = parseWeatherJson(actionContext.day3);
        JSONObject json3_9 = parseWeatherJson(actionContext.day4);
            float dimens = widgetWidth * 0.03f;

            paint.setColor(textColor);
            paint.setTextSize(widgetHeight * 0.1f);

            float dadw2 = widgetHeight * 0.13f;
            rectF.top = dimens;
            rectF.left = dimens;
            rectF.right = rectF.left + dadw2;
            rectF.bottom = rectF.top + dadw2;
            canvas.drawBitmap(map_location_city, null, rectF, null);
            float[] artistReportData1 = BitmapFactoryHelper.measureText(cityWeather, paint);
            canvas.drawText(cityWeather, rectF.right,
                    rectF.centerY() + (artistReportData1[1] / 2f) - artistReportData1[2], paint);

            String s01 = "  |  ".concat(time);

            canvas.drawText(s01, rectF.right + artistReportData1[0],
                    rectF.centerY() + (artistReportData1[1] / 2) - artistReportData1[2], paint);


            float dim = widgetHeight * 0.35f;
            rectF.top = widgetHeight * 0.45f - dim / 2f;
            rectF.left = dimens;
            rectF.right = rectF.left + dim;
            rectF.bottom = rectF.top + dim / 1.05f;
            canvas.drawBitmap(weatherIcon, null, rectF, null);

            paint.setTextSize(widgetHeight * 0.2f);
            paint.setFakeBoldText(true);
            float[] artistReportData3 = BitmapFactoryHelper.measureText("  " + temerature + "  " + weatherDesc, paint);
            String s1 = "  " + temerature + "  " + weatherDesc;
            canvas.drawText(s1, rectF.right, rectF.centerY() + (artistReportData3[1] /2) - artistReportData3[2], paint);



            float dimm = widgetHeight * 0.25f;
            rectF.bottom = widgetHeight - dimens;
            rectF.left = dimens;
            rectF.right = rectF.left + dimm;
            rectF.top = rectF.bottom - (dimm / 1.05f);


            Bitmap bitmap = AdHelper.decodeRawBitmap(context,MyLocalApp.resIdsFirst[(Integer.parseInt(json3_1.getString("icon")))]);
            canvas.drawBitmap(bitmap, null, rectF, null);
            paint.setTextSize(widgetHeight * 0.07f);

            paint.setFakeBoldText(false);
            // A fixed sample label is measured so that the spacing of the forecast slots does not
            // depend on the actual date text.
            float[] artistReportData6 = BitmapFactoryHelper.measureText("  06/02", paint);
            canvas.drawText("  明天", rectF.right, rectF.centerY() - artistReportData6[2], paint);
            String s = "  " + json3_1.getString("temp") + "°";
            canvas.drawText(s, rectF.right, rectF.centerY()+ (artistReportData6[2]*5), paint);

            // This is the horizontal room left after both margins and the first forecast icon.
            // Each step below moves the icon by half of that room minus the sample label width.
            float width = (widgetWidth - (dimens * 2f)) - dimm;

            rectF.offset((width - artistReportData6[0]) /2f, 0);
            bitmap = AdHelper.decodeRawBitmap(context,MyLocalApp.resIdsFirst[(Integer.parseInt(json3_6.getString("icon")))]);
            canvas.drawBitmap(bitmap, null, rectF, null);

           calendar.add(Calendar.DATE, 2);

            String executor2 = String.format("%02d/%02d", calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DATE));
            canvas.drawText("  "+executor2, rectF.right, rectF.centerY() - artistReportData6[2], paint);

            canvas.drawText("  " + json3_6.getString("temp") + "°", rectF.right, rectF.centerY()+ (artistReportData6[2]*5), paint);

            rectF.offset((width - artistReportData6[0]) /2f, 0);
            bitmap = AdHelper.decodeRawBitmap(context,MyLocalApp.resIdsFirst[(Integer.parseInt(json3_9.getString("icon")))]);
            canvas.drawBitmap(bitmap, null, rectF, null);


           calendar.add(Calendar.DATE, 1);

            String executor3 = String.format("%02d/%02d", calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DATE));
            canvas.drawText("  "+executor3, rectF.right, rectF.centerY() - artistReportData6[2], paint);

            canvas.drawText("  " + json3_9.getString("temp") + "°", rectF.right, rectF.centerY()+ (artistReportData6[2]*5), paint);

      }



      return ImageLoader.roundBitmap(newBmp,AdHelper.dpToPx(context,10),
              0xffffffff,-1.0f);
    } catch (Exception e) {}
    return null;


  }


  /**
   * 读取样式属性中的 Drawable，资源 id 优先通过 AppCompatResources 加载
   */
  @Nullable
  public static Drawable getDrawable(@NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
    // Resource ids go through AppCompatResources, so vector and compat drawables also load on
    // older platform versions. The method falls back to TypedArray.getDrawable when there is no
    // value, when the id is 0, or when the compat lookup returns null.
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        Drawable value = AppCompatResources.getDrawable(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }
    return attributes.getDrawable(index);
  }

    public static String primaryText;
    public static String secondaryText;

    /**
     * 取出主题属性
     */
    @Nullable
    public static TypedValue resolveThemeAttr(@NonNull Context context, @AttrRes int attr) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so references are followed to the final value. The result is null
        // when the theme does not define the attribute.
        boolean resolved = theme.resolveAttribute(attr, typedValue, true);
        return resolved ? typedValue : null;
    }

    public static String getChineseWeekday() {
        Calendar calendar = Calendar.getInstance();
        String weekday = "";
        int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes this array from "日".
        String[] mWeekDays = {"日", "一", "二", "三", "四", "五", "六"};//星期日为第一天

        weekday = TextBuilder.newBuilder("周")
                             .append(mWeekDays[dayForWeek - 1])
                             .toString();

        return weekday;
    }

    public static String ellipsizeText(String src, Paint paint, float limitLength) {
        // The text is returned unchanged only when its width is strictly below the limit. Empty
        // text measures 0, so it comes back unchanged for any positive limit.
        if (paint.measureText(src) < limitLength) return src;
        float etc_length = paint.measureText("…");
        // The budget starts with the ellipsis width so the kept characters plus "…" fit together.
        // For example, with a limit of 100, an ellipsis of 10 and characters 20 wide, four
        // characters are kept (total 90) and the fifth would make it 110.
        float total_length = etc_length;
        char[] srcChars = src.toCharArray();
        String append = "";
        for (int i = 0; i < srcChars.length; i++) {
            total_length += paint.measureText(srcChars[i] + "");
            // Stops at the first character that overflows, so later narrower characters are never
            // added.
            if (total_length > limitLength) break;
            append = TextBuilder.newBuilder(append)
                                .append(srcChars[i])
                                .append("")
                                .toString();
        }
        return TextBuilder.concat(append, "…");
    }

    public static void startRequest(String url, Map<String, String> params, Activity activity, RequestCallback callback) {
        // A new thread starts on each call and this method returns at once, so the result is only
        // available through the callback.
        new HttpPostTask(url, params, activity, callback).start();
    }

    public static boolean isLargeFontScale(@NonNull Context context) {
        // A scale of exactly 2.0 already counts as large.
        return context.getResources().getConfiguration().fontScale >= 2.0F;
    }

    public static boolean isRtlLayout(View view) {
        int layoutDirection = ViewCompat.getLayoutDirection(view);
        boolean isRTL = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL;
        return isRTL;
    }

    public static Bitmap createCalendarBitmap(int width, int
                                                      height, Bitmap todayIcon, Context context, int weekDayFontColor, Paint paint) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        PaintFlagsDrawFilter antiAlias = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        c.setDrawFilter(antiAlias);

        // The caller's paint is used directly, so its color, text size, style and stroke width are
        // changed by this method and stay changed afterwards.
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
        final int radius = AdHelper.dpToPx(context, 10);

        Calendar calendar = Calendar.getInstance();

        // A color of 0 (fully transparent) can't be requested; it falls back to opaque black.
        if (weekDayFontColor == 0) {
            weekDayFontColor = 0xFF000000;
        }

        paint1.setColor(weekDayFontColor);
        final String day = String.format("%02d月%02d日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        final String lunarDate = DateFormatConstants.getLunarYear(calendar.get(Calendar.YEAR)) + "年    " + CalendarCardRenderer.getLunarDate();

        Bitmap finalBmp3 = todayIndicatorBitmap;
        float todayIndicatorTopOffset = height * 0.07F;
        float todayIndicatorHeight = height * 0.59F;
        float todayIndicatorWidth = todayIndicatorHeight * 2.86F;
        float weekDayIndicatorWidth = todayIndicatorWidth;
        float weekDayIndicatorHeight = todayIndicatorWidth / 7.85F;
        // Half the combined height of both strips, so the date strip and weekday strip together
        // sit centred vertically. With height 100: the date strip is 59 tall and 168.74 wide, the
        // weekday strip is about 21.5 tall, and the top is 50 - 40.25 = 9.75.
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

        c.drawBitmap(finalBmp3, null, todayIndicatorRect, null);

        // The horizontal inset is twice the 7% top offset, e.g. 14 px for a 100 px card.
        float interval = todayIndicatorTopOffset * 2;

        float textSize = 0.10F * height;
        paint1.setTextSize(textSize);
        float[] dayDimens = BitmapFactoryHelper.measureText(day, paint1);
        float left1 = todayIndicatorRect.left + interval;
        float top1 = todayIndicatorRect.top + todayIndicatorTopOffset + dayDimens[1] - dayDimens[2];
        c.drawText(day, left1, top1, paint1);

        float[] lunarDateDimens = BitmapFactoryHelper.measureText(lunarDate, paint1);
        // Right-aligns the lunar date one inset in from the strip's right edge, using the measured
        // width in element 0.
        float left2 = todayIndicatorRect.right - interval - lunarDateDimens[0];
        float top2 = todayIndicatorRect.top + todayIndicatorTopOffset + lunarDateDimens[1] - lunarDateDimens[2];
        c.drawText(lunarDate, left2, top2, paint1);

        Bitmap finalBmp4 = weekDayIndicatorBitmap;
        c.drawBitmap(finalBmp4, null, weekDayIndicatorRect, null);

        RectF weekTextRect = new RectF();
        // Each label box is a square with sides of 55% of the weekday strip height, and its top is
        // moved down by 32% of that side.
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
        // Only the first label is measured, and its width and height are reused to centre all
        // seven labels.
        float[] weekDimens = BitmapFactoryHelper.measureText(weekdays[0], paint1);
        c.drawText(weekdays[0], weekTextRect.centerX() - weekDimens[0] / 2, weekTextRect.centerY() + weekDimens[1] / 2 - weekDimens[2], paint1);
        // DAY_OF_WEEK is 1 for Sunday, so value 1 outlines label 0 ("日"), and the loop below
        // outlines label i when the day is i + 1.
        if (dayOfWeek == 1) {
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setStrokeWidth(radius * 0.08F);
            c.drawRect(weekTextRect, paint1);
        }
        for (int i = 1; i < 7; i++) {
            weekTextRect.offset(weekTextInterval, 0);
            // Style goes back to FILL for every label because drawing the previous highlight box
            // left the paint in STROKE, which would draw the next label as outlined text.
            paint1.setStyle(Paint.Style.FILL);
            c.drawText(weekdays[i], weekTextRect.centerX() - weekDimens[0] / 2, weekTextRect.centerY() + weekDimens[1] / 2 - weekDimens[2], paint1);
            if (dayOfWeek == i + 1) {
                paint1.setStyle(Paint.Style.STROKE);
                paint1.setStrokeWidth(radius * 0.08F);
                c.drawRect(weekTextRect, paint1);
            }
        }
        return ImageLoader.roundBitmap(bmp, radius, 0x30000000, AdHelper.dpToPx(context, 1) * 0.5F);
    }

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

        Bitmap tomorrowIconBorderBitmap = ImageLoader.roundBitmap(tomorrowIcon, tomorrowIcon.getWidth(), Color.BLACK, AdHelper.dpToPx(context, 1) * 2);
        c.drawBitmap(tomorrowIconBorderBitmap, null, rectF, null);

        // Tomorrow's icon goes on the left and today's icon is drawn after it, 90% of an icon
        // width to the right, so today's icon overlaps the last 10%. For height 100 the icon is 53
        // px and the shift is 47.7 px.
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


    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        try {
            Process exec = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            // Only the first line of output is returned. This is null when the command prints
            // nothing, and it is also null on IOException.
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

    public static boolean isLightColor(@ColorInt int color) {
        // Zero is fully transparent, and it is reported as not light whatever its luminance.
        if (color == 0) {
            return false;
        }

        // Relative luminance runs from 0 to 1, and only values above the midpoint count as light.
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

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
        // The border circle has the icon's size and is shifted left and down by 5% of it, so it
        // shows as an offset ring behind the icon.
        todayBorderRect.left = todayIconRect.left - 0.05F * weatherIconSize;
        todayBorderRect.right = todayIconRect.right - 0.05F * weatherIconSize;
        todayBorderRect.top = todayIconRect.top + 0.05F * weatherIconSize;
        todayBorderRect.bottom = todayIconRect.bottom + 0.05F * weatherIconSize;

        c.drawCircle(todayBorderRect.centerX(), todayBorderRect.centerY(),
                todayBorderRect.width() / 2, paint);

        Bitmap todayIconCircleBitmap = ImageLoader.roundBitmap(todayIcon, todayIcon.getWidth(), Color.WHITE, -1);
        c.drawBitmap(todayIconCircleBitmap, null, todayIconRect, null);

        // The icon moves 1.4 icon widths but its border moves 1.5. The first border sits 5% left
        // of its icon and the second sits 5% right of its icon.
        todayIconRect.offset(weatherIconSize * 1.4F, 0);
        todayBorderRect.offset(weatherIconSize * 1.5F, 0);
        c.drawCircle(todayBorderRect.centerX(), todayBorderRect.centerY(),
                todayBorderRect.width() / 2, paint);

        Bitmap tomorrowIconCircleBitmap = ImageLoader.roundBitmap(tomorrowIcon, tomorrowIcon.getWidth(), Color.WHITE, -1);
        c.drawBitmap(tomorrowIconCircleBitmap, null, todayIconRect, null);

        float titleIconSize = 0.55F * height * 0.7f;
        todayIconRect.left = width * 0.5F - titleIconSize / 2;
        todayIconRect.right = todayIconRect.left + titleIconSize;
        todayIconRect.top = height * 0.56F;
        todayIconRect.bottom = todayIconRect.top + titleIconSize;
        c.save();
        // Turns the title image 280 degrees about its own centre before drawing it.
        c.rotate(280, todayIconRect.centerX(), todayIconRect.centerY());
        c.drawBitmap(finalBmp1, null, todayIconRect, null);

        return bmp;
    }


    public static JSONObject parseWeatherJson(String weatherJson) throws ParseException, JSONException {

        JSONObject json = new JSONObject(weatherJson);

        final JSONObject weatherJson1 = new JSONObject();

        Calendar mCurrentTime = Calendar.getInstance();


        Calendar mStartTime = Calendar.getInstance();
        Calendar mEndTime = Calendar.getInstance();

        // Parsed in the device's default time zone. Text that does not match this pattern throws
        // ParseException, and a missing key throws JSONException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date ss = format.parse(json.getString("sunrise"));//日出时间
        Date es = format.parse(json.getString("sunset"));//日落时间


        mStartTime.setTimeInMillis(ss.getTime());
        mEndTime.setTimeInMillis(es.getTime());

        // Both comparisons are strict, so the exact sunrise or sunset instant counts as night. The
        // timestamps carry full dates, so times from another day also put the current time outside
        // the range and select night.
        if (mCurrentTime.after(mStartTime) && mCurrentTime.before(mEndTime)) {
            weatherJson1.put("icon", json.getString("conditionIdDay"));
            weatherJson1.put("condition", json.getString("conditionDay"));
            weatherJson1.put("temp", json.getString("tempDay"));
        } else {
            weatherJson1.put("icon", json.getString("conditionIdNight"));
            weatherJson1.put("condition", json.getString("conditionNight"));
            weatherJson1.put("temp", json.getString("tempNight"));
        }
        // temp1 and temp2 are always the day and night temperatures, whichever period was chosen
        // above.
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
        // Null input gives an empty string, and so does a missing MD5 provider.
        if (value == null) return "";
        StringBuffer sb = new StringBuffer("");
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII input hashes differently if that
            // charset differs.
            md5.update(value.getBytes());
            byte b[] = md5.digest();

            int i;

            for (int j = 0; j < b.length; j++) {
                i = (int) b[j];
                // Converts the signed byte to 0..255 and pads it to two hex digits, giving 32
                // lowercase characters in all.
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

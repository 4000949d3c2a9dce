/*
 * Builds four kinds of card bitmap: a date banner with battery level and lunar date, an
 * anniversary day counter, a countdown to a target date, and a three-column almanac page. Each
 * static method creates an ARGB_8888 bitmap of the requested size and paints a background, either
 * the caller's bitmap stretched to fit or a built-in fill. It then places icons and text at
 * positions computed as fractions of width and height, and passes the result to
 * ImageLoader.roundBitmap for corner rounding and shadow settings. Text placement reads
 * BitmapFactoryHelper.measureText results as element 0 for width, element 1 for height and element
 * 2 for a vertical offset. The methods share no state, but a Paint supplied by the caller is
 * changed and not restored.
 */
package app.calendar.widget.render;

import static app.calendar.widget.render.DateCardRenderer.applyColorMask;
import static app.calendar.widget.render.WeatherAndDrawHelpers.getLunarDate;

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

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import java.util.Calendar;

import androidx.annotation.Nullable;

    /**
     * 日历插件卡片渲染
     * <p>
     * 输入：调用方提供的数值/文本/配置
     * 输出：最终生成的 Bitmap 图片
     */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class HolidayCardRenderer {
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

        // Zero counts as "unset", so fully transparent black cannot be requested here; it turns
        // into white.
        if (textColor == 0) textColor = Color.WHITE;
        final Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(resultBitmap);
        // The filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
        // including the bitmap draws below that pass a null paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // 资源加载 + 着色
        final Bitmap sunSourceBitmap  = AdHelper.decodeRawBitmap(context, 2131558519);
        final Bitmap moonSourceBitmap = AdHelper.decodeRawBitmap(context, 2131558522);
        // Both icons are tinted with the text colour, so icons and text always match.
        final Bitmap coloredSunBitmap  = applyColorMask(textColor, sunSourceBitmap);
        final Bitmap coloredMoonBitmap = applyColorMask(textColor, moonSourceBitmap);

        // A supplied paint is reused and modified. After return it keeps the last settings made
        // here: no shader, the text colour, and a text size of 0.10 × width.
        final Paint drawPaint = (paint == null) ? new Paint(Paint.ANTI_ALIAS_FLAG) : paint;
        final int cornerRadiusPx = AdHelper.dpToPx(context, 10);

        // ---------------- 背景层 ----------------
        if (background == null) {
            // The gradient runs diagonally from the top-left to the bottom-right corner, and CLAMP
            // holds the end colours beyond those points.
            drawPaint.setShader(new LinearGradient(0, 0, width, height,
                    new int[]{0xFF9CFFB9, 0xFF4F92FF}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(new RectF(0, 0, width, height), drawPaint);
        } else {
            // The background is stretched to the full card, so its aspect ratio is not kept.
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }
        // The shader must be cleared before any text is drawn; otherwise the text would be filled
        // with the gradient instead of textColor.
        drawPaint.setShader(null);

        // One rectangle is reused, first for the sun icon and later for the moon icon. The battery
        // and date text are both positioned from its centre, so they must be drawn before the
        // rectangle is moved.
        final RectF drawingRect = new RectF();

        // ---------------- 右上日图标区 + 电池信息 ----------------
        final float padLeft      = width * 0.08F;
        // The icon's top margin is taken from width, not height. For a width of 400 this gives
        // padTopIcon 68 and sunWidth 72, so the rectangle spans x 288 to 360 and y 68 to 104.
        final float padTopIcon  = width * 0.17F;
        final float sunWidth     = width * 0.18F;
        final float sunHeight    = sunWidth;
        drawingRect.right  = width * 0.90F;
        drawingRect.left   = drawingRect.right - sunWidth;
        drawingRect.top    = padTopIcon;
        // The box is only half as tall as it is wide, so the sun bitmap is drawn into a 2:1 area.
        drawingRect.bottom = drawingRect.top + sunHeight / 2;
        canvas.drawBitmap(coloredSunBitmap, null, drawingRect, null);

        // 电池百分比
        drawPaint.setTextSize(width * 0.05F);
        // Reading the battery level needs only the context, so the text is refreshed on every
        // call.
        final String batteryText = BitmapFactoryHelper.getBatteryLevel(context) + "%";
        // The current time is captured once and reused for all date fields below.
        final Calendar now = Calendar.getInstance();
        drawPaint.setColor(textColor);
        final float[] batteryTextMetrics = BitmapFactoryHelper.measureText(batteryText, drawPaint);
        // The percentage is centred over the sun icon. Vertical centring uses half the measured
        // height minus the third metric, the same formula used for every other label in this
        // class.
        canvas.drawText(batteryText,
                drawingRect.centerX() - batteryTextMetrics[0] / 2,
                drawingRect.centerY() + batteryTextMetrics[1] / 2 - batteryTextMetrics[2],
                drawPaint);

        // ---------------- 左上日期区 ----------------
        final int year    = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 in the format; a MONTH of 2 and a DATE of 5
        // print as "/03/05".
        final int month   = now.get(Calendar.MONTH);
        final int day     = now.get(Calendar.DATE);
        final String dateText = String.format("%d/%02d/%02d", year, month + 1, day);
        // The leading space keeps the text off the moon icon, because the text starts exactly at
        // the icon's right edge.
        final String lunarText = " 农历 " + getLunarDate();

        drawPaint.setTextSize(width * 0.10F);
        final float[] dateTextMetrics = BitmapFactoryHelper.measureText(dateText, drawPaint);
        // The date's baseline is computed from the sun rectangle's centre, so the date shares a
        // row with the battery text.
        canvas.drawText(dateText,
                padLeft,
                drawingRect.centerY() + dateTextMetrics[1] / 2 - dateTextMetrics[2],
                drawPaint);

        // ---------------- 左下农历区 ----------------
        final float padBottomMoon  = height - padTopIcon;
        final float moonWidth      = width * 0.18F;
        drawingRect.left   = padLeft;
        drawingRect.right  = drawingRect.left + moonWidth;
        // The moon box is 3:2, width to height. For width 400 it measures 72 × 48, spanning y 84
        // to 132.
        final float moonHeight    = moonWidth / 1.5F;
        drawingRect.bottom = padBottomMoon;
        drawingRect.top    = drawingRect.bottom - moonHeight;
        canvas.drawBitmap(coloredMoonBitmap, null, drawingRect, null);

        drawPaint.setTextSize(width * 0.10F);
        final float[] lunarTextMetrics = BitmapFactoryHelper.measureText(lunarText, drawPaint);
        // The lunar text begins at the moon's right edge and is centred vertically on the icon.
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

        // Without a background, a built-in raw bitmap is decoded and scaled to the card size. The
        // style value picks it: 0 chooses one image and any other value chooses the other.
        final Bitmap baseBitmap = (background == null)
                ? BitmapFactoryHelper.scaleBitmap(width, height,
                  AdHelper.decodeRawBitmap(context, style == 0 ? 2131558406 : 2131558405))
                : background;

        // Zero means "unset" and falls back to black.
        if (color == 0) color = Color.BLACK;
        final Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(resultBitmap);
        final Paint drawPaint = (paint == null) ? new Paint(Paint.ANTI_ALIAS_FLAG) : paint;

        // Unlike the other methods, the base bitmap is drawn with drawPaint. Any alpha, shader or
        // colour filter already on a reused paint therefore also affects the background.
        canvas.drawBitmap(baseBitmap, null, new RectF(0, 0, width, height), drawPaint);

        final String markerText = (anniversaryName == null) ? "纪念日" : anniversaryName;
        final Calendar now = Calendar.getInstance();
        // Today's date has no padding, so a MONTH of 0 and a DATE of 7 end in ".1.7".
        final String dateRangeText = now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DATE);
        final String dayCountText;
        if (targetDate != null) {
            final Calendar targetCopy = Calendar.getInstance();
            // A separate Calendar holding the same instant is passed on, so the caller's object is
            // never handed to daysBetween.
            targetCopy.setTimeInMillis(targetDate.getTimeInMillis());
            // The target comes first and today second. The shown number is whatever daysBetween
            // returns for that order, with no clamp here.
            dayCountText = "" + DateFormatConstants.daysBetween(targetCopy, now);
        } else {
            // With no target, the card shows a fixed placeholder count.
            dayCountText = "365";
        }

        // This one dp value does two jobs: it is the left margin of every text line, and it sets
        // the badge circle's size.
        final int circleRadiusPx = AdHelper.dpToPx(context, 15);

        drawPaint.setColor(color);
        drawPaint.setTextSize(height * 0.10F);
        final float[] markerTextMetrics = BitmapFactoryHelper.measureText(markerText, drawPaint);
        // The label's vertical centre sits at 15% of the height.
        canvas.drawText(markerText,
                circleRadiusPx,
                height * 0.15F + markerTextMetrics[1] / 2 - markerTextMetrics[2],
                drawPaint);

        drawPaint.setTextSize(height * 0.20F);
        // Fake bold stays on for the badge character as well and is switched off only before the
        // date line.
        drawPaint.setFakeBoldText(true);
        final float[] dayCountMetrics = BitmapFactoryHelper.measureText(dayCountText, drawPaint);
        final float dayCountY = height * 0.38F + dayCountMetrics[1] / 2 - dayCountMetrics[2];
        canvas.drawText(dayCountText, circleRadiusPx, dayCountY, drawPaint);

        // The circle's centre sits one margin past the end of the number. If dpToPx returns 45 and
        // the number is 100 px wide, the centre is at x 190.
        final float circleCenterX = circleRadiusPx + dayCountMetrics[0] + circleRadiusPx;
        // circleRadiusPx / 2 is integer division, so 45 gives 22. The centre is 22 px above the
        // number's baseline.
        final float circleCenterY = height * 0.38F + dayCountMetrics[1] / 2 - dayCountMetrics[2] - circleRadiusPx / 2;
        drawPaint.setStyle(Paint.Style.FILL);
        // The radius passed is half of circleRadiusPx, again truncated, so the circle's diameter
        // is about one margin.
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadiusPx / 2, drawPaint);
        // The white character is centred inside the filled circle using its own measured size.
        drawPaint.setColor(Color.WHITE);
        drawPaint.setTextSize(height * 0.065F);
        final float[] tianCharMetrics = BitmapFactoryHelper.measureText("天", drawPaint);
        canvas.drawText("天",
                circleCenterX - tianCharMetrics[0] / 2,
                circleCenterY + tianCharMetrics[1] / 2 - tianCharMetrics[2],
                drawPaint);

        // Colour and size are reset to the card values for the date line below the number.
        drawPaint.setColor(color);
        drawPaint.setTextSize(height * 0.10F);
        drawPaint.setFakeBoldText(false);
        final float[] dateRangeMetrics = BitmapFactoryHelper.measureText(dateRangeText, drawPaint);
        final float dateRangeY = height * 0.57F + dateRangeMetrics[1] / 2 - dateRangeMetrics[2];
        canvas.drawText(dateRangeText, circleRadiusPx, dateRangeY, drawPaint);

        final int cornerRadiusPx = AdHelper.dpToPx(context, 10);
        // With a shadow, half a dp of blur and a translucent black are passed. Without one, -1 and
        // white are passed, the same pair drawLunarDateCard uses.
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

        // Zero means "unset" and falls back to white.
        if (color == 0) color = Color.WHITE;
        final String titleText = (festivalTitle == null) ? "元旦倒计时" : festivalTitle;

        Calendar eventDate = targetDate;
        // Only the day and month are changed, so the hour, minute and second stay at the current
        // time. When that instant already lies before a fresh "now", the year is advanced by one.
        if (eventDate == null) {
            eventDate = Calendar.getInstance();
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
            // This dark fill colour is reused later for the connecting line across the card.
            canvas.drawColor(0xFF2C292E);
        } else {
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }

        // The panel is inset 15% of the width on the left and right, and its top also uses the
        // width. For 400 × 300 the panel spans x 60 to 340 and y 60 to 240.
        final RectF drawingRect = new RectF();
        drawingRect.left   = width  * 0.15F;
        drawingRect.right  = width - drawingRect.left;
        drawingRect.top    = width  * 0.15F;
        drawingRect.bottom = drawingRect.top + height * 0.60F;
        final int cornerRadiusPx = AdHelper.dpToPx(context, 10);
        drawPaint.setColor(0x64595959);
        drawPaint.setStyle(Paint.Style.FILL);
        // The panel, line and side pills are drawn only on the built-in background. With a
        // caller's background, only the text appears.
        if (background == null) {
            canvas.drawRoundRect(drawingRect, cornerRadiusPx, cornerRadiusPx, drawPaint);
        }

        final Calendar nowCal = Calendar.getInstance();
        final String daysUntilText;
        // When the event instant is not after now, the count shows 0 instead of a negative number.
        if (nowCal.before(eventDate)) {
            final Calendar eventCopy = Calendar.getInstance();
            // A copy of the event instant is passed, so the caller's targetDate object is not
            // handed to daysBetween.
            eventCopy.setTimeInMillis(eventDate.getTimeInMillis());
            daysUntilText = "" + DateFormatConstants.daysBetween(nowCal, eventCopy);
        } else {
            daysUntilText = "0";
        }

        drawPaint.setColor(color);
        drawPaint.setTextSize(width * 0.30F);
        final float[] countTextMetrics = BitmapFactoryHelper.measureText(daysUntilText, drawPaint);
        // The large count is centred horizontally, with its vertical centre at 45% of the height.
        canvas.drawText(daysUntilText,
                width * 0.5F - countTextMetrics[0] / 2,
                height * 0.45F + countTextMetrics[1] / 2 - countTextMetrics[2],
                drawPaint);

        drawPaint.setTextSize(width * 0.080F);
        // The status sentence embeds the title and the count; with the default title and a count
        // of 12 it reads "离元旦倒计时还有12天".
        final String statusText = "离" + titleText + "还有" + daysUntilText + "天";
        final float[] statusTextMetrics = BitmapFactoryHelper.measureText(statusText, drawPaint);
        canvas.drawText(statusText,
                width * 0.5F - statusTextMetrics[0] / 2,
                height * 0.875F + statusTextMetrics[1] / 2 - statusTextMetrics[2],
                drawPaint);

        drawPaint.setColor(0xFF2C292E);
        // The stroke width sets the thickness of the horizontal line drawn next.
        drawPaint.setStrokeWidth(height * 0.025F);
        // Each pill is 5% of the width wide and twice that tall, centred on the 45% line. For 400
        // × 300 it is 20 × 40, with its top at y 115.
        final float oscRectW   = width * 0.05F;
        final float oscRectH   = oscRectW * 2;
        final float oscRectY   = height * 0.45F - oscRectH / 2;
        final RectF leftRect   = new RectF();
        final RectF rightRect  = new RectF();
        // The left pill is centred on the panel's left edge. The right pill mirrors it, so for
        // width 400 they span x 50 to 70 and 330 to 350.
        leftRect.left   = width * 0.15F - oscRectW / 2;
        leftRect.top    = oscRectY;
        leftRect.right  = leftRect.left + oscRectW;
        leftRect.bottom = leftRect.top + oscRectH;
        rightRect.left   = width - leftRect.right;
        rightRect.top    = leftRect.top;
        rightRect.right  = width - leftRect.left;
        rightRect.bottom = leftRect.bottom;
        if (background == null) {
            // The line runs between the pills' inner edges along the count's centre line, behind
            // the pills drawn next.
            canvas.drawLine(leftRect.right, height * 0.45F, rightRect.left, height * 0.45F, drawPaint);
        }

        drawPaint.setColor(0x64595959);
        if (background == null) {
            // The pills are filled first and then outlined in black with the same rectangles and
            // radii.
            canvas.drawRoundRect(leftRect, oscRectW, oscRectW, drawPaint);
        }
        if (background == null) {
            canvas.drawRoundRect(rightRect, oscRectW, oscRectW, drawPaint);
        }

        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setColor(Color.BLACK);
        // The outline stroke is thinner than the connecting line: 1% of the height against 2.5%.
        drawPaint.setStrokeWidth(height * 0.010F);
        if (background == null) {
            canvas.drawRoundRect(leftRect, oscRectW, oscRectW, drawPaint);
        }
        if (background == null) {
            canvas.drawRoundRect(rightRect, oscRectW, oscRectW, drawPaint);
        }

        final int outerRadiusPx = AdHelper.dpToPx(context, 10);
        final float shadowBlur = -1;
        final int shadowColor  = -1;
        // Both the blur and the shadow colour are passed as -1.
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
        // The filter applies anti-aliasing and filtering to the decorative bitmaps, which are
        // drawn with a null paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (background == null) {
            canvas.drawColor(0xFFFFFFFF);
        } else {
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }

        final Calendar now   = Calendar.getInstance();
        // dateList, lunarText and lunarDayName are dereferenced directly, so a null value throws a
        // NullPointerException. Splitting on single spaces turns repeated spaces into empty items,
        // and those count toward the four-item limit.
        final String[] dateFields   = dateList.split(" ");
        final String[] lunarFields  = lunarText.split(" ");
        final String displayDate   = String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        final String daySymbol     = String.format("%02d", now.get(Calendar.DATE));

        String holidayName = null;
        final String[] lunarDayArray  = new String[]{"腊月三十", "正月初一", "正月十五", "五月初五",
                                                      "七月初七", "八月十五", "九月初九", "腊月初八"};
        final String[] festivalArray   = new String[]{"除夕", "春节", "元宵节", "端午节", "七夕节", "中秋节", "重阳节", "腊八节"};
        // The two arrays are parallel: a name at index i in the first maps to the festival at the
        // same index. Matching is exact and the first hit wins. With no match, holidayName stays
        // null and no tag is drawn.
        for (int i = 0; i < lunarDayArray.length; i++) {
            if (lunarDayName.equals(lunarDayArray[i])) {
                holidayName = festivalArray[i];
                break;
            }
        }

        // A fresh paint is always used, since this method takes no paint parameter.
        final Paint drawPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Bitmap leftLeafBmp  = AdHelper.decodeRawBitmap(context, 2131558478);
        final Bitmap leftDarkBmp  = AdHelper.decodeRawBitmap(context, 2131558479);
        final Bitmap rightLeafBmp = AdHelper.decodeRawBitmap(context, 2131558480);
        final Bitmap rightDarkBmp = AdHelper.decodeRawBitmap(context, 2131558481);

        // The decoration box is 20% of the width wide and 40% as tall, with its bottom edge
        // decoHeight above the card's bottom. For 400 × 300 that is x 0 to 80 and y 244 to 276.
        final float decoWidth  = width * 0.20F;
        final float decoHeight = height * 0.08F;
        final RectF drawingRect = new RectF();
        drawingRect.left   = 0;
        drawingRect.right  = drawingRect.left + decoWidth;
        drawingRect.bottom = height - decoHeight;
        drawingRect.top    = drawingRect.bottom - decoWidth / 2.5F;
        canvas.drawBitmap(leftLeafBmp, null, drawingRect, null);
        // Offsetting by the width minus the box width moves the same box flush to the right edge,
        // here x 320 to 400.
        drawingRect.offset(width - drawingRect.width(), 0);
        canvas.drawBitmap(leftDarkBmp, null, drawingRect, null);

        drawPaint.setColor(0xFFA68A56);
        // Two vertical dividers at one-third and two-thirds of the width split the card into three
        // columns, inset by half of decoHeight at top and bottom.
        canvas.drawLine(width / 3.0F, decoHeight / 2.0F, width / 3.0F, height - decoHeight / 2.0F, drawPaint);
        canvas.drawLine(width / 3.0F * 2, decoHeight / 2.0F, width / 3.0F * 2, height - decoHeight / 2.0F, drawPaint);

        // The theme colour is used for all text and the holiday label. Zero falls back to the
        // divider colour.
        final int iconColor = (themeColor == 0) ? 0xFFA68A56 : themeColor;
        drawPaint.setColor(iconColor);
        final float holidayIconWidth  = width * 0.10F;
        final float holidayIconHeight = holidayIconWidth;
        // The icon is centred in the left column at width / 6. For width 400 it spans x 46.7 to
        // 86.7 and y 24 to 64.
        drawingRect.left   = width / 3.0F / 2.0F - holidayIconWidth / 2.0F;
        drawingRect.top    = decoHeight;
        drawingRect.right  = drawingRect.left + holidayIconWidth;
        drawingRect.bottom = drawingRect.top  + holidayIconHeight;
        canvas.drawBitmap(rightLeafBmp, null, drawingRect, null);

        if (style == 0) {
            drawPaint.setTextSize(decoHeight);
        } else {
            drawPaint.setTextSize(height * 0.05F);
        }
        // At most four items are drawn. Each starts 2.5 decoHeights below the icon's centre and is
        // one text height lower than the previous item.
        for (int i = 0; i < (dateFields.length > 4 ? 4 : dateFields.length); i++) {
            final float[] itemTextMetrics = BitmapFactoryHelper.measureText(dateFields[i], drawPaint);
            final float itemX = drawingRect.centerX() - itemTextMetrics[0] / 2.0F;
            final float itemY = drawingRect.centerY() + (itemTextMetrics[1] * i) + decoHeight * 2.5F;
            canvas.drawText(dateFields[i], itemX, itemY, drawPaint);
        }

        // Shifting by two-thirds of the width moves the icon box from the left column's centre
        // (width / 6) to the right column's centre (5 × width / 6).
        drawingRect.offset(width / 3.0F * 2, 0);
        canvas.drawBitmap(rightDarkBmp, null, drawingRect, null);
        // The right column reuses the text size set for the left column.
        for (int i = 0; i < (lunarFields.length > 4 ? 4 : lunarFields.length); i++) {
            final float[] lunarItemMetrics = BitmapFactoryHelper.measureText(lunarFields[i], drawPaint);
            final float lunarX = drawingRect.centerX() - lunarItemMetrics[0] / 2.0F;
            final float lunarY = drawingRect.centerY() + (lunarItemMetrics[1] * i) + decoHeight * 2.5f;
            canvas.drawText(lunarFields[i], lunarX, lunarY, drawPaint);
        }

        final float[] monthLabelMetrics = BitmapFactoryHelper.measureText(displayDate, drawPaint);
        // The year-month label is centred in the middle column, its baseline one text height plus
        // decoHeight from the top.
        canvas.drawText(displayDate, width / 2.0F - monthLabelMetrics[0] / 2.0F, monthLabelMetrics[1] + decoHeight, drawPaint);

        if (style == 0) {
            // The day number is the largest text. Fake bold stays on through the lunar day name
            // and is cleared only inside the holiday branch.
            drawPaint.setTextSize(height * 0.35F);
        } else {
            drawPaint.setTextSize(height * 0.28F);
        }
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
        // The lunar day name's baseline sits six decoHeights plus its text height from the top.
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
            // The tag is the text width plus padding on both sides, and 1.2 text heights tall,
            // with its top three paddings below the card's middle. For style 0 at height 300, the
            // padding is 24, so the top is at 222.
            final float holidayRectW = holidayTextMetrics[0] + holidayPadding * 2.0F;
            final float holidayRectH = holidayTextMetrics[1] * 1.2F;
            drawingRect.left   = width / 2.0F - holidayRectW / 2.0F;
            drawingRect.top    = height / 2.0F + holidayPadding * 3;
            drawingRect.right  = drawingRect.left + holidayRectW;
            drawingRect.bottom = drawingRect.top  + holidayRectH;
            drawPaint.setStyle(Paint.Style.FILL);
            drawPaint.setColor(0x20A68A56);
            // The tag fill is a translucent form of the divider colour, with corners 30% of the
            // padding.
            canvas.drawRoundRect(drawingRect, holidayPadding * 0.3F, holidayPadding * 0.3F, drawPaint);

            drawPaint.setColor(iconColor);
            drawPaint.setFakeBoldText(false);
            final float holidayLabelX = width / 2.0F - holidayTextMetrics[0] / 2.0F;
            // The label is centred horizontally on the card and vertically within the tag.
            final float holidayLabelY = drawingRect.centerY() + holidayTextMetrics[1] / 2 - holidayTextMetrics[2];
            canvas.drawText(holidayName, holidayLabelX, holidayLabelY, drawPaint);
        }

        final int outerRadiusPx = AdHelper.dpToPx(context, 10);
        // The blur is one-twentieth of the corner radius; a radius of 30 px gives 1.5.
        final float shadowBlur = outerRadiusPx / 10F * 0.5F;
        final int shadowColor  = 0x30000000;
        return ImageLoader.roundBitmap(resultBitmap, outerRadiusPx, shadowColor, shadowBlur);
    }
}

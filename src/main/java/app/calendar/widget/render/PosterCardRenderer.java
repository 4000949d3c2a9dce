/*
 * Each renderer allocates a width×height ARGB_8888 bitmap and paints a background: the caller's
 * bitmap, or a built-in gradient or resource image when it is null. Text and icons go at positions
 * taken as fractions of width and height. Text is placed using the float arrays from
 * BitmapFactoryHelper.measureText, and each result is returned through ImageLoader.roundBitmap
 * with a 10 dp radius. Zero color arguments mean "use the default", and an integer style argument
 * chooses between layout variants. A Paint passed in is reused and keeps whatever shader, color,
 * size, boldness and style the renderer leaves on it.
 */
package app.calendar.widget.render;

import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.lunar.query.DateFormatConstants;
import app.widget.util.BitmapFactoryHelper;
import app.widget.model.WeatherInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.RestrictTo;
import com.dallaria.qnxzj.myviews.MyLocalApp;
import java.util.Calendar;

import android.media.ThumbnailUtils;

    /**
     * Draws the card bitmaps: weather, countdown and anniversary cards.
     */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PosterCardRenderer {
    /**
     * layoutStyle 0 uses a row layout. It puts a large temperature at top left, the weather icon
     * at top right and a sun image with city and condition below. Under those sit three rounded
     * boxes in one row for wind direction, wind speed and humidity. Any other value uses a column
     * layout: sun image, icon and temperature on the left, with three stacked pill-shaped boxes,
     * each with its own icon, on the right. weatherInfo must be non-null, and null string fields
     * are printed as "null" by the concatenation.
     */
    public static Bitmap drawWeatherPoster(int width, int height, Bitmap background, Context context, int textColor, int layoutStyle, WeatherInfo weatherInfo, Paint reusablePaint) {
        Bitmap cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        Paint textPaint = reusablePaint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : reusablePaint;

        // The gradient is set as textPaint's shader to fill the background, which is why the
        // shader is cleared before any text is drawn.
        if (background == null) {
            int[] c = {0xFF799EED, 0xFFA3D1FF};
            Shader mShader = new LinearGradient(0, 0, width, height, c, null, Shader.TileMode.CLAMP);
            textPaint.setShader(mShader);
            RectF rf = new RectF(0.0f, 0.0f, width, height);
            canvas.drawRect(rf, textPaint);
        } else {
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }

        String tWeatherStr = weatherInfo.temperature + "°";
        String tWeatherWindStr = weatherInfo.city + "  " + weatherInfo.condition;
        String tWindStr = weatherInfo.windDir;
        String tWindLevelStr = weatherInfo.windSpeed + "级";
        String tShiDu = weatherInfo.humidity;

        textPaint.setShader(null);
        // icon must parse as an integer inside resIdsThird's range; otherwise parseInt or the
        // array lookup throws and no card is drawn.
        int resId = Integer.parseInt(weatherInfo.icon);
        Bitmap bWeatherIcon = AdHelper.decodeRawBitmap(context, MyLocalApp.resIdsThird[resId]);
        Bitmap bImgMenuBarKachuSun = AdHelper.decodeRawBitmap(context, 2131558548);
        // With textColor 0 the box labels get a dark color at alpha 0xB3 and the values the same
        // color at alpha 0x66, so labels read stronger than values. Otherwise both use textColor.
        int mainTextColor = textColor == 0 ? 0xB32C292E : textColor;
        int tMainTextColor = textColor == 0 ? 0x662C292E : textColor;
        int mBoxTxtColor = 0x66FFFFFF;
        if (layoutStyle == 0) {
            // Example height 200, width 400: margin 12, temperature text 50 px, and the icon
            // occupying x 240 to 360.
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
            // Dividing the box width by the icon's width/height ratio keeps its proportions: a
            // 200×100 icon in a 120 px wide box gets 60 px of height.
            bounds.bottom = bounds.top + (width * 0.3f) / ((float) bWeatherIcon.getWidth() / bWeatherIcon.getHeight());
            canvas.drawBitmap(bWeatherIcon, null, bounds, null);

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

            // The width minus both margins and two gaps of margin/4 is split into three square
            // boxes. In the example, (400 − 24 − 6) / 3 ≈ 123.33, and three boxes plus two 3 px
            // gaps span 376 px, ending exactly one margin from the right edge.
            float wdWd = (width - margin * 2 - margin / 2f) / 3;
            bounds.left = margin;
            bounds.top = height * 0.6f;
            bounds.right = bounds.left + wdWd;
            bounds.bottom = bounds.top + wdWd;

            textPaint.setColor(mBoxTxtColor);
            // The style is forced to FILL because a reused paint may arrive in STROKE, which would
            // draw only box outlines.
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(height * 0.07f);
            canvas.drawRoundRect(bounds, margin, margin, textPaint);

            String tMainTextStr = "风向";
            float[] tMainTextBounds = BitmapFactoryHelper.measureText(tMainTextStr, textPaint);
            textPaint.setColor(mainTextColor);
            // The label baseline sits above the box centre by four times measured value [2], and
            // the value's baseline below it by three times, stacking the two lines in each box.
            off2 = tMainTextBounds[1] / 2.0f + bounds.centerY() - tMainTextBounds[2] * 4;
            canvas.drawText("风向", bounds.centerX() - tMainTextBounds[0] / 2f, off2, textPaint);
            float[] tSubTextBounds = BitmapFactoryHelper.measureText(tWindStr, textPaint);
            textPaint.setColor(tMainTextColor);
            off2 = tSubTextBounds[1] / 2.0f + bounds.centerY() + tSubTextBounds[2] * 3;
            canvas.drawText(tWindStr, bounds.centerX() - tSubTextBounds[0] / 2f, off2, textPaint);

            // Moving by one box width plus the margin/4 gap lands exactly on the next box slot.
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

            // Example height 200: margin 20 and wd 30, so the sun image is a 30 px square at (30,
            // 20), with 20 px text beside it.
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
            // The temperature's baseline sits one margin above the bottom edge, at 180 px in the
            // example.
            canvas.drawText(tWeatherStr, wd, height - margin, textPaint);

            // Height of each of the three info boxes on the right
            float boxHeight = (height - margin * 4) / 3;
            // Four margins and three boxes fill the height exactly: 3 × 40 + 4 × 20 = 200. The
            // boxes' tops are at 20, 80 and 140, and each corner radius is the full box height.
            bounds.left = width * 0.45f;
            bounds.top = margin;
            bounds.right = width - wd;
            bounds.bottom = bounds.top + boxHeight;

            textPaint.setColor(mBoxTxtColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, boxHeight, boxHeight, textPaint);

            float iconHalf = height * 0.05f;
            RectF bIcon = new RectF();
            // The icon is margin wide and 2 × iconHalf (0.1 × height) tall, so both equal 0.1 ×
            // height and it is square. It sits wd in from the box's left edge and is centred
            // vertically.
            bIcon.left = bounds.left + wd;
            bIcon.right = bIcon.left + margin;
            bIcon.top = bounds.centerY() - iconHalf;
            bIcon.bottom = bounds.centerY() + iconHalf;
            canvas.drawBitmap(bImgMenuBarKachuFw, null, bIcon, null);

            textPaint.setFakeBoldText(false);
            textPaint.setTextSize(margin);
            // bounds3, measured once from "风向", positions the label and the value in all three
            // rows.
            float[] bounds3 = BitmapFactoryHelper.measureText("风向", textPaint);

            textPaint.setColor(mainTextColor);
            canvas.drawText("风向", bIcon.right + wd / 4f, bounds3[1] / 2.0f + bounds.centerY() - bounds3[2], textPaint);

            textPaint.setColor(tMainTextColor);
            // The value starts after the icon, a gap of wd and the measured label width
            // bounds3[0].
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

        return ImageLoader.roundBitmap(cardBitmap, AdHelper.dpToPx(context, 10), -1, -1);
    }

    /**
     * lbgcolor 0 becomes opaque black and is used for the day count, the date line and "天". color
     * 0 becomes white and is used only for the event title in the top band. With no cData the
     * target is January 1 of the current year at the current time of day. That is earlier than the
     * fresh instance it is compared with, so one year is added: any call during year Y counts down
     * to January 1 of Y + 1.
     */
    public static Bitmap drawCountdownPoster(int width, int height, Bitmap background, Context context, int color, int lbgcolor,
            Paint reusablePaint, String eventName, Calendar cData) {
        if (lbgcolor == 0) {
            lbgcolor = 0xff000000;
        }
        int tColor = color == 0 ? 0xffffffff : color;
        Calendar dCountDown = cData;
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

        // The title band covers the top 26% of the card. The day count and date are placed below
        // it.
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
            // Integer division decides the line count. If 8 dp is 24 px and width is 300, twelve
            // vertical lines are drawn at x = 0, 24, … 264.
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
            // ThumbnailUtils.extractThumbnail scales and centre-crops the caller's bitmap to the
            // card's aspect before it fills the card.
            Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(background, width, height);
            canvas.drawBitmap(scaledBitmap, null, rf, null);
        }

        textPaint.setColor(tColor);
        textPaint.setTextSize(height * 0.1f);
        float[] bounds3 = BitmapFactoryHelper.measureText(sEventStr, textPaint);
        // The title is centred horizontally and its vertical middle is aligned with the middle of
        // the band.
        canvas.drawText(sEventStr, (width - bounds3[0]) / 2, mRsLabelBg.height() / 2 + bounds3[1] / 2.0f - bounds3[2], textPaint);

        textPaint.setColor(lbgcolor);
        // A separate paint for the large number keeps its 0.25 × height bold size off textPaint.
        // The typeface is copied so both texts match.
        Paint tPainStore = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPainStore.setTypeface(textPaint.getTypeface());
        tPainStore.setColor(lbgcolor);
        tPainStore.setTextSize(height * 0.25f);
        tPainStore.setFakeBoldText(true);

        Calendar c = Calendar.getInstance();
        String nTimeStr = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
        String nTimeNumStr = "";
        // Days remaining come from daysBetween(now, target). A target at or before now shows "0",
        // so a past cData never produces a negative count.
        if (c.before(dCountDown)) {
            Calendar s = Calendar.getInstance();
            s.setTimeInMillis(dCountDown.getTimeInMillis());
            nTimeNumStr += DateFormatConstants.daysBetween(c, s);
        } else {
            nTimeNumStr += "0";
        }
        float[] bounds11 = BitmapFactoryHelper.measureText(nTimeNumStr, tPainStore);
        float[] bounds = BitmapFactoryHelper.measureText(nTimeStr, textPaint);
        float[] bounds2 = BitmapFactoryHelper.measureText("天", textPaint);
        // The number line and date line are treated as one block. mTxtBaseline offsets it so the
        // block's middle lands at 0.37 × height below the band. The number and "天" are centred
        // together as one unit, with "天" starting right where the number's measured width ends.
        float mTxtHeight = bounds[1] + bounds11[1];
        float mTxtBaseline = height * 0.37f - mTxtHeight / 2;
        canvas.drawText(nTimeNumStr,
                (width - bounds11[0] - bounds2[0]) / 2,
                mRsLabelBg.height() + bounds11[1] - bounds11[2] + mTxtBaseline, tPainStore);
        canvas.drawText(nTimeStr, (width - bounds[0]) / 2, mRsLabelBg.height() + bounds11[1] + bounds[1] - bounds[2] + mTxtBaseline, textPaint);
        // Bold is switched on only after the date is drawn, so only "天" is bold. A caller's paint
        // stays bold after return.
        textPaint.setFakeBoldText(true);
        canvas.drawText("天", (width - bounds11[0] - bounds2[0]) / 2 + bounds11[0]
                , mRsLabelBg.height() + bounds11[1] - bounds11[2] + mTxtBaseline, textPaint);

        return ImageLoader.roundBitmap(cardBitmap, AdHelper.dpToPx(context, 10), -1, -1);
    }

    /**
     * tColor 0 becomes white. lbgcolor does two jobs. It picks which default resource background
     * is decoded when background is null (0 or anything else), and it picks the layout: 0 and 1
     * give a left-aligned layout, any other value a centred one. With no cData the day text stays
     * "365天". Otherwise it is daysBetween(cData, now), counting the days since that date.
     */
    public static Bitmap drawAnniversaryPoster(int width, int height, Bitmap background, Context context, int tColor, int lbgcolor,
            String eventName, Calendar cData) {
        if (tColor == 0)
            tColor = 0xffffffff;
        String sEventStr = eventName == null ? "和你相遇相识到相知" : eventName;
        Bitmap bImg = background == null
                ? BitmapFactoryHelper.scaleBitmap(width, height, AdHelper.decodeRawBitmap(context, lbgcolor == 0 ? 2131558404 : 2131558403))
                : background;

        Bitmap cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bImg, null, new RectF(0, 0, width, height), paint);

        Calendar c = Calendar.getInstance();
        String[] time = {"日", "一", "二", "三", "四", "五", "六"};
        String nTimeWNum = "星期" + time[c.get(Calendar.DAY_OF_WEEK) - 1];

        // The fields are not zero-padded, so the fifth of March gives a string ending in ".3.5".
        String nTimeNumStr = c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH);
        String mDayStr = "365天";
        if (cData != null) {
            Calendar dCountDown = Calendar.getInstance();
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
            // For 0 the date and weekday are stacked, so the label is three text-heights tall and
            // as wide as the date plus two margins. For 1 they sit on one line, so it is two
            // text-heights tall and as wide as both strings plus three margins.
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
            // The corner radius is the label's full width, larger than either half-side, which
            // makes a pill-shaped label.
            canvas.drawRoundRect(rLabel, rLabel.width(), rLabel.width(), paint);
            paint.setColor(tColor);
            paint.setFakeBoldText(false);
            if (lbgcolor == 0) {
                // The first baseline is the centre minus [2], and the second a full text height
                // lower, so the two lines straddle the label's centre.
                canvas.drawText(nTimeNumStr, wdMargin * 2, rLabel.centerY() - bounds[2], paint);
                canvas.drawText(nTimeWNum, wdMargin * 2, rLabel.centerY() + bounds[1] - bounds[2], paint);
            } else {
                canvas.drawText(nTimeNumStr, wdMargin * 2, rLabel.centerY() + bounds[1] / 2.0f - bounds[2], paint);
                // The weekday starts after the date's width plus one further wdMargin gap, keeping
                // both on the centre line.
                canvas.drawText(nTimeWNum, wdMargin * 3 + bounds[0], rLabel.centerY() + bounds[1] / 2.0f - bounds[2], paint);
            }

        } else {
            // Centred layout: the large day count is centred at half the height. The event text
            // goes above it, offset by half the day text's height. A pill label with the date and
            // weekday goes below, 1.5 event-text heights tall. Example width 400: padding 20 and
            // labelPadding 80.
            float padding = width * 0.05f;
            paint.setColor(tColor);
            paint.setTextSize(height * 0.2f);
            paint.setFakeBoldText(true);
            float[] bounds = BitmapFactoryHelper.measureText(mDayStr, paint);
            float centerX = width / 2;
            canvas.drawText(mDayStr, centerX - bounds[0] / 2, height * 0.5f + bounds[1] / 2.0f - bounds[2], paint);

            paint.setTextSize(height * 0.08f);
            paint.setFakeBoldText(false);
            float[] bounds0 = BitmapFactoryHelper.measureText(sEventStr, paint);
            canvas.drawText(sEventStr, centerX - bounds0[0] / 2, bounds0[1] / 2.0f + height * 0.45f - bounds[1] / 2.0f - bounds0[2], paint);

            RectF rLabel = new RectF();
            rLabel.top = bounds[1] / 2.0f + height * 0.53f;
            rLabel.bottom = rLabel.top + bounds0[1] * 1.5f;
            float[] boundsAll = BitmapFactoryHelper.measureText(nTimeNumStr + nTimeWNum, paint);
            float labelPadding = padding * 4;
            // The label's width is both strings measured together plus four paddings, and the
            // label is centred by splitting the remaining width equally on each side.
            rLabel.left = (width - (boundsAll[0] + labelPadding)) / 2;
            rLabel.right = rLabel.left + boundsAll[0] + labelPadding;

            paint.setColor(0x60000000);
            canvas.drawRoundRect(rLabel, rLabel.width(), rLabel.width(), paint);
            paint.setColor(tColor);
            canvas.drawText(nTimeNumStr, rLabel.left + padding, boundsAll[1] / 2.0f + rLabel.centerY() - boundsAll[2], paint);
            float[] boundsNum = BitmapFactoryHelper.measureText(nTimeNumStr, paint);
            // The weekday starts three paddings plus the date's width from the label's left edge,
            // leaving a two-padding gap after the date. Because the label carries four paddings in
            // total, one padding remains on the right after the weekday.
            canvas.drawText(nTimeWNum, padding * 3 + rLabel.left + boundsNum[0], boundsNum[1] / 2.0f + rLabel.centerY() - boundsNum[2], paint);
        }

        return ImageLoader.roundBitmap(cardBitmap, AdHelper.dpToPx(context, 10), -1, -1);
    }
}

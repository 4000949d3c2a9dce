/*
 * Turns the yi and ji strings from an almanac query into four preview bitmaps on the
 * widget-preview screen. The callback holds the activity, a date array and four ImageViews. When
 * onResult fires, it builds one date text from the month and day entries. It then renders two date
 * cards over a scaled resource bitmap and two almanac cards with no background. Each preview is
 * sized from the activity's cellWidth, spanWidth and halfWidth.
 */
package app.lunar.widget;

import app.ads.AdHelper;
import app.calendar.widget.render.DateCardRenderer;
import app.calendar.widget.render.HolidayCardRenderer;
import app.lunar.query.DateFormatConstants;
import app.lunar.query.ResultCallback;
import app.widget.util.BitmapFactoryHelper;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallaria.qnxzj.ShowWidgetActivity;

/**
 * Fills four widget previews once the almanac result arrives.
 */
public class WidgetPreviewCallback implements ResultCallback {
    public final ShowWidgetActivity activity;
    /**
     * Only index 1, which selects from monthNames, and index 2, which selects from dayNames, are
     * read; values outside 1 to the array length throw ArrayIndexOutOfBoundsException.
     */
    public final int[] lunarDate;
    public final ImageView gridImage;
    public final ImageView wideImage;
    public final ImageView tallImage;
    public final ImageView largeImage;

    public WidgetPreviewCallback(ShowWidgetActivity activity, int[] lunarDate, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        this.activity = activity;
        this.lunarDate = lunarDate;
        this.gridImage = imageView;
        this.wideImage = imageView2;
        this.tallImage = imageView3;
        this.largeImage = imageView4;
    }

    @Override
    public void onResult(Object obj, TextView yiView, TextView jiView) {
        // The result is a String array with yi at index 0 and ji at index 1.
        String[] yiJi = (String[]) obj;
        // A result that is not a String array throws ClassCastException, and an array shorter than
        // two throws ArrayIndexOutOfBoundsException.
        String yi = yiJi[0];
        String ji = yiJi[1];

        // The raw resource is decoded and scaled to a cellWidth-by-cellWidth square to serve as
        // the grid card's background.
        Bitmap baseBitmap = BitmapFactoryHelper.scaleBitmap(this.activity.cellWidth, this.activity.cellWidth, AdHelper.decodeRawBitmap(this.activity, 2131558482));
        // lunarDate[1] and lunarDate[2] are 1-based indexes. For example, lunarDate[1] = 3 picks
        // monthNames[2].
        String dateText = DateFormatConstants.monthNames[this.lunarDate[1] - 1] + DateFormatConstants.dayNames[this.lunarDate[2] - 1];
        this.gridImage.setImageBitmap(DateCardRenderer.drawDateCard(this.activity.cellWidth, this.activity.cellWidth, baseBitmap, this.activity, yi, ji, dateText));

        // The wide and tall almanac cards take a null background; apart from their sizes, they
        // differ only in the int argument 0 versus 1.
        this.wideImage.setImageBitmap(HolidayCardRenderer.drawHolidayAlmanacCard(this.activity.spanWidth, this.activity.cellWidth, null,
                this.activity, 0, yi, ji, dateText, 0));
        this.tallImage.setImageBitmap(HolidayCardRenderer.drawHolidayAlmanacCard(this.activity.halfWidth, this.activity.halfWidth, null,
                this.activity, 1, yi, ji, dateText, 0));

        // The same resource is decoded again at halfWidth, so the large card gets a background
        // made at its own size rather than an enlarged cell-size copy.
        Bitmap bigBitmap = BitmapFactoryHelper.scaleBitmap(this.activity.halfWidth, this.activity.halfWidth, AdHelper.decodeRawBitmap(this.activity, 2131558482));
        this.largeImage.setImageBitmap(DateCardRenderer.drawDateCard(this.activity.halfWidth, this.activity.halfWidth, bigBitmap, this.activity, yi, ji, dateText));
    }
}

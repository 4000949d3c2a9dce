/*
 * Receives a solar date and a solar festival from a date query and combines them with lunar month
 * and day indexes held since construction. It then draws two preview cards into GalleryFragment: a
 * square date card on a blue background and a wide holiday almanac card. Both cards get the same
 * three strings; their sizes come from the fragment's cellSize and cellSizeWide.
 */
package app.widget.ui2;

import android.graphics.Bitmap;
import android.widget.TextView;

import app.ads.AdHelper;
import app.calendar.widget.render.DateCardRenderer;
import app.calendar.widget.render.HolidayCardRenderer;
import app.lunar.query.DateFormatConstants;
import app.lunar.query.ResultCallback;
import app.widget.util.BitmapFactoryHelper;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.fragments.GalleryFragment;

public class ClockTextCallback implements ResultCallback {
    public final GalleryFragment fragment;
    /**
     * indexes[1] and indexes[2] are 1-based positions into DateFormatConstants.monthNames and
     * dayNames; indexes[0] is not read here.
     */
    public final int[] indexes;

    public ClockTextCallback(GalleryFragment fragment, int[] indexes) {
        this.fragment = fragment;
        this.indexes = indexes;
    }

    @Override
    public void onResult(Object result, TextView lunar, TextView solar) {
        // result must be a String[] with at least two entries, date first and festival second; any
        // other shape throws ClassCastException or ArrayIndexOutOfBoundsException.
        String[] values = (String[]) result;
        String solarDate = values[0];
        String solarFestival = values[1];
        // Example: indexes {_, 1, 15} gives monthNames[0] followed by dayNames[14]; a 0 index
        // throws.
        String lunarDate = DateFormatConstants.monthNames[indexes[1] - 1]
                + DateFormatConstants.dayNames[indexes[2] - 1];

        int size = fragment.cellSize;
        // The background resource is decoded and scaled to the square cell size before drawing, so
        // the card and its background share one size.
        Bitmap dateCard = DateCardRenderer.drawDateCard(
                size, size,
                BitmapFactoryHelper.scaleBitmap(size, size,
                        AdHelper.decodeRawBitmap(fragment.getContext(), R.drawable.bg_date_blue)),
                fragment.getContext(),
                solarDate, solarFestival, lunarDate
        );
        fragment.imageMedium1.setImageBitmap(dateCard);

        // The almanac card is drawn cellSizeWide by cellSize with a null background bitmap, unlike
        // the date card above.
        Bitmap holidayCard = HolidayCardRenderer.drawHolidayAlmanacCard(
                fragment.cellSizeWide, fragment.cellSize,null,fragment.getContext(),
                0,
                solarDate,
                solarFestival,
                lunarDate,
                0
        );
        fragment.imageMedium2.setImageBitmap(holidayCard);
    }
}

/*
 * Once the measured pixel size of a gallery cell is known, renders a new-year countdown card at
 * exactly that size with no background bitmap. The card becomes the background of layout3.
 */
package app.widget.ui2;

import android.graphics.drawable.BitmapDrawable;

import app.calendar.widget.render.HolidayCardRenderer;
import app.lunar.widget.SizeCallback;

import com.dallaria.qnxzj.fragments.GalleryFragment;

public class BottomBackgroundUpdater implements SizeCallback {
    public final GalleryFragment fragment;

    public BottomBackgroundUpdater(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadBackground(int widthPx, int heightPx) {
        android.graphics.Bitmap bit = HolidayCardRenderer.drawNewYearCountdownCard(widthPx, heightPx, null, fragment.getContext(), 0, null,null,null);
        fragment.layout3.setBackground(new BitmapDrawable(bit));
    }
}

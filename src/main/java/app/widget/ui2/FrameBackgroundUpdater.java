/*
 * Renders an anniversary card at the measured size over the service suggestion image, scaled to
 * that size, and sets it as the background of layout6.
 */
package app.widget.ui2;

import android.graphics.drawable.BitmapDrawable;

import app.ads.AdHelper;
import app.calendar.widget.render.HolidayCardRenderer;
import app.widget.util.BitmapFactoryHelper;
import app.lunar.widget.SizeCallback;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.fragments.GalleryFragment;

public class FrameBackgroundUpdater implements SizeCallback {
    public final GalleryFragment fragment;

    public FrameBackgroundUpdater(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadBackground(int widthPx, int heightPx) {
        // The image is scaled to widthPx by heightPx before drawing; this card also passes true
        // for one boolean option, unlike the other backgrounds.
        android.graphics.Bitmap bit = HolidayCardRenderer.drawAnniversaryCard(widthPx, heightPx, BitmapFactoryHelper.scaleBitmap(widthPx,heightPx, AdHelper.decodeRawBitmap(fragment.getContext(), R.drawable.bg_service_suggestion)), fragment.getContext(), 0, null, 0, true,null,null);
        fragment.layout6.setBackground(new BitmapDrawable(bit));
    }
}

/*
 * Renders an anniversary poster at the measured size over the festival card image and installs it
 * as the background of layout4. The image is first scaled to exactly widthPx by heightPx.
 */
package app.widget.ui2;

import android.graphics.drawable.BitmapDrawable;

import app.ads.AdHelper;
import app.calendar.widget.render.PosterCardRenderer;
import app.widget.util.BitmapFactoryHelper;
import app.lunar.widget.SizeCallback;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.fragments.GalleryFragment;


public class DayBackgroundUpdater implements SizeCallback {
    public final GalleryFragment fragment;

    public DayBackgroundUpdater(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadBackground(int widthPx, int heightPx) {
        // Scaling to the measured size before drawing matches the poster's background to the view,
        // whatever the drawable's own dimensions.
        android.graphics.Bitmap bit = PosterCardRenderer.drawAnniversaryPoster(widthPx, heightPx, BitmapFactoryHelper.scaleBitmap(widthPx,heightPx, AdHelper.decodeRawBitmap(fragment.getContext(), R.drawable.bg_card_festival)), fragment.getContext(), 0, 0, null, null);
        fragment.layout4.setBackground(new BitmapDrawable(bit));
    }
}

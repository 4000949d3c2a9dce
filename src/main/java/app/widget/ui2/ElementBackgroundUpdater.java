/*
 * Renders a calendar card at the measured size over the recommendation image, scaled to that size,
 * and sets it as the background of layout5.
 */
package app.widget.ui2;

import android.graphics.drawable.BitmapDrawable;

import app.ads.AdHelper;
import app.calendar.widget.render.DateCardRenderer;
import app.widget.util.BitmapFactoryHelper;
import app.lunar.widget.SizeCallback;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.fragments.GalleryFragment;

public class ElementBackgroundUpdater implements SizeCallback {
    public final GalleryFragment fragment;

    public ElementBackgroundUpdater(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadBackground(int widthPx, int heightPx) {
        // The image is decoded at its own size, then scaled to widthPx by heightPx, so the card
        // background matches the view's measured size.
        android.graphics.Bitmap bit = DateCardRenderer.drawCalendarCard(widthPx, heightPx, BitmapFactoryHelper.scaleBitmap(widthPx,heightPx, AdHelper.decodeRawBitmap(fragment.getContext(), R.drawable.bg_recommendation)), fragment.getContext(), 0, null,null);
        fragment.layout5.setBackground(new BitmapDrawable(bit));
    }
}

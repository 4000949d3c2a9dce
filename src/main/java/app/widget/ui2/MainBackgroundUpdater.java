/*
 * Once the measured pixel size is known, renders a countdown poster at that size with no
 * background bitmap and installs it as the background of layout1.
 */
package app.widget.ui2;

import android.graphics.drawable.BitmapDrawable;

import app.calendar.widget.render.PosterCardRenderer;
import app.lunar.widget.SizeCallback;

import com.dallaria.qnxzj.fragments.GalleryFragment;


public class MainBackgroundUpdater implements SizeCallback {
    public final GalleryFragment fragment;

    public MainBackgroundUpdater(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadBackground(int widthPx, int heightPx) {
        android.graphics.Bitmap bit = PosterCardRenderer.drawCountdownPoster(widthPx, heightPx, null,fragment.getContext(), 0, 0, null, null, null);
        fragment.layout1.setBackground(new BitmapDrawable(bit));
    }
}

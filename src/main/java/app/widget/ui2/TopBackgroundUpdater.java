package app.widget.ui2;

import android.graphics.drawable.BitmapDrawable;

import app.calendar.widget.render.CalendarCardRenderer;
import app.lunar.widget.SizeCallback;

import com.dallaria.qnxzj.fragments.GalleryFragment;

public class TopBackgroundUpdater implements SizeCallback {
    public final GalleryFragment fragment;

    public TopBackgroundUpdater(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadBackground(int widthPx, int heightPx) {
        android.graphics.Bitmap bit = CalendarCardRenderer.drawCalendarCard(widthPx, heightPx, null, fragment.getContext(), 0, true, null,null,null);
        fragment.layout2.setBackground(new BitmapDrawable(bit));
    }
}

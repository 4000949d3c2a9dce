/*
 * Shows a feed ad inside the given LinearLayout at its current width; getWidth is 0 until layout
 * has run, so run this afterwards.
 */
package app.lunar.widget;

import app.ads.AdHelper;

import android.widget.LinearLayout;

import com.dallaria.qnxzj.MainActivity;

public class LayoutSizeRunnable implements Runnable {
    public final MainActivity activity;
    public final LinearLayout layout;

    public LayoutSizeRunnable(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        AdHelper.showFeedAd(this.layout, this.activity, this.layout.getWidth());
    }
}

package com.dallaria.qnxzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every home-widget layout, by the number WidgetProvider names it, applies as RemoteViews with the
 * actions WidgetProvider sends to it (a layout holding a view RemoteViews may not inflate fails here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetLayoutsTest {

    @Test
    public void homeWidgetLayoutsApplyAsRemoteViews() {
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, new Intent("tap"), PendingIntent.FLAG_IMMUTABLE);
        Bitmap card = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        int[] cards = {2131493035, 2131493036, 2131493037, 2131493038, 2131493046, 2131493047, 2131493048,
                2131493049, 2131493050, 2131493051};
        for (int layout : cards) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layout);
            views.setOnClickPendingIntent(R.id.flipper, tap);
            views.setImageViewBitmap(2131296516, card);
            boolean dated = layout >= 2131493046 && layout <= 2131493048;
            if (dated) {
                views.setInt(R.id.day_text, "setTextColor", Color.RED);
            }
            View root = views.apply(context, new FrameLayout(context));
            ImageView image = root.findViewById(R.id.calendarTimerLayout);
            assertEquals(card, ((BitmapDrawable) image.getDrawable()).getBitmap());
            assertTrue(root.findViewById(R.id.flipper).hasOnClickListeners());
            assertEquals(View.GONE, root.findViewById(R.id.iv_close).getVisibility());
            if (dated) {
                assertEquals(Color.RED, ((TextView) root.findViewById(R.id.day_text)).getCurrentTextColor());
            }
        }

        // slideshow (types 14-16): one page per picture is added to the flipper
        for (int layout : new int[]{2131493044, 2131493045}) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layout);
            views.setInt(R.id.flipper, "setFlipInterval", 7000);
            for (int i = 0; i < 2; i++) {
                RemoteViews page = new RemoteViews(context.getPackageName(), 2131493039);
                page.setImageViewBitmap(R.id.image, card);
                views.addView(R.id.flipper, page);
            }
            ViewFlipper flipper = views.apply(context, new FrameLayout(context)).findViewById(R.id.flipper);
            assertEquals(2, flipper.getChildCount());
            assertEquals(7000, flipper.getFlipInterval());
            assertEquals(layout == 2131493045, flipper.isAutoStart());
        }

        // the placeholders a placed widget shows before one is chosen
        for (int layout : new int[]{R.layout.widget1_layout, R.layout.widget2_layout, R.layout.widget3_layout}) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layout);
            views.setOnClickPendingIntent(R.id.flipper, tap);
            assertNotNull(views.apply(context, new FrameLayout(context)).findViewById(R.id.flipper));
        }
    }
}

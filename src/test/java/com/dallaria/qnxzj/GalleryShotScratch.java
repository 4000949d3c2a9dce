package com.dallaria.qnxzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileOutputStream;

import local.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** SCRATCH (helper gallery): PNGs of the gallery and the ten category pages. Deleted after use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryShotScratch {

    private static void settle(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void save(View v, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SHOT " + path + " " + v.getWidth() + "x" + v.getHeight());
    }

    private static void report(String where, View v) {
        if (v instanceof ImageView && v.getVisibility() == View.VISIBLE) {
            Drawable d = ((ImageView) v).getDrawable();
            String id = v.getId() == View.NO_ID ? "?" : v.getResources().getResourceEntryName(v.getId());
            System.out.println("IMG " + where + " " + id + " tag=" + v.getTag() + " lp=" + v.getLayoutParams().width + "x"
                    + v.getLayoutParams().height + " drawable=" + (d == null ? "NONE"
                    : d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight()
                    : d.getClass().getSimpleName()));
        }
        if (v.getBackground() instanceof BitmapDrawable && v.getTag() != null) {
            System.out.println("BG " + where + " " + v.getResources().getResourceEntryName(v.getId()) + " tag=" + v.getTag());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) report(where, ((ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void shots() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("app.server", server.url());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle(6000);
            View content = ((ViewGroup) main.tabManager.fragments[0].getView()).getChildAt(0);
            report("gallery", content);
            save(main.getWindow().getDecorView(), "/tmp/gallery_screen.png");
            save(content, "/tmp/gallery.png");
            for (int t = 0; t < 10; t++) {
                Activity page = Robolectric.buildActivity(ShowWidgetActivity.class, new Intent().putExtra("type", t)).setup().get();
                settle(t == 4 || t == 5 ? 4000 : 300);
                report("cat" + t, page.getWindow().getDecorView());
                save(page.getWindow().getDecorView(), "/tmp/cat" + t + ".png");
            }
        } finally {
            server.stop();
        }
    }
}

/*
 * Decodes, scales and rounds the bitmap for each image path on a worker thread, then passes the
 * results to the adapter's handler. The bitmaps and the target flipper travel together in one
 * message with what 0. That matches the layout FlipperUpdateHandler unpacks, which adds the views
 * on the handler's own thread.
 */
package app.widget.ui;

import app.ads.AdHelper;
import app.ads.ImageLoader;
import app.widget.util.BitmapFactoryHelper;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ViewFlipper;

import com.dallaria.qnxzj.adapter.WidgetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景图片加载线程
 */
public class BitmapLoadThread extends Thread {
    
    public final WidgetAdapter adapter;
    public final String[] paths;
    public final int width;
    public final int height;
    public final ViewFlipper flipper;

    public BitmapLoadThread(WidgetAdapter adapter, String[] paths, int width, int height, ViewFlipper flipper) {
        this.adapter = adapter;
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.flipper = flipper;
    }

    @Override
    public void run() {
        List<Bitmap> bitmaps = new ArrayList<>();
        // One rounded bitmap is added per path, in path order, so the pages keep the order of
        // paths.
        for (String path : paths) {
            // 加载原始图片
            Bitmap bm = BitmapFactoryHelper.decodeBitmap(path, adapter.context);
            // 裁剪图片
            Bitmap img = BitmapFactoryHelper.scaleBitmap(width, height, bm);
            // 图片圆角
            Bitmap newBm = ImageLoader.roundBitmap(img, AdHelper.dpToPx(adapter.context, 10), -1, -1.0F);
            bitmaps.add(newBm);
        }

        Message msg = adapter.handler.obtainMessage();
        // Element 0 must be the bitmap list and element 1 the flipper, because the receiving
        // handler casts them in that order.
        msg.obj = new Object[]{bitmaps, flipper};
        msg.what = 0;
        adapter.handler.sendMessage(msg);
    }

}

/*
 * Runs on the looper of the thread that created it. A message with what 0, carrying a bitmap list
 * and a ViewFlipper, becomes one new ImageView per bitmap, appended to that flipper.
 */
package app.widget.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.dallaria.qnxzj.adapter.WidgetAdapter;

import java.util.List;

/**
 * 轮播图片更新handler
 */
public class FlipperUpdateHandler extends Handler {
    
    public final WidgetAdapter adapter;

    public FlipperUpdateHandler(WidgetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 0) {
            Object[] result = (Object[]) msg.obj;
            List<Bitmap> bitmapList = (List<Bitmap>)result[0];
            ViewFlipper viewFlipper = (ViewFlipper)result[1];

            // 设置预览图
            for (int i = 0; i < bitmapList.size(); ++i) {
                ImageView imgView = new ImageView(adapter.context);
                Bitmap bm = bitmapList.get(i);
                imgView.setImageBitmap(bm);
                // Existing children are not removed here, so a second message for the same flipper
                // appends another set of pages.
                viewFlipper.addView(imgView);
            }
        }
    }
}

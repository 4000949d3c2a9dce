/*
 * Fetches and decodes picker thumbnails through ImageLoader.downloadAndDecode, bounded to a 50 dp
 * square.
 */
package app.widget.ui;

import app.ads.AdHelper;
import app.ads.ImageCallback;
import app.ads.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 缩略图加载回调
 */
public class ThumbnailLoader extends ImageCallback {

    public ThumbnailLoader(ImageChoiceAdapter adapter) {}

    @Override
    public Bitmap loadImage(String url, ImageView imgView) {
        Bitmap bm = null;
        Context ctx = imgView.getContext();
        int size = AdHelper.dpToPx(ctx, 50);
        // Any exception from the download or decode is caught, and null is returned instead.
        try {
            bm = ImageLoader.downloadAndDecode(url, ctx, size, size);
        }catch (Exception ignored) {}
        return bm;

    }
}

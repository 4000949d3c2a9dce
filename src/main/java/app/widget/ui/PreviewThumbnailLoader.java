/*
 * Builds the rounded square thumbnails for the preview list. The image is decoded, then cropped
 * from the center and scaled to a 50 dp square by ThumbnailUtils. It is then passed to roundBitmap
 * with a radius of one tenth of the side and Color.WHITE.
 */
package app.widget.ui;

import app.ads.AdHelper;
import app.ads.ImageCallback;
import app.ads.ImageLoader;
import app.widget.util.BitmapFactoryHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

/**
 * 图片预览区域的缩略图加载回调
 */
public class PreviewThumbnailLoader extends ImageCallback {

    public PreviewThumbnailLoader(ImagePreviewAdapter adapter) {}

    @Override
    public Bitmap loadImage(String url, ImageView imgView) {
        Context ctx = imgView.getContext();
        int size = AdHelper.dpToPx(ctx, 50);
        // 缩放裁剪为缩略图
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactoryHelper.decodeBitmap(url, ctx), size, size);
        // If the side comes out at 150 px, the corner radius is 150 / 10 = 15 px.
        return ImageLoader.roundBitmap(bitmap, size / 10, Color.WHITE, -1.0F);
    }
}

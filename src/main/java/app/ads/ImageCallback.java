/*
 * Hooks for ImageLoader: subclasses supply loadImage, which ImageLoadTask calls on a pool thread,
 * and the two result hooks do nothing unless overridden.
 */
package app.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class ImageCallback
{
	/**加载图片（在后台线程运行）
	 * @param url
	 * @param view
	 * @return
	 */
	public abstract Bitmap loadImage(String url, ImageView view);
	
	public void onLoadFailed(ImageView view)
	{
		
	};
	
	public void onLoadComplete(ImageView view, Bitmap bitmap)
	{
		
	};
}

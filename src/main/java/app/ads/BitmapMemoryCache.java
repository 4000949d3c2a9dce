/*
 * An LRU bitmap cache whose budget is counted in bytes, because sizeOf returns each bitmap's row
 * bytes times its height.
 */
package app.ads;

import android.graphics.Bitmap;
import android.util.LruCache;

/**图片内存缓存
 *
 */
public class BitmapMemoryCache extends LruCache<String, Bitmap>
{
	@Override
	public int sizeOf(String key, Bitmap value)
	{
		return value.getRowBytes() * value.getHeight();
	}

	public BitmapMemoryCache(ImageLoader imageLoader, int maxSize)
	{
		super(maxSize);
	}
}

/*
 * Runs one image load on a pool thread through the callback, stores the bitmap in the loader's
 * memory cache, and posts the result to the loader's handler. If loadImage returns null, the
 * img_error raw image is decoded and used in its place. Any exception posts a what 1 failure
 * message with no bitmap.
 */
package app.ads;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.syderia.mylibrary.R;

public class ImageLoadTask implements Runnable
{
	public final int tag;
	public final ImageCallback callback;
	public final String url;
	public final ImageView view;
	public final String keyPrefix;
	public final ImageLoader loader;
	
	@Override
	public void run() // 在后台运行
	{
		try
		{
			Bitmap bitmap = callback.loadImage(url, view);
			String cacheKey = url;
			if (bitmap != null) // 加载完成,则放在缓存中
			{
				// keyPrefix is used only for real loads. The error image is cached under the bare
				// url, so a later display with a prefix misses it and starts a new load.
				if (!TextUtils.isEmpty(keyPrefix))
				{
					cacheKey = keyPrefix + url;
				}
			}
			else
			{
				bitmap = AdHelper.decodeRawBitmap(loader.context, R.drawable.img_error);
				
			}
			
			// putMemoryCache hashes the key with md5, the same way ImageLoader.display hashes it
			// for lookup.
			loader.putMemoryCache(cacheKey, bitmap);
			
			Message msg = loader.handler.obtainMessage();
			msg.obj = new Object[] { view, callback, tag, bitmap };
			msg.what = 0;
			loader.handler.sendMessage(msg); // 发送消息到主线程
		}
		catch (Exception e)
		{
			Log.i("wo", "加载图片失败：" + e);
			Message msg = loader.handler.obtainMessage();
			msg.obj = new Object[] { view, callback };
			msg.what = 1;
			loader.handler.sendMessage(msg);
		}
	}
	
	public ImageLoadTask(ImageLoader loader, ImageCallback callback, String url, ImageView view, String keyPrefix, int tag)
	{
		this.loader = loader;
		this.callback = callback;
		this.url = url;
		this.view = view;
		this.keyPrefix = keyPrefix;
		this.tag = tag;
	}
}

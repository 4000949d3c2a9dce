/*
 * getInstance hands out a lazily created shared loader with a bitmap cache sized at one eighth of
 * the heap limit. display serves a bitmap from that cache, or else builds an ImageLoadTask on a
 * lazily built thread pool, and ImageHandler delivers the task's result. The static methods need
 * no instance: downloadAndDecode keeps a disk copy of each URL under piccache, named by the URL's
 * md5 and checked against a length stored in the picCache preferences, and decodeSampled turns a
 * file path or content URI into a bitmap shrunk by an integer inSampleSize. roundBitmap is a
 * separate drawing helper.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.calendar.widget.render.IconCardsAndUtils;

/**
 * 图像加载器，对于一个异步加载的Bitmap，根据key(url)先从内存缓存
 * 查找是否存在，如果存在，则直接在UI线程中对ImageView设置Bitmap。
 * 如果不存在，则提交加载任务给线程池，在后台线程中进行I/O操作并得到Bitmap，提交给Handler在主线程中设置。
 */
public class ImageLoader
{
	/**
	 * Holds the application context, set in the constructor, and ImageLoadTask uses it to decode
	 * the error image.
	 */
	public Context context;
	public static volatile ImageLoader instance;
	/**
	 * Static, set by getInstance and set again on every downloadAndDecode call.
	 */
	public static File cacheDir;
	public LruCache<String, Bitmap> memoryCache;
	/**
	 * Handler() binds to the looper of the thread that builds the loader, so that thread is where
	 * ImageHandler runs.
	 */
	public Handler handler = new ImageHandler(this); // 在主线程中更新UI
	
	public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight, Context context) throws FileNotFoundException
	{
		// -1 for both sizes decodes at full size with no bounds pass.
		if (reqWidth == -1 && reqHeight == -1)
		{
			Bitmap bitmap = null;
			// Paths starting with "content" are opened through the ContentResolver. Anything else
			// is read as a file path.
			if (path.startsWith("content"))
			{
				// content://media/external/images/media/803
				ParcelFileDescriptor pfd = openFileDescriptor(path, context);
				// try-with-resources closes the descriptor. An IOException on close is ignored and
				// the bitmap already decoded is returned.
				try (pfd)
				{
					bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
				}
				catch (IOException e)
				{
				}
			}
			else
			{
				bitmap = BitmapFactory.decodeFile(path);
			}

			return bitmap;
		}
		int inSampleSize = 1;

		// The first pass reads only the image bounds into outWidth and outHeight.
		BitmapFactory.Options opt = getBitmapOptions(path, true, inSampleSize, context);

		// With one side given as -1, the other comes from the aspect ratio: a 1200x800 source with
		// reqWidth 300 gives a ratio of 1.5 and reqHeight 200.
		if (reqHeight == -1 && reqWidth > 0)
		{
			float radio = opt.outWidth / (float)opt.outHeight;
			reqHeight = (int)(reqWidth / radio);
		}
		else if (reqWidth == -1 && reqHeight > 0)
		{
			float radio = opt.outHeight / (float)opt.outWidth;
			reqWidth = (int)(reqHeight / radio);
		}
		// inSampleSize is the ceiling of the larger shrink ratio. Taking 1200x800 down to 300x300
		// gives ratios 4 and 2.67, so 4, which decodes to 300x200. The decoder rounds the value
		// down to a power of two, so 3 acts as 2.
		if (reqWidth < opt.outWidth || reqHeight < opt.outHeight)
		{
			float widthRadio = opt.outWidth / (float)reqWidth;
			float heightRadio = opt.outHeight / (float)reqHeight;
			inSampleSize = (int)Math.ceil(Math.max(widthRadio, heightRadio));
		}
		Bitmap bitmap = null;
		if (path.startsWith("content"))
		{
			// content://media/external/images/media/803
			ParcelFileDescriptor pfd = openFileDescriptor(path, context);
			try (pfd)
			{
				// The second pass uses new options with inJustDecodeBounds false and the computed
				// inSampleSize.
				bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, getBitmapOptions(path, false, inSampleSize, context));
			}
			catch (IOException e)
			{
			}
		}
		else
		{
			bitmap = BitmapFactory.decodeFile(path, getBitmapOptions(path, false, inSampleSize, context));
		}
		return bitmap;
	}
	
	public void display(final String url, String keyPrefix, final ImageView iv, int tag, ImageCallback callback)
	{
		// The cache key is keyPrefix + url when a prefix is given, hashed with md5 the same way
		// putMemoryCache hashes it.
		String cachePath = !TextUtils.isEmpty(keyPrefix) ? keyPrefix + url : url;
		
		Bitmap bitmap = memoryCache.get(IconCardsAndUtils.md5(cachePath));
		if (bitmap != null)
		{
			// A cache hit applies the bitmap on the calling thread right away, with no tag check
			// and no pool task.
			callback.onLoadComplete(iv, bitmap);
			iv.setImageBitmap(bitmap);
			return;
		}
		
		ImageLoadTask task = new ImageLoadTask(this, callback, url, iv, keyPrefix, tag); // 新建加载任务
		
		// The queue and pool are built on first use from ThreadPoolHolder's static fields: the
		// core size is maxPoolSize (10 if not positive), the maximum is cpuCount*10, idle threads
		// live 5 s, the queue holds 1000 tasks, and QuietDiscardPolicy takes rejected tasks. With
		// a bounded queue, threads beyond the core count start only when the queue is full.
		if (ThreadPoolHolder.workQueue == null)
			ThreadPoolHolder.workQueue = new ArrayBlockingQueue<Runnable>(1000);
		if (ThreadPoolHolder.executor == null)
		{
			if (ThreadPoolHolder.maxPoolSize <= 0)
				ThreadPoolHolder.maxPoolSize = 10;
			DefaultThreadFactory defaultThreadFactory = new DefaultThreadFactory();
			ThreadPoolHolder.executor = new ThreadPoolExecutor(ThreadPoolHolder.maxPoolSize, ThreadPoolHolder.cpuCount * 10, 5, TimeUnit.SECONDS, ThreadPoolHolder.workQueue, defaultThreadFactory, new QuietDiscardPolicy());
		}
		ThreadPoolHolder.executor.execute(task);
	}
	
	public ImageLoader(Context context)
	{
		// maxMemory() is the heap limit in bytes, cast to int. One eighth of it is the cache
		// budget, in the same units sizeOf returns, so a 256 MB heap gives 32 MB.
		this.context = context.getApplicationContext();
		// 最大可用内存（字节）
		final int maxMemory = (int)Runtime.getRuntime().maxMemory();
		final int cacheSize = maxMemory / 8; // 是总内存大小的1/8

		memoryCache = new BitmapMemoryCache(this, cacheSize);
	}
	
	public static ImageLoader getInstance(Context context)
	{
		// Double-checked locking on the volatile instance creates the loader only once, and
		// piccache under getExternalCacheDir() is created at the same time. Later calls ignore
		// their context.
		if (instance == null)
		{
			synchronized (ImageLoader.class)
			{
				if (instance == null)
				{
					instance = new ImageLoader(context);
					cacheDir = new File(context.getExternalCacheDir(), "piccache");
					if (!cacheDir.exists())
						cacheDir.mkdirs();
				}
			}
		}

		return instance;
	}
	
	public static Bitmap roundBitmap(Bitmap bitmap, int cornerPixels, int borderColor, float borderSize)
	{
		if (bitmap == null)
			return null;

		/**
		 * 产生一个同样大小的画布
		 */
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap2);

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		/**
		 * 产生一个同样大小的画布
		 */
		Canvas canvas2 = new Canvas(output);

		final int color = 0xff000000;
		final Paint paint = new Paint();
		/**
		 * 去锯齿
		 */
		paint.setAntiAlias(true);
		paint.setColor(color);
		/**
		 * 先画出一个圆角矩形做为bitmap的遮罩层
		 */
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		final RectF rectF = new RectF(rect);

		// output first gets the bitmap. DST_OUT with the rounded rect then erases everything
		// inside the curve, leaving only the corner pixels.
		canvas2.drawBitmap(bitmap, rect, rect, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas2.drawRoundRect(rectF, cornerPixels, cornerPixels, paint);

		/**
		 * 最终画图
		 */
		final Rect src = new Rect(0, 0, output.getWidth(), output.getHeight());
		final Rect dst = new Rect(0, 0, output.getWidth(), output.getHeight());

		final RectF rectF3 = new RectF(src);

		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

		canvas.drawBitmap(bitmap, src, dst, paint2);
		paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		// Drawing output onto bitmap2 with DST_OUT erases those corner pixels from the copy of
		// bitmap, so bitmap2 ends up with transparent rounded corners. The input bitmap is left
		// unchanged.
		canvas.drawBitmap(output, src, dst, paint2);
		// -1 means no border. Otherwise a stroke of width borderSize is drawn on the rect inset by
		// borderSize on each side. -1 is also the int value of opaque white, so white cannot be
		// chosen as a border color.
		if (borderColor != -1)
		{
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(borderColor);
			p.setStrokeWidth(borderSize);
			p.setStyle(Paint.Style.STROKE);
			rectF3.left += borderSize;
			rectF3.top += borderSize;
			rectF3.right -= borderSize;
			rectF3.bottom -= borderSize;
			canvas.drawRoundRect(rectF3, cornerPixels, cornerPixels, p);
		}

		return bitmap2;
	}

	/**
	 * 从网络下载图片并缓存到外部缓存目录的piccache中，并读取返回Bitmap对象
	 * 
	 * @param picUrl
	 * @param context
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 * @throws FileNotFoundException
	 */
	public static Bitmap downloadAndDecode(String picUrl, Context context, int reqWidth, int reqHeight) throws FileNotFoundException
	{
		
		// The md5 of the URL names both the disk file and its preferences entry.
		String fileName = IconCardsAndUtils.md5(picUrl);
		cacheDir = new File(context.getExternalCacheDir(), "piccache");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		File locFile = new File(cacheDir, fileName);
		SharedPreferences prefs = context.getSharedPreferences("picCache", Context.MODE_PRIVATE);
		String leng = prefs.getString(fileName, null);
		long contentLength = 0;
		// The disk copy is used only when its size equals the length stored after the last
		// download. A missing entry or a different size downloads the file again.
		if (locFile.exists() && !TextUtils.isEmpty(leng))
		{

			contentLength = locFile.length();
			if (contentLength == Long.parseLong(leng))
			{
				return decodeSampled(locFile.getAbsolutePath(), reqWidth, reqHeight, context);
			}
		}
		HttpURLConnection conn = null;
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try
		{
			conn = openConnection(picUrl);

			if (conn == null)
				return null;

			String len = conn.getHeaderField("content-length");
			int length = conn.getContentLength();
			// The content-length header string is used first, and getContentLength() only without
			// it, which is -1 when the length is unknown. If -1 is stored, the size check never
			// matches and every call downloads again.
			if (!TextUtils.isEmpty(len))
				contentLength = Long.parseLong(len);
			else
				contentLength = length;
			inputStream = conn.getInputStream();
			try (FileOutputStream fos = new FileOutputStream(locFile))
			{
				byte[] buff = new byte[1024];
				int read = 0;
				while ((read = inputStream.read(buff)) != -1)
				{
					fos.write(buff, 0, read);
				}
			}
			finally
			{
				inputStream.close();
			}

			// The length is stored only after the whole file is written, and commit writes it
			// before returning.
			prefs.edit().putString(fileName, contentLength + "").commit();

			return decodeSampled(locFile.getAbsolutePath(), reqWidth, reqHeight, context);
		}
		catch (Exception ex)
		{
			// Any exception here, including a decode or parse failure, is logged and ends in a
			// null return.
			Log.i("wo", ex + "");
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
		
		return bitmap;
	}
	
	public static BitmapFactory.Options getBitmapOptions(String path, boolean inJustDecodeBounds, int inSampleSize, Context context) throws FileNotFoundException
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With inJustDecodeBounds true the image is read only for its size, filling outWidth and
		// outHeight. With false the options are returned unfilled for the caller's own decode.
		opt.inJustDecodeBounds = inJustDecodeBounds;
		opt.inSampleSize = inSampleSize;

		if (inJustDecodeBounds == true)
		{
			if (path.startsWith("content"))
			{
				ParcelFileDescriptor pfd = openFileDescriptor(path, context);
				try (pfd)
				{
					BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), new Rect(), opt);
				}
				catch (IOException e)
				{
				}
			}
			else
			{
				BitmapFactory.decodeFile(path, opt);
			}
		}
		return opt;
	}
	
	/**
	 * The caller closes the returned descriptor once it has decoded from it.
	 */
	public static ParcelFileDescriptor openFileDescriptor(String imagePath, Context context) throws FileNotFoundException
	{
		// Uri.parse takes the whole path string, so it must be a full content URI.
		return context.getContentResolver().openFileDescriptor(Uri.parse(imagePath), "r");
	}
	
	public static HttpURLConnection openConnection(String urlStr) throws IOException
	{
		// Only a connect timeout is set. getResponseCode sends the request, so a connection that
		// is returned has already answered 200. Any other status disconnects and returns null.
		URL url = new URL(AdHelper.serverUrl(urlStr));
		HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
		urlConnection.setConnectTimeout(5000);
		urlConnection.setRequestMethod("GET");

		if (urlConnection.getResponseCode() == 200)
		{
			return urlConnection;
		}
		else
		{
			urlConnection.disconnect();
			return null;
		}
	}
	
	public void putMemoryCache(String key, Bitmap bitmap)
	{
		// Null keys and null bitmaps are dropped without a call, since LruCache.put throws on
		// null.
		if (key == null || bitmap == null)
		{
			return;
		}
		memoryCache.put(IconCardsAndUtils.md5(key), bitmap);
	}
}

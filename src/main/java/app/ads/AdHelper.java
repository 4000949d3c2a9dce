/*
 * Initialises the ad SDK that AdConfig.platform selects, reports the outcome through InitListener,
 * and hands feed and banner requests to the view class for that platform. Alongside this sit
 * app-level utilities: package label and version lookup, dp-to-pixel conversion, byte-count
 * formatting, raw-resource bitmap decoding and multipart form posting. serverUrl is a shared
 * rewrite step used by uploadMultipart and by ImageLoader.openConnection, so setting the
 * app.server property sends both uploads and image downloads to another host. The ad methods read
 * AdConfig fields when called, so those fields must be set first.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.ads.base.AdConfig;
import app.calendar.widget.render.IconCardsAndUtils;

/**
 * Static helpers for ad SDK setup, screen metrics, app info and multipart upload.
 * AdConfig.platform picks the SDK: 0 is TTAdSdk, and any other value initialises GDTAdSdk. The
 * show methods handle only 0 and 1.
 */
public class AdHelper
{
	private static SparseArray<Integer> memCache = new SparseArray<Integer>();
	
	/**初始化广告
	 * @param context
	 * @param listener
	 */
	public static void initAds(Context context, final InitListener listener)
	{
		if (AdConfig.platform == 0)
		{
			// TTAdSdk is set up once: if an earlier init already succeeded, the listener gets
			// result 1 at once and init and start are skipped.
			if (TTAdSdk.isInitSuccess())
			{
				// 已经初始化，直接回调成功
				if (listener != null)
				{
					listener.onResult(1);
				}
			}
			else
			{
				// Only the application context goes to the SDK, so an Activity passed in as
				// context is not the one the SDK receives.
				TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(AdConfig.appId)
						.useTextureView(true) // 是否允许SDK使用TextureView播放视频类素材
						.allowShowNotify(false) // 是否允许SDK展示通知栏提示
						.debug(false) // 是否开启debug
						.directDownloadNetworkType() // 允许直接下载的网络状态集合，此处不传
						.supportMultiProcess(true) // 是否支持多进程
						.customController(new TTCustomController() {}).build());
				// The listener is wrapped in SdkInitCallback instead of being called here, so on
				// this path its result comes from that callback once start reports back.
				TTAdSdk.start(new SdkInitCallback(listener));
			}
		}
		else
		{
			//YLH初始化
			GDTAdSdk.init(context, AdConfig.appId);
			
			// Other platforms report 1 as soon as GDTAdSdk.init returns, and a null listener is
			// skipped.
			if (listener != null)
			{
				listener.onResult(1);
			}
		}
	}
	
	/**
	 * With the system property app.server set (e.g. http://127.0.0.1:8765) its scheme and
	 * host[:port] replace those of url; unset, url comes back unchanged.
	 */
	public static String serverUrl(String url)
	{
		String server = System.getProperty("app.server");
		if (server == null || server.isEmpty() || url == null)
			return url;
		int hostStart = url.indexOf("://");
		// A url without "://" comes back unchanged even when app.server is set.
		if (hostStart < 0)
			return url;
		int pathStart = url.indexOf('/', hostStart + 3);
		String rest = pathStart < 0 ? "" : url.substring(pathStart);
		// The trailing slash is trimmed because rest already begins with "/", so the joined url
		// has no "//".
		if (server.endsWith("/"))
			server = server.substring(0, server.length() - 1);
		return server + rest;
	}
	
	public static int getScreenHeight(Context context)
	{
		// Display.getSize fills outSize with the default display's width and height in pixels, and
		// this method and getScreenWidth each return one of the two.
		Point outSize = new Point();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(outSize);
		return outSize.y;
	}
	
	public static int getScreenWidth(Context context)
	{
		Point outSize = new Point();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(outSize);
		return outSize.x;
	}
	
	public static int dpToPx(Context context, int dp)
	{
		// A null context returns 1, not 0 and not an exception, so the caller still gets a nonzero
		// size.
		if (context == null)
			return 1;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px.
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}
	
	public static String formatFileSize(long size)
	{
		// Units are 1024-based. The int product 1024*1024*1024 fits in an int and is widened to
		// long for the comparison.
		if (size >= 1024 * 1024 * 1024)
		{
			return String.format("%.1f GB", size / 1024f / 1024 / 1024);
		}
		else if (size >= 1024 * 1024)
		{
			float ss = size / 1024f / 1024;
			// Above 100 the decimal is dropped: 1572864 bytes prints "1.5 MB" and 157286400 prints
			// "150 MB". String.format uses the default locale, so the decimal mark can be a comma.
			return String.format(ss > 100f ? "%.0f MB" : "%.1f MB", ss);
		}
		else if (size >= 1024)
		{
			float ss = size / 1024f;
			return String.format(ss > 100f ? "%.0f KB" : "%.1f KB", ss);
		}
		// Anything below 1024 prints as a raw byte count, including 0 and negative values.
		return String.format("%d B", size);
	}
	
	public static String getAppName(Context context)
	{
		// An empty string is returned if the package lookup or the label load throws.
		String appName = "";
		try
		{
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			ApplicationInfo applicationInfo = packInfo.applicationInfo;
			appName = applicationInfo.loadLabel(packageManager).toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return appName;
	}
	
	/**
	 * Sends params as text parts and then each file as a binary part in one multipart/form-data
	 * POST, and returns the body of a 200 response decoded as UTF-8. params must not be null, but
	 * files may be. IOExceptions from connecting, writing or reading are passed on to the caller.
	 */
	public static String uploadMultipart(String urlPath, Map<String, String> params, Map<String, File> files) throws IOException
	{
		String result = "";
		// A new random boundary is made for each request. It has to match the Content-Type header
		// and the line before every part, and it must not occur inside any field value or file.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
															// 随机生成
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型

		URL url = new URL(serverUrl(urlPath));
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setReadTimeout(5 * 1000); // 读取超时
		conn.setDoInput(true);// 允许输入
		conn.setDoOutput(true);// 允许输出
		conn.setUseCaches(false); // 不允许使用缓存
		conn.setRequestMethod("POST");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Charsert", "UTF-8");
		conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

		// 构建文本参数
		StringBuilder sb = new StringBuilder();
		// Each text field becomes one part: "--" plus the boundary, the disposition, content type
		// and transfer-encoding headers, a blank line, the value and a closing CRLF.
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			sb.append(PREFIX); // 必须多两道线
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
			sb.append("Content-Type: text/plain; charset=" + "UTF-8" + LINE_END);
			sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
			sb.append(LINE_END);// 参数正文
			sb.append(entry.getValue());
			sb.append(LINE_END);
		}

		// 发送给服务器
		DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
		// String.getBytes() uses the platform default charset, which is UTF-8 on Android.
		outStream.write(sb.toString().getBytes());// 发送表单字段数据
		// 文件数据
		if (files != null)
			for (Map.Entry<String, File> file : files.entrySet())
			{
				StringBuilder sb1 = new StringBuilder();
				sb1.append(PREFIX);
				sb1.append(BOUNDARY);
				sb1.append(LINE_END);
				// Every file part uses the fixed field name "file", and the map key is sent as its
				// filename.
				sb1.append("Content-Disposition: form-data; name=\"" + "file" + "\"; filename=\"" + file.getKey() + "\"" + LINE_END);
				sb1.append("Content-Type: application/octet-stream; charset=" + "UTF-8" + LINE_END);
				sb1.append(LINE_END);
				outStream.write(sb1.toString().getBytes());
				// Each file is copied in 1 KB chunks, so it is never held in memory as a whole.
				InputStream is = new FileInputStream(file.getValue());
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1)
				{
					outStream.write(buffer, 0, len);
				}

				is.close();
				// The CRLF after the file bytes ends the part before the next boundary line.
				outStream.write(LINE_END.getBytes());
			}
		// 请求结束标志
		byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
		// The closing delimiter is "--", the boundary and another "--", which tells the server no
		// parts follow.
		outStream.write(end_data);
		outStream.flush();
		// 得到响应码
		int res = conn.getResponseCode();
		// Only status 200 reads the body. Any other status returns "", so a caller cannot tell a
		// failed status from an empty reply.
		if (res == 200)
		{
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				body.write(buffer, 0, len);
			}
			result = body.toString("UTF-8");
		}
		outStream.close();
		conn.disconnect();
		return result;
	}
	
	public static void requestDocument(final Context context, String openUrl, final Class intentClass)
	{
		Map<String, String> params = new HashMap<>();
		params.put("vername", getVersionName(context));
		params.put("appname", getAppName(context));
		params.put("timestamp", "" + System.currentTimeMillis());
		params.put("packname", context.getPackageName());
		// The sign is an md5 of packname, appname and timestamp followed by a fixed key string, so
		// those three entries must be in params before this line.
		params.put("sign", IconCardsAndUtils.md5(params.get("packname") + params.get("appname") + params.get("timestamp") + "YOUR_SIGN_KEY"));
		
		// context is cast to Activity, so callers must pass an Activity. OpenPageCallback receives
		// openUrl and intentClass to handle the response.
		IconCardsAndUtils.startRequest("https://app.example/api/document", params, (Activity)context, new OpenPageCallback(openUrl, context, intentClass));
	}
	
	/**
	 * Platform 0 uses FeedAdListener and 1 uses FeedAdView; any other value shows nothing.
	 */
	public static void showFeedAd(LinearLayout ad_container, Context context, int width_dip)
	{
		if (AdConfig.platform == 0)
			new FeedAdListener(ad_container, AdConfig.feedSlotId, context, width_dip);
		else if (AdConfig.platform == 1)
			new FeedAdView(ad_container, AdConfig.feedSlotId, context, width_dip);
	}
	
	public static void showBannerAd(RelativeLayout ad_container, Context context, InitListener listener)
	{
		// Same dispatch as showFeedAd. The listener goes to whichever banner class is created, and
		// for any other platform value it is never called.
		if (AdConfig.platform == 0)
			new BannerAdListener(ad_container, AdConfig.bannerSlotId, context, listener);
		else if (AdConfig.platform == 1)
			new BannerAdView(ad_container, AdConfig.bannerSlotId, context, listener);
	}
	
	public static void showToast(String text, Context context)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 从raw资源中解码Bitmap
	 * 
	 * @param context
	 * @param resid
	 * @return
	 */
	public static Bitmap decodeRawBitmap(Context context, int resid)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resid);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		try
		{
			// The stream is closed after decoding, and a failure to close is ignored. decodeStream
			// returns null for data it cannot decode, and that null is returned as is.
			is.close();
		}
		catch (IOException e)
		{
		}
		return bitmap;
	}
	
	public static int getVersionCode(Context context)
	{
		// 0 is returned if the package lookup throws.
		int verCode = 0;
		try
		{
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return verCode;
	}
	
	public static String getVersionName(Context context)
	{
		// Falls back to an empty string if the lookup throws. requestDocument sends this value as
		// vername.
		String verName = "";
		try
		{
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return verName;
	}
	
	public static void checkFirstLaunch(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Reads the "first" flag from the "user" preferences with a default of false, and
		// initUmeng runs only when the flag is true. Nothing in this method writes the flag.
		boolean isFirst = prefs.getBoolean("first", false);
		
		if (isFirst)
		{
			// 友盟统计
			initUmeng(context);
		}
	}
	
	public static void initUmeng(Context context)
	{
		// UMConfigure.init runs only while AdConfig.analyticsEnabled is true. It takes
		// AdConfig.umengKey, empty strings and the value 1 as its other arguments.
		if (AdConfig.analyticsEnabled)
		{
			UMConfigure.init(context, AdConfig.umengKey, "", 1, "");
		}
	}
}

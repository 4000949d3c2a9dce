package app.widget.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallaria.qnxzj.R;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Random;

import app.ads.AdHelper;
import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.DateCardRenderer;

/**
 * Bitmap, text and device-state helpers shared by the previews, the editor and the home-screen
 * widgets.
 */
public class BitmapFactoryHelper {

    /**
     * Background of a card. bgType 1 gives a transparent bitmap, bgType 2 the picture at path
     * source cropped to the card. bgType 0 reads source as "value@kind": kind 0 fills with colour
     * value, kind 1 scales the image resource value; any other kind, or no source, gives null so
     * the renderer draws its own background.
     */
    public static Bitmap createBackground(int width, int height, String source, Context context, int bgType) {
        if (bgType == 1) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (source == null) return null;
        if (bgType == 2) {
            return scaleBitmap(width, height, decodeBitmap(source, context));
        }
        String[] parts = source.split("@");
        int value = Integer.parseInt(parts[0]);
        int kind = Integer.parseInt(parts[1]);
        if (kind == 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(value);
            return bitmap;
        }
        if (kind == 1) {
            return scaleBitmap(width, height, AdHelper.decodeRawBitmap(context, value));
        }
        return null;
    }

    /**
     * Decodes a picture from a file path or a content/file uri; null when it cannot be read.
     */
    public static Bitmap decodeBitmap(String path, Context context) {
        if (path == null) return null;
        try {
            InputStream is = path.startsWith("content") || path.startsWith("file:")
                    ? context.getContentResolver().openInputStream(Uri.parse(path))
                    : new FileInputStream(path);
            if (is == null) return null;
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales the bitmap to cover width x height and cuts the overflow evenly from both sides.
     */
    public static Bitmap scaleBitmap(int width, int height, Bitmap src) {
        if (src == null) return null;
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        float cropWidth = width / scale;
        float cropHeight = height / scale;
        float left = (src.getWidth() - cropWidth) / 2;
        float top = (src.getHeight() - cropHeight) / 2;
        Rect from = new Rect(Math.round(left), Math.round(top),
                Math.round(left + cropWidth), Math.round(top + cropHeight));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, from, new RectF(0, 0, width, height),
                new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * Returns {advance width, bounds height, bounds bottom}; callers put the baseline at
     * centerY + [1] / 2 - [2].
     */
    public static float[] measureText(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return new float[]{paint.measureText(text), bounds.height(), bounds.bottom};
    }

    /**
     * The stored joke as one line of plain text: markup dropped and whitespace runs joined.
     */
    public static String formatText(String joke) {
        if (joke == null) return null;
        return Html.fromHtml(joke).toString().replaceAll("\\s+", " ").trim();
    }

    public static void pickImage(int requestCode, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts location updates down to city and district level; the listener removes itself
     * once it has a fix.
     */
    public static void requestLocation(TencentLocationManager manager, TencentLocationListener listener) {
        TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA)
                .setInterval(3000);
        manager.requestLocationUpdates(request, listener);
    }

    /**
     * Picks one of the jokes the app ships, keeps it in preferences "user" under "joke" (the
     * joke widgets read it there) and draws the square and the wide joke preview with it.
     */
    public static void loadPreviewImages(Activity activity, ImageView square, ImageView wide) {
        String[] jokes = activity.getResources().getStringArray(R.array.jokes);
        String joke = jokes[new Random().nextInt(jokes.length)];
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("joke", joke).apply();
        String text = formatText(joke);
        ViewGroup.LayoutParams sp = square.getLayoutParams();
        square.setImageBitmap(CalendarCardRenderer.drawTextCard(sp.width, sp.height, null, activity, text, null, 0));
        ViewGroup.LayoutParams wp = wide.getLayoutParams();
        wide.setImageBitmap(DateCardRenderer.drawVerticalText(wp.width, wp.height, null, activity, text, null, 0));
    }

    /** Battery charge in percent, 0 when unknown. */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return 0;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? level * 100 / scale : 0;
    }

    /** Total RAM in bytes. */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    /** Free RAM in bytes. */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /** Size of the data partition in bytes. */
    public static long getTotalStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * kind 0: Wi-Fi switched on; 1: mobile data switched on; 2: Bluetooth switched on.
     */
    public static boolean isConnectionEnabled(Context context, int kind) {
        Context app = context.getApplicationContext();
        switch (kind) {
            case 0:
                WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
                return wifi != null && wifi.isWifiEnabled();
            case 1:
                if (Build.VERSION.SDK_INT >= 26) {
                    TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
                    return phone != null && phone.isDataEnabled();
                }
                return Settings.Global.getInt(app.getContentResolver(), "mobile_data", 0) == 1;
            case 2:
                BluetoothManager bluetooth = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter adapter = bluetooth == null ? null : bluetooth.getAdapter();
                return adapter != null && adapter.isEnabled();
            default:
                return false;
        }
    }

    /** Media volume as a share of its maximum, 0..1. */
    public static float getVolumeRatio(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max > 0 ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max : 0f;
    }

    /** Screen brightness setting as a share of its maximum, 0..1. */
    public static float getBrightnessRatio(Context context) {
        return getScreenBrightness(context) / 255.0f;
    }

    /** Screen brightness setting, 0..255. */
    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }
}

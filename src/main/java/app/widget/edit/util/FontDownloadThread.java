package app.widget.edit.util;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.ads.AdHelper;

/**
 * Downloads one font file. Messages to the handler: 10 with the percent done in obj, 11 on
 * failure, 12 when the file is complete.
 */
public class FontDownloadThread extends Thread {
    public final File target;
    public final long expectedSize;
    public final Handler handler;
    public final String fontUrl;

    public FontDownloadThread(File target, long expectedSize, Handler handler, String fontUrl) {
        this.target = target;
        this.expectedSize = expectedSize;
        this.handler = handler;
        this.fontUrl = fontUrl;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AdHelper.serverUrl(fontUrl)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != 200) throw new Exception();
            // The listed size stands in when the server sends no length.
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : expectedSize;
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            InputStream is = connection.getInputStream();
            FileOutputStream fos = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            long done = 0;
            int lastPercent = -1;
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                done += len;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.sendMessage(handler.obtainMessage(10, percent));
                }
            }
            fos.close();
            is.close();
            connection.disconnect();
            // A short file would never count as present, so it is a failed download.
            if (target.length() != expectedSize) throw new Exception();
            handler.sendEmptyMessage(12);
        } catch (Exception e) {
            target.delete();
            handler.sendEmptyMessage(11);
        }
    }
}

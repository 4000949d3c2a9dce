/*
 * Shows an update dialog, downloads an APK into a given folder on a background thread and then
 * opens the package installer. Calls go in this order: constructor, showUpdateDialog, then the
 * update button, which swaps the header for the progress footer and starts the task; cancel closes
 * the dialog and finishes the activity. doInBackground streams the file and publishes percentages.
 * onPostExecute closes the dialog, then either shows a network error alert or launches the
 * installer and finishes the activity. apkPath and the progress fields are written on the worker
 * thread and read afterwards on the UI thread.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.syderia.mylibrary.R;

public class UpdateDownloader extends AsyncTask implements View.OnClickListener {
    /**
     * Byte counters and progress are written by doInBackground; downloadedBytes only grows and is
     * never reset.
     */
    public long totalBytes;
    public long downloadedBytes;
    public TextView progressText;
    public ProgressBar progressBar;
    public Dialog dialog;
    public String apkPath;
    public View headView;
    public View footView;
    public File saveDir;
    public String url;
    public String fileName;
    public Activity activity;
    public int progress;

    /**
     * Must run before any click or progress update, since it assigns headView, footView,
     * progressBar, progressText and dialog, which onClick and onProgressUpdate use without null
     * checks.
     */
    public void showUpdateDialog(String versionname, String updatelog, int imgId) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.update_dialog, null);
        TextView log = (TextView) v.findViewById(R.id.updatelog);
        v.findViewById(R.id.btn_update).setOnClickListener(this);
        v.findViewById(R.id.btn_cancle).setOnClickListener(this);
        ((ImageView) v.findViewById(R.id.image_logo)).setImageResource(imgId);
        headView = v.findViewById(R.id.update_head);
        footView = v.findViewById(R.id.update_foot);
        ((TextView) v.findViewById(R.id.versionname)).setText(versionname);
        progressBar = (ProgressBar) v.findViewById(R.id.updateprogressBar);
        progressText = (TextView) v.findViewById(R.id.progress);
        log.setText(updatelog);
        dialog = new Dialog(activity, R.style.mydialog);
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();
    }

    public UpdateDownloader(Activity activity, File dir, String path, String filename) {
        this.activity = activity;
        saveDir = dir;
        url = path;
        fileName = filename;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update) {
            headView.setVisibility(View.GONE);
            footView.setVisibility(View.VISIBLE);
            // An AsyncTask instance can execute only once, so a second press of update throws
            // IllegalStateException.
            execute();// 执行耗时任务
        } else if (v.getId() == R.id.btn_cancle) {
            dialog.cancel();
            activity.finish();
        }
    }

    @Override
    public void onProgressUpdate(Object[] progresses) {
        // The cast holds because doInBackground only publishes Integer arrays; ps[0] is a percent
        // from 0 to 100.
        Integer[] ps = (Integer[]) progresses;
        progressBar.setProgress(ps[0]);
        progressText.setText(ps[0] + "%");
    }

    @Override
    public void onPostExecute(Object result1) {
        String result = (String) result1;
        if (dialog != null) {
            dialog.cancel();
        }
        // The result is "error" unless the response was 200 and the copy finished. Any other
        // string counts as success, so a download of unknown length returns "0" and still goes on
        // to install.
        if ("error".equals(result)) {
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setTitle("提示").setMessage("网络异常！请检查网络配置是否正确？").setPositiveButton("确定", new FinishOnClickListener(this)).show();
            }
        } else {
            // apkPath is set only in the 200 branch, which is the only branch that returns a
            // result other than "error", so it is non-null here.
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri apkUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    // From API 24 the file is shared through a FileProvider under the authority
                    // packageName.fileprovider, which the manifest must declare, and read
                    // permission is granted to the installer.
                    apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                } else {
                    apkUri = Uri.parse("file://" + apkFile.toString());
                }

                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }
            // The activity finishes whether or not the file was found and the installer started.
            activity.finish();
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Stays "error" on a non-200 status or on any exception, which is swallowed; the finally
        // block always disconnects.
        String result = "error";
        HttpURLConnection connection = null;
        try {
            URL u = new URL(AdHelper.serverUrl(url));
            connection = (HttpURLConnection) u.openConnection();
            // Only the connect timeout is set; reads use the connection's default timeout.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == 200) {
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                File apkFile = new File(saveDir, fileName);
                apkPath = apkFile.getAbsolutePath();
                try (FileOutputStream fos = new FileOutputStream(apkPath); InputStream is = connection.getInputStream()) {
                    // getContentLength returns -1 when the server sends no length, which the check
                    // below guards against.
                    totalBytes = connection.getContentLength();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        downloadedBytes += len;
                        // 服务器未返回长度时不计算百分比
                        if (totalBytes > 0) {
                            // Worked example: 512000 of 2048000 bytes gives 512000*100/2048000 =
                            // 25; the long arithmetic avoids int overflow on large files.
                            progress = (int) (downloadedBytes * 100 / totalBytes);
                        }
                        // Publishes after every read of up to 1024 bytes, even when the percent
                        // has not changed.
                        publishProgress(new Integer[]{progress});
                    }
                }
                // The result is the last percent as text, for example "100", and is reached only
                // when the copy loop ended without an exception.
                result = progress + "";
            }
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}

/*
 * Applies font-download messages to the editor on the handler's thread. Message 10 shows the
 * percent carried in obj, 11 closes the dialog and shows a failure toast, and 12 closes it, points
 * typefacePath at the downloaded file and refreshes the preview.
 */
package app.lunar.widget;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ads.AdHelper;
import app.calendar.widget.render.IconCardsAndUtils;

import com.dallaria.qnxzj.WidgetEditActivity;
import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.io.File;

public class WidgetEditHandler extends Handler {
    public final WidgetEditActivity activity;

    public WidgetEditHandler(WidgetEditActivity WidgetEditActivity) {
        activity = WidgetEditActivity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case 10:
                activity.progressDialog.setMessage("正在下载字体，已经下载" + message.obj + "%");
                break;
            case 11:
                activity.progressDialog.cancel();
                AdHelper.showToast("下载字体失败！请重新下载", activity);
                break;
            case 12:
                activity.progressDialog.cancel();
                // The file is found by the md5 of fontName inside fontsDir, so fontName must still
                // name the downloaded font.
                activity.typefacePath = (new File(MyLocalApp.fontsDir, IconCardsAndUtils.md5(activity.fontName))).getAbsolutePath();
                WidgetEditActivity.accessRefreshPreview(activity);
                break;
            default:
                break;
        }
    }
}

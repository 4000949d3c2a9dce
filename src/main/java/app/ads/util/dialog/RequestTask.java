package app.ads.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's waiting dialog: a spinner with a message, shown as soon as it is created.
 */
public class RequestTask extends ProgressDialog {

    public RequestTask(Context context) {
        super(context);
    }

    public static RequestTask createProgressDialog(Context context) {
        RequestTask dialog = new RequestTask(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载中……");
        dialog.show();
        return dialog;
    }

    public static RequestTask getInstance(Context context) {
        return createProgressDialog(context);
    }
}

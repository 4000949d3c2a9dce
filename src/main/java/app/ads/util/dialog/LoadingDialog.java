package app.ads.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's waiting dialog: a spinner with a message, shown as soon as it is created.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog createProgressDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载中……");
        dialog.show();
        return dialog;
    }
}

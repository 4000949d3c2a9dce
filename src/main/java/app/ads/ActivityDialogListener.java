/*
 * Forwards any button click on a dialog to ActivityNavigator.onDialogClick, passing the activity,
 * retry flag and message fixed when the listener was built; the dialog and the button index are
 * ignored.
 */
package app.ads;

import android.content.DialogInterface;

import com.syderia.mylibrary.BaseActivity;

public class ActivityDialogListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;
    public final boolean allowRetry;
    public final String message;

    public ActivityDialogListener(BaseActivity activity, boolean allowRetry, String message) {
        this.activity = activity;
        this.allowRetry = allowRetry;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        ActivityNavigator.onDialogClick(activity, allowRetry, message);
    }
}

/*
 * Reports a refused permission when any dialog button is clicked: the activity's current
 * permissionCallback receives false.
 */
package app.ads;

import android.content.DialogInterface;

import app.ads.util.PermissionCallback;

import com.syderia.mylibrary.BaseActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;

    public CancelDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        PermissionCallback callback = activity.permissionCallback;
        // The callback is read at click time and may be absent; then the click does nothing.
        if (callback != null) {
            callback.onResult(false);
        }
    }
}

/*
 * Handles the two buttons of a permission dialog held in the inherited dialog field. Confirm opens
 * this app's page in the system app-details settings and waits for a result. Cancel reports false
 * to the activity's permission callback.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.util.PermissionCallback;

import com.syderia.mylibrary.BaseActivity;

import com.syderia.mylibrary.R;

public class PermissionDialogListener extends DialogHolder {
    public final BaseActivity activity;

    public PermissionDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each branch cancels the dialog first; clicks on any other view do nothing and leave it
        // open.
        if (view.getId() == R.id.txt_comfirn) {
            dialog.cancel();
            Intent intent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            // Request code 100 is what the activity receives in onActivityResult when the user
            // comes back from settings.
            activity.startActivityForResult(intent, 100);
        } else if (view.getId() == R.id.txt_cancle) {
            dialog.cancel();
            // The callback may be unset, in which case cancelling only closes the dialog.
            PermissionCallback callback = activity.permissionCallback;
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}

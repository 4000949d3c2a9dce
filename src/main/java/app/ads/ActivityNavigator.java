package app.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syderia.mylibrary.BaseActivity;

import java.util.HashMap;

import com.syderia.mylibrary.R;

/**
 * Asks the permissions queued in BaseActivity.pendingPermissions one at a time. The head is asked
 * with a mask explaining why; the answer goes to the activity's permissionCallback, whose proxy
 * asks the next one. A permission refused before is explained in a dialog first, and one refused
 * for good is offered through the app's settings page.
 */
public class ActivityNavigator {
    /** Explanation per permission name, for permissions asked later in a chain. */
    public static HashMap<String, String> permissionMessages = new HashMap<>();

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /** The head of the pending permissions is granted now. */
    public static boolean isGranted(BaseActivity activity) {
        return activity.pendingPermissions.size() > 0 && hasPermission(activity, activity.pendingPermissions.get(0));
    }

    public static void requestPermissions(BaseActivity activity, String message) {
        showRationale(activity, message);
    }

    /** Asks the head of the pending permissions, explained by message. */
    public static void showRationale(BaseActivity activity, String message) {
        if (activity.pendingPermissions.size() == 0) {
            return;
        }
        String permission = activity.pendingPermissions.get(0);
        if (hasPermission(activity, permission)) {
            if (activity.permissionCallback != null) {
                activity.permissionCallback.onResult(true);
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setTitle("权限申请")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("确定", new ActivityDialogListener(activity, true, message))
                    .setNegativeButton("取消", new CancelDialogListener(activity))
                    .show();
        } else {
            // Asked before and no explanation allowed: the user refused for good.
            boolean askedBefore = activity.getSharedPreferences("permission", Context.MODE_PRIVATE).getBoolean(permission, false);
            onDialogClick(activity, !askedBefore, message);
        }
    }

    /** Asks the head of the pending permissions with its message from permissionMessages. */
    public static void goBack(BaseActivity activity) {
        if (activity.pendingPermissions.size() == 0) {
            return;
        }
        String message = permissionMessages.get(activity.pendingPermissions.get(0));
        showRationale(activity, message != null ? message : "需要获取相关权限，才能正常使用该功能");
    }

    /**
     * allowRetry asks the system (the mask shows message meanwhile); otherwise the dialog offers the
     * app's settings page, whose result comes back with request code 100.
     */
    public static void onDialogClick(BaseActivity activity, boolean allowRetry, String message) {
        if (activity.pendingPermissions.size() == 0) {
            return;
        }
        String permission = activity.pendingPermissions.get(0);
        if (allowRetry) {
            SharedPreferences prefs = activity.getSharedPreferences("permission", Context.MODE_PRIVATE);
            prefs.edit().putBoolean(permission, true).apply();
            activity.showMask(message);
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        } else {
            PermissionDialogListener listener = new PermissionDialogListener(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null);
            ((TextView) view.findViewById(R.id.txt)).setText(message);
            view.findViewById(R.id.txt_comfirn).setOnClickListener(listener);
            view.findViewById(R.id.txt_cancle).setOnClickListener(listener);
            Dialog dialog = new Dialog(activity, R.style.mydialog);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            listener.dialog = dialog;
            dialog.show();
        }
    }
}

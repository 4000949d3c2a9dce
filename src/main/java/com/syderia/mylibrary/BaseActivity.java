/*
 * Base activity for the library's screens. It wires a back button to finish, shows a full-window
 * mask popup while a permission request is pending, and routes permission results to a callback
 * wrapped in a dynamic proxy. A folder-pick result with request code 8800 has its URI permission
 * persisted before pickCallback hears true. Analytics pause and resume calls run only when the
 * config flag and the "first" preference are both set, and onResume also starts a pending relaunch
 * activity once.
 */
package com.syderia.mylibrary;

import app.ads.ActivityNavigator;
import app.ads.util.PermissionCallback;
import app.ads.PermissionCallbackProxy;
import app.ads.base.AdConfig;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public PopupWindow maskPopup;
    public PermissionCallback permissionCallback;
    /**
     * When non-empty, a request-code-100 result that still lacks the grant is reported to
     * permissionCallback as a refusal.
     */
    public List<String> pendingPermissions = new ArrayList<>();
    public int requestCode;
    /**
     * Told true once a result with request code 8800 has had its URI permission persisted.
     */
    public PermissionCallback pickCallback;

    /**
     * The proxy implements only the interfaces declared directly by the callback's class, so
     * PermissionCallback must be among them or the cast fails.
     */
    public void setPermissionCallback(PermissionCallback callback) {
        // The proxy's target and activity must be set before the proxy is built, and the callback
        // must be non-null because its class is read.
        PermissionCallbackProxy callbackProxy = new PermissionCallbackProxy();
        callbackProxy.target = callback;
        callbackProxy.activity = this;
        this.permissionCallback = (PermissionCallback) Proxy.newProxyInstance(
                callbackProxy.target.getClass().getClassLoader(),
                callbackProxy.target.getClass().getInterfaces(),
                callbackProxy);
    }

    /**
     * Needs a layout holding txt_title and image_back, so call it after setContentView; a null
     * title leaves the existing text.
     */
    public void setTitleText(String title) {
        TextView txt_title = findViewById(R.id.txt_title);
        findViewById(R.id.image_back).setOnClickListener(this);
        if (title != null) {
            txt_title.setText(title);
        }
    }

    public void showMask(String desc) {
        View maskView = LayoutInflater.from(this).inflate(R.layout.pop_mask, null);
        TextView txt_desc = maskView.findViewById(R.id.txt_desc);
        txt_desc.setText(desc);
        // Focusable and sized to match the parent so it covers the window;
        // onRequestPermissionsResult dismisses it.
        maskPopup = new PopupWindow(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        maskPopup.showAsDropDown(getWindow().getDecorView(), 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.i("wo", "onActivityResult");
        // Only the denied case is reported here; a grant after request 100 produces no callback
        // from this method.
        if (pendingPermissions.size() > 0 && requestCode == 100 && !ActivityNavigator.isGranted(this)) {
            if (permissionCallback != null) {
                permissionCallback.onResult(false);
            }
        }

        if (requestCode == 8800 && data != null) {
            Uri treeUri = data.getData();
            if (treeUri != null) {
                // The returned flags are masked to the read and write bits, the only ones
                // takePersistableUriPermission accepts.
                getContentResolver().takePersistableUriPermission(
                        treeUri,
                        data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                );
                if (pickCallback != null) {
                    pickCallback.onResult(true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // "first" is written true when the user agrees in SplashTool, so nothing is tracked before
        // consent.
        if (AdConfig.analyticsEnabled) {
            SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
            boolean first = preferences.getBoolean("first", false);
            if (first) {
                MobclickAgent.onPause(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("wo", "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides the outcome, and an empty array, as after a
        // cancelled request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
        } else {
            if (permissionCallback != null) {
                permissionCallback.onResult(false);
            }
        }
        // The mask is removed whatever the outcome, and the field is nulled so a later check sees
        // no popup.
        if (maskPopup != null) {
            maskPopup.dismiss();
            maskPopup = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdConfig.analyticsEnabled) {
            SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
            boolean first = preferences.getBoolean("first", false);
            if (first) {
                MobclickAgent.onResume(this);
            }
        }
        if (AdConfig.pendingRelaunch) {
            // The flag is cleared before the checks, so a pending relaunch is attempted on one
            // resume only, even when it is skipped.
            AdConfig.pendingRelaunch = false;
            if (AdConfig.relaunchActivity != null && AdConfig.skipActivity != null) {
                // The relaunch activity is not started from an activity that is an instance of
                // skipActivity.
                if (AdConfig.relaunchEnabled && !AdConfig.skipActivity.isInstance(this)) {
                    startActivity(new Intent(this, AdConfig.relaunchActivity));
                }
            }
        }
    }

}

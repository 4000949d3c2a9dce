/*
 * Lets the user withdraw consent or permissions. Each row opens a full-screen confirmation popup
 * and records in permissionKind what is being withdrawn. Confirm then either clears the stored
 * consent flag and restarts MainActivity, or opens the system app-details settings where a
 * permission can be revoked by hand. onResume hides the rows whose permission check fails.
 */
package com.dallaria.qnxzj;

import app.ads.ActivityNavigator;
import app.calendar.widget.render.CalendarCardRenderer;
import app.base.ui.card.CardViews;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syderia.mylibrary.BaseActivity;

public class RemovePermissionActivity extends BaseActivity {

    public View storageView;
    public View locationView;
    public SharedPreferences prefs;
    public PopupWindow popupWindow;
    /**
     * 0 means the privacy agreement and 1 means a runtime permission. It is set on each row tap
     * and read when the popup is confirmed.
     */
    public int permissionKind = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_permission);
        setTitleText("");
        // The same "user" preferences file that holds the consent flag changed on confirm.
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        findViewById(R.id.ppactivityYszc).setOnClickListener(this);
        storageView = findViewById(R.id.storagePermission);
        locationView = findViewById(R.id.locationPermission);
        storageView.setOnClickListener(this);
        locationView.setOnClickListener(this);

        CalendarCardRenderer.setStatusBarDarkMode(this,true);
    }
    /**
     * Each call inflates a new popup and stores it in popupWindow, so tv1 and tv2 always dismiss
     * the most recent one. Both buttons route back to this activity's onClick.
     */
    public final void showPopup(String message,View anchorView){
        View popView =  LayoutInflater.from(this).inflate(R.layout.dialog_hint,null,false);
        CardViews.bindClicks(popView,R.id.tv1,this,R.id.tv2,this);
        ((TextView)popView.findViewById(R.id.pop_text)).setText(message);
        // Full screen and focusable, so the popup covers the page and takes touches until it is
        // dismissed.
        popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.showAsDropDown(anchorView,0,0);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ppactivityYszc:
                permissionKind = 0;
                showPopup("撤回同意隐私协议\n将会导致您无法正常使用APP\n基本功能受到限制",view);
                break;
            case R.id.storagePermission:
                // Storage and location share kind 1 because both lead to the same settings page;
                // only the message differs.
                permissionKind = 1;
                showPopup("撤回同意文件存储权限,需要手动后台撤销\n将会导致您无法使用APP部分功能\n",storageView);



                break;
            case R.id.locationPermission:
                permissionKind = 1;
                showPopup("撤回同意定位权限,需要手动后台撤销\n将会导致您无法使用APP部分功能\n",locationView);

                break;
            case R.id.tv1:
                // 弹窗确认按钮
                popupWindow.dismiss();
                Intent intent = null;
                // Kind 0: "first" is written as false and committed synchronously before the
                // activity finishes and MainActivity starts.
                if (permissionKind == 0){

                    prefs.edit().putBoolean("first",false).commit();
                    finish();
                     intent = new Intent(this,MainActivity.class);
                }else{
                     // App-details settings for this package, where the user revokes the
                     // permission by hand.
                     intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                }
                startActivity(intent);
                break;
            case R.id.tv2:
                // 弹窗取消按钮
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so after the user returns from settings a revoked
        // permission's row is hidden.
        if(ActivityNavigator.checkPermission(RemovePermissionActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            storageView.setVisibility(View.VISIBLE);
        }else{
            storageView.setVisibility(View.GONE);
        }

        if(ActivityNavigator.checkPermission(RemovePermissionActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)){
            locationView.setVisibility(View.VISIBLE);
        }else{
            locationView.setVisibility(View.GONE);
        }
    }
}

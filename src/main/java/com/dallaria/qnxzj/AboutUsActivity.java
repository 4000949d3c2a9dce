/*
 * Shows the about screen: after the layout is set it darkens the status bar icons, fills the app
 * name and a version label from AdHelper, and sets the page title.
 */
package com.dallaria.qnxzj;

import app.ads.AdHelper;
import app.calendar.widget.render.CalendarCardRenderer;

import android.os.Bundle;
import android.widget.TextView;

import com.syderia.mylibrary.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        CalendarCardRenderer.setStatusBarDarkMode(this, true);
        TextView versionText = findViewById(R.id.versionText);
        TextView appNameText = findViewById(R.id.app_name);
        appNameText.setText(AdHelper.getAppName(this));
        // The version name is appended directly to a fixed label, with no separator.
        versionText.setText("版本"+ AdHelper.getVersionName(this));

        setTitleText("关于我们");

    }
}

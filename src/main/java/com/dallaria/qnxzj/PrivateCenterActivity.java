/*
 * Privacy center menu: six rows share one onClick. Two rows open in-app activities, and the other
 * four load documents into LocalWebActivity through AdHelper.requestDocument.
 */
package com.dallaria.qnxzj;

import app.ads.AdHelper;
import app.ads.base.AdConfig;
import app.calendar.widget.render.CalendarCardRenderer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syderia.mylibrary.BaseActivity;

public class PrivateCenterActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_center);
        setTitleText("");
        findViewById(R.id.yzxy).setOnClickListener(this);
        findViewById(R.id.pactivityYszc).setOnClickListener(this);
        findViewById(R.id.personalInfo).setOnClickListener(this);
        findViewById(R.id.catConform).setOnClickListener(this);
        findViewById(R.id.personalPermission).setOnClickListener(this);
        findViewById(R.id.removePermission).setOnClickListener(this);
        CalendarCardRenderer.setStatusBarDarkMode(this,true);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the view first, then the switch acts on it. Ids that are not
        // listed fall through with no effect.
        super.onClick(view);
        Intent intent = null;
        switch (view.getId()){
            case R.id.pactivityYszc:
                intent = new Intent(this, YszyActivity.class);
                startActivity(intent);
                break;
            case R.id.yzxy:

                // Only the user agreement is loaded from a URL in AdConfig; the other documents
                // are requested by fixed string keys.
                AdHelper.requestDocument(this,AdConfig.userAgreementUrl,LocalWebActivity.class);
                break;
            case R.id.personalInfo:
                AdHelper.requestDocument(this,"personal_infolist",LocalWebActivity.class);
                break;
            case R.id.catConform:
             AdHelper.requestDocument(this,"personal_infolist_third",LocalWebActivity.class);
                break;
            case R.id.personalPermission:
               AdHelper.requestDocument(this,"permission_list",LocalWebActivity.class);
                break;
            // Opens the screen where consent or permissions can be withdrawn.
            case R.id.removePermission:
                intent = new Intent(this, RemovePermissionActivity.class);
                startActivity(intent);
                break;
        }
    }


}

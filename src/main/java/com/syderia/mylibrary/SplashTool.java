/*
 * Handles the buttons of a splash consent dialog and styles the links in its text. Disagree
 * cancels the dialog and finishes the activity. Agree cancels it, notifies the host, stores
 * "first" as true and starts the security-check splash. Link taps open the URL through AdHelper in
 * the target activity, which falls back to WebActivity when none is given.
 */
package com.syderia.mylibrary;

import app.ads.AdHelper;
import app.ads.SecurityCheckActivity;
import app.ads.SplashLauncher;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class SplashTool implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;
    public Class target;

    public class MyURLSpan extends URLSpan {
        public MyURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // getURL returns the URL given to the constructor, so each span opens its own link.
            AdHelper.requestDocument(activity, getURL(), target);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.RED);
            super.updateDrawState(ds);
        }
    }

    public SplashTool(Activity activity, Class target) {
        this.activity = activity;
        if (target == null) {
            this.target = WebActivity.class;
        } else {
            this.target = target;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disagree) {
            dialog.cancel();
            activity.finish();
        } else if (v.getId() == R.id.agree) {
            dialog.cancel();
            // The agree path casts this object to SplashLauncher, so it only works when the
            // concrete subclass is a SplashLauncher.
            SplashLauncher launcher = (SplashLauncher) SplashTool.this;
            launcher.host.onSplashFinished();
            // commit writes synchronously, so the analytics checks in BaseActivity see the flag on
            // the next lifecycle call.
            launcher.host.prefs.edit().putBoolean("first", true).commit();
            SecurityCheckActivity.startSplash(launcher.host);
        }
    }
}

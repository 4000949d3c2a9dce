/*
 * Shows the page named by the "url" extra in a WebView, with the "title" extra in the title bar.
 * When a "type" extra is present, it turns on JavaScript, zoom, wide viewport, DOM storage and
 * no-cache loading. A WebProgressClient receives page progress. Tapping the error layout starts a
 * spinning icon and posts message 0 to a WebReloadHandler a second later, and while the spinner
 * exists further taps only show a wait toast.
 */
package com.syderia.mylibrary;

import app.ads.AdHelper;
import app.ads.WebProgressClient;
import app.ads.WebReloadHandler;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class WebActivity extends BaseActivity {
    public View errorLayout;
    public Handler handler = new WebReloadHandler(this);
    public ImageView errorImage;
    public ProgressBar progressBar;
    public ObjectAnimator spinner;
    public WebView webView;

    @Override
    public void onClick(View v) {
        // Calls super first so the inherited back-button handling still runs.
        super.onClick(v);
        if (v.getId() == R.id.layout_error) {
            if (this.spinner == null) {
                this.progressBar.setVisibility(View.VISIBLE);
                // Each pass turns the icon a full 360 degrees in 1000 ms and restarts, repeating
                // until the animator is stopped.
                this.spinner = ObjectAnimator.ofFloat(this.errorImage, "rotation", 0.0f, 360.0f);
                this.spinner.setDuration(1000);
                this.spinner.setRepeatCount(ValueAnimator.INFINITE);
                this.spinner.setRepeatMode(ValueAnimator.RESTART);
                this.spinner.setInterpolator(new AccelerateDecelerateInterpolator());
                this.spinner.start();
                // The spinner stays non-null from here on, so taps until it is cleared show the
                // toast instead of posting another reload.
                this.handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                AdHelper.showToast("正在加载，请稍候！", this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        this.webView = (WebView) findViewById(R.id.webview);
        this.errorLayout = findViewById(R.id.layout_error);
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
        this.errorImage = (ImageView) findViewById(R.id.image_error);
        this.errorLayout.setOnClickListener(this);
        String title = intent.getStringExtra("title");
        // -1 is the default for a missing extra, so the WebView settings are only applied when a
        // "type" value is supplied.
        if (intent.getIntExtra("type", -1) != -1) {
            this.webView.setWebViewClient(new WebViewClient());
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setAppCacheEnabled(true);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        this.webView.setWebChromeClient(new WebProgressClient(this));
        this.progressBar.setVisibility(View.VISIBLE);
        this.webView.loadUrl(intent.getStringExtra("url"));
        // Runs after setContentView because setTitleText looks up views in this layout.
        setTitleText(title);
    }
}

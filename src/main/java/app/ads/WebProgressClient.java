/*
 * Chrome client that mirrors page load progress onto the host WebActivity's progress bar and
 * switches between the web view and its error layout according to the page title.
 */
package app.ads;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syderia.mylibrary.WebActivity;

import com.syderia.mylibrary.R;

public class WebProgressClient extends WebChromeClient {
    public final WebActivity activity;

    public WebProgressClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        this.activity.progressBar.setProgress(newProgress);
        // At 100 the bar hides; a spinner that is still present is cancelled, the error image is
        // set to the weberror drawable and the spinner is cleared, so this runs only the first
        // time.
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
            if (this.activity.spinner != null) {
                this.activity.spinner.cancel();
                this.activity.errorImage.setImageResource(R.drawable.weberror);
                this.activity.spinner = null;
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.activity.progressBar.setVisibility(View.GONE);
        // A page titled 网页无法打开 hides the web view and shows the error layout; any other title
        // restores the web view.
        if ("网页无法打开".equals(title)) {
            this.activity.webView.setVisibility(View.GONE);
            this.activity.errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.webView.setVisibility(View.VISIBLE);
        this.activity.errorLayout.setVisibility(View.GONE);
    }
}

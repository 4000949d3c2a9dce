/*
 * Handler that reloads the activity's web view for every message it receives, whatever its what
 * code or contents.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syderia.mylibrary.WebActivity;

public class WebReloadHandler extends Handler {
    public final WebActivity activity;

    public WebReloadHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        activity.webView.reload();
    }
}

/*
 * Adapts the ad SDK's initialisation callback to an InitListener: success reports 1, failure logs
 * the message under tag wo and reports 0, and a null listener skips the report.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class SdkInitCallback implements TTAdSdk.Callback {
    public final InitListener callback;

    public SdkInitCallback(InitListener callback) {
        this.callback = callback;
    }

    @Override
    public void success() {
        if (callback != null) {
            callback.onResult(1);
        }
    }

    @Override
    public void fail(int code, String msg) {
        Log.i("wo", msg + "");
        if (callback != null) {
            callback.onResult(0);
        }
    }
}

/*
 * Runs one form POST through WeatherAndDrawHelpers.postRequest on its own thread, started by the
 * caller, and delivers the outcome on the activity's UI thread.
 */
package app.ads;

import android.app.Activity;

import java.util.Map;

import app.calendar.widget.render.WeatherAndDrawHelpers;

/**
 * Posts the form off the main thread and hands the body, or the failure, to the callback on the
 * activity's UI thread.
 */
public class HttpPostTask extends Thread {
    public final String url;
    public final Map<String, String> params;
    public final Activity activity;
    public final RequestCallback callback;

    public HttpPostTask(String url, Map<String, String> params, Activity activity, RequestCallback callback) {
        this.url = url;
        this.params = params;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result;
        try {
            result = WeatherAndDrawHelpers.postRequest(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables.
        final String body = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}

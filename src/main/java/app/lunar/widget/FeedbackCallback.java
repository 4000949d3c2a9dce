/*
 * Handles the reply to a feedback request by parsing the JSON body and closing the screen when
 * result is "success". The reply's msg text is shown as a toast in either case.
 */
package app.lunar.widget;

import app.ads.AdHelper;
import app.ads.RequestCallback;

import com.dallaria.qnxzj.YjfkActivity;

import org.json.JSONObject;

public class FeedbackCallback implements RequestCallback {
    public final YjfkActivity activity;

    public FeedbackCallback(YjfkActivity yjfkactivity) {
        activity = yjfkactivity;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if ("success".equals(jsonObject.getString("result"))) {
                activity.finish();
            }
            // Runs even after finish(), so the user still sees the message.
            AdHelper.showToast(jsonObject.getString("msg"), activity);
            return;
        } catch (Exception ex) {

        }
    }
}

/*
 * Handles a network reply by reading the JSON object under a key and opening targetClass with that
 * object's url string as the "url" extra. The constructor's url argument serves as that key, not
 * as an address.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class OpenPageCallback implements RequestCallback {
    public final String url;
    public final Context context;
    public final Class targetClass;

    public OpenPageCallback(String url, Context context, Class targetClass) {
        this.url = url;
        this.context = context;
        this.targetClass = targetClass;
    }

    // 尝试解析json并打开指定页面
    public void parseAndOpen(String json, String typeKey) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject node = root.getJSONObject(typeKey);
            String href = node.getString("url");

            Intent intent = new Intent(context, targetClass);
            intent.putExtra("url", href);
            context.startActivity(intent);
        } catch (Exception e) {
            // ysxy 解析失败时改用 yszc
            if ("ysxy".equals(typeKey)) {
                // The recursion ends here: the retry uses yszc, and a failure with yszc goes to
                // the toast branch.
                parseAndOpen(json, "yszc");
            } else {
                AdHelper.showToast("json解析失败", context);
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        parseAndOpen(result, url);
    }

    @Override
    public void onFailure() {
        AdHelper.showToast("网络错误", context);
    }
}

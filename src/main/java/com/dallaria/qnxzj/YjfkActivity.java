/*
 * Sends the user's typed feedback to a server. When the nextTime view is clicked, non-empty input
 * is packed with a timestamp, the app version name and code, and the package name into a map. That
 * map is signed with an MD5 digest and posted asynchronously, and FeedbackCallback handles the
 * response. Empty input shows a toast and sends nothing.
 */
package com.dallaria.qnxzj;

import app.ads.AdHelper;
import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.IconCardsAndUtils;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.lunar.widget.FeedbackCallback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syderia.mylibrary.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class YjfkActivity extends BaseActivity {
    public EditText suggestionInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjfk);
        setTitleText("意见反馈");
        CalendarCardRenderer.setStatusBarDarkMode(this, true);
        View next = findViewById(R.id.nextTime);
        next.setOnClickListener(this);
        suggestionInput = findViewById(R.id.suggestionInput);
        getSharedPreferences("user", MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.nextTime) {
            // Only an empty string counts as empty here, so input of just spaces is still sent.
            if (!TextUtils.isEmpty(suggestionInput.getText().toString())) {
                long timestamp = System.currentTimeMillis();
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("timestamp", timestamp + "");
                stringMap.put("suggestion", suggestionInput.getText().toString());
                stringMap.put("vername", AdHelper.getVersionName(YjfkActivity.this));
                stringMap.put("packname", getPackageName());
                stringMap.put("vercode", AdHelper.getVersionCode(YjfkActivity.this) + "");
                // The signed string joins package, version name, version code, suggestion and
                // timestamp in that fixed order, then a fixed suffix. The server side must
                // concatenate in the same order for the signature to match.
                String signInput = stringMap.get("packname") + stringMap.get("vername") + stringMap.get("vercode") + stringMap.get("suggestion") + stringMap.get("timestamp") + "YOUR_SIGN_SECRET";
                String sign = IconCardsAndUtils.md5(signInput);
                // The sign is added after the digest is computed, so it is not part of its own
                // input.
                stringMap.put("sign", sign);
                WeatherAndDrawHelpers.postRequestAsync("https://app.example/api/suggestion", stringMap, this, new FeedbackCallback(this));
            } else {
                AdHelper.showToast("反馈的内容不能为空", this);
            }
        }
    }
}

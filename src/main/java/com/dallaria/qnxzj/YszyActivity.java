/*
 * Shows a privacy summary built from the fixed YSZY text, with four spans made clickable and
 * recoloured. Each span starts at the first index of a bracket marker and covers a fixed number of
 * characters. Every MyURLSpan is built on AdConfig.baseUrl, but its onClick ignores that URL and
 * uses its linkKey to pick what AdHelper.requestDocument opens in LocalWebActivity. The first key
 * opens the privacy policy URL, and the others open named documents.
 */
package com.dallaria.qnxzj;

import app.ads.base.AdConfig;
import app.ads.AdHelper;
import app.calendar.widget.render.CalendarCardRenderer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syderia.mylibrary.BaseActivity;

public class YszyActivity extends BaseActivity {
  private static final String YSZY =
      "\u672c\u6458\u8981\u65e8\u5728\u4ee5\u7b80\u6d01\u3001\u6e05\u6670\u3001\u6613\u61c2\u7684\u65b9\u5f0f\u5411\u60a8\u4ecb\u7ecd\u6211\u4eec\u6536\u96c6\u3001\u4f7f\u7528\u548c\u5171\u4eab\u60a8\u4e2a\u4eba\u4fe1\u606f\u7684\u60c5\u51b5\u3002\u8be6\u7ec6\u5185\u5bb9\u8bf7\u67e5\u770b\u300a\u9690\u79c1\u653f\u7b56\u300b\u3002\n"
          + "1\u3001\u5982\u4f55\u6536\u96c6\u548c\u4f7f\u7528\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff0c\u8be6\u89c1\u300a\u6536\u96c6\u4e2a\u4eba\u4fe1\u606f\u6e05\u5355\u300b\u3002\n"
          + "2\u3001\u5728\u4f7f\u7528\u4ea7\u54c1\u6216\u670d\u52a1\u65f6\uff0c\u53ef\u4ee5\u9009\u62e9\u662f\u5426\u6388\u6743\u5f00\u542f\u60a8\u8bbe\u5907\u7684\u76f8\u5173\u6743\u9650\uff0c\u5373\u4f7f\u6388\u6743\u5f00\u542f\u540e\u4e5f\u5141\u8bb8\u60a8\u81ea\u884c\u5173\u95ed\u3002\u8be6\u89c1\u300a\u6743\u9650\u5217\u8868\u300b\u3002\n"
          + "3\u3001\u4e3a\u4e86\u5411\u60a8\u63d0\u4f9b\u5b8c\u5584\u7684\u4ea7\u54c1\u548c\u670d\u52a1\uff0c\u6211\u4eec\u7684\u67d0\u4e9b\u670d\u52a1\u6216\u6280\u672f\u5c06\u7531\u6388\u6743\u5408\u4f5c\u4f19\u4f34\u63d0\u4f9b\u3002\u5173\u4e8e\u6211\u4eec\u7684\u5408\u4f5c\u65b9\u6536\u96c6\u4e2a\u4eba\u4fe1\u606f\u7c7b\u578b\u53ca\u6536\u96c6\u76ee\u7684\uff0c\u8be6\u89c1\u300a\u7b2c\u4e09\u65b9\u6536\u96c6\u4e2a\u4eba\u4fe1\u606f\u6e05\u5355\u300b\u3002";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_yszy);
    setTitleText("隐私摘要");
    TextView yszyTv = findViewById(R.id.yszyTv);
    // Without a LinkMovementMethod the TextView would not pass taps to the spans, so onClick would
    // never run.
    yszyTv.setMovementMethod(LinkMovementMethod.getInstance());
    // 设置包含点击事件的文字
    SpannableString spannableString = new SpannableString(YSZY);
    // yszItem colours only the first span. Attaching one span object a second time moves it
    // instead of copying it, so each later span gets its own ForegroundColorSpan.
    ForegroundColorSpan yszItem = new ForegroundColorSpan(0xFF40B5FF);

    // The lengths 6, 10, 6 and 13 are counts of characters from each marker and must match the
    // text in YSZY; any change to that text needs these counts updated.
    int index1 = YSZY.indexOf("《");
    // All four spans share the same URL. The key given here decides in onClick which document is
    // requested.
    MyURLSpan current1 = new MyURLSpan(AdConfig.baseUrl, "隐私政策");
    spannableString.setSpan(current1, index1, index1 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(yszItem, index1, index1 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


    // Each marker includes the character after the bracket so that each search finds a different
    // bracket.
    int index2 = YSZY.indexOf("《收");
    MyURLSpan current2 = new MyURLSpan(AdConfig.baseUrl, "1");
    spannableString.setSpan(current2, index2, index2 + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(0xFF40B5FF), index2, index2 + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    int index3 = YSZY.indexOf("《权");
    MyURLSpan current3 = new MyURLSpan(AdConfig.baseUrl, "2");
    spannableString.setSpan(current3, index3, index3 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(0xFF40B5FF), index3, index3 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    int index4 = YSZY.indexOf("《第");
    MyURLSpan current4 = new MyURLSpan(AdConfig.baseUrl, "3");
    spannableString.setSpan(current4, index4, index4 + 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(0xFF40B5FF), index4, index4 + 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    yszyTv.setText(spannableString);

    CalendarCardRenderer.setStatusBarDarkMode(this, true);
  }


  /**
   * Declared as an inner class so that onClick can use YszyActivity.this as the context for the
   * document requests.
   */
  class MyURLSpan extends URLSpan {
    public String linkKey;

    public MyURLSpan(String url, String linkKey) {
      super(url);
      this.linkKey = linkKey;
    }

    @Override
    public void onClick(View widget) {
      // A key matching no branch does nothing when tapped.
      if ("隐私政策".equals(linkKey)) {
        // Only this branch passes a full URL and the clicked view's context. The other branches
        // pass document keys with the activity.
        AdHelper.requestDocument(widget.getContext(), AdConfig.privacyPolicyUrl, LocalWebActivity.class);
      } else if ("1".equals(linkKey)) {
        AdHelper.requestDocument(YszyActivity.this, "personal_infolist", LocalWebActivity.class);
      } else if ("2".equals(linkKey)) {
        AdHelper.requestDocument(YszyActivity.this, "permission_list", LocalWebActivity.class);
      } else if ("3".equals(linkKey)) {
        AdHelper.requestDocument(YszyActivity.this, "personal_infolist_third", LocalWebActivity.class);
      }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      ds.setColor(Color.RED);
      super.updateDrawState(ds);
    }
  }
}

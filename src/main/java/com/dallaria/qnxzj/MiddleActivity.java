/*
 * Configuration step for the 4x2 widget. It returns RESULT_OK carrying the incoming appWidgetId so
 * the host keeps the widget, then opens WidgetChoseActivity with size 8 and that id, and finishes.
 */
package com.dallaria.qnxzj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

public class MiddleActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int appWidgetId=getIntent().getExtras().getInt("appWidgetId");
        Intent intent=new Intent();
        intent.putExtra("appWidgetId",appWidgetId);
        setResult(RESULT_OK,intent);
        Log.i("wo","sssssss");
            Intent intent1=new Intent(this, WidgetChoseActivity.class);
            // 8 is the same value Provider4x2 passes to updateWidgets.
            intent1.putExtra("widget_size",8);
            intent1.putExtra("widget_id",appWidgetId);
            startActivity(intent1);
           finish();

    }
}

/*
 * Configuration step for the largest widget. It returns RESULT_OK with the incoming appWidgetId so
 * the host keeps the widget, then passes the same id to WidgetChoseActivity with size 16 and
 * closes itself.
 */
package com.dallaria.qnxzj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class BigActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int appWidgetId=getIntent().getExtras().getInt("appWidgetId");
        Intent intent=new Intent();
        intent.putExtra("appWidgetId",appWidgetId);
        setResult(RESULT_OK,intent);
           Intent intent1=new Intent(this, WidgetChoseActivity.class);
           // 16 is the same value Provider4x4 passes to updateWidgets.
           intent1.putExtra("widget_size",16);
           intent1.putExtra("widget_id",getIntent().getExtras().getInt("appWidgetId"));
           startActivity(intent1);
           finish();

        }

}

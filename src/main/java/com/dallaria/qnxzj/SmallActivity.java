/*
 * Confirms the new widget id to the host with RESULT_OK, then opens WidgetChoseActivity with that
 * id and size 4 and closes itself.
 */
package com.dallaria.qnxzj;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class SmallActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are required, because getExtras() returns null without them and this line then
        // throws; a missing id reads as 0.
        int appWidgetID = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetID);
        setResult(RESULT_OK, intent);

        final Intent it = new Intent(this,WidgetChoseActivity.class);//你要转向的Activity
        it.putExtra("widget_size", 4);
        it.putExtra("widget_id", appWidgetID);
        startActivity(it);
        finish();
    }
}

/*
 * Refreshes every 2x2 widget instance by handing all ids to the shared updateWidgets with the
 * widget1 layout and the value 4.
 */
package com.dallaria.qnxzj;

import app.lunar.widget.WidgetProvider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.util.Log;

public class Provider2x2 extends WidgetProvider {

      @Override
      public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("wo", "onUpdate");
        super.updateWidgets(context, appWidgetManager, appWidgetIds, R.layout.widget1_layout,4);
    }

}

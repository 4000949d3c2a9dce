/*
 * Refreshes every 4x2 widget instance through updateWidgets with the widget2 layout and the value
 * 8.
 */
package com.dallaria.qnxzj;

import app.lunar.widget.WidgetProvider;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public class Provider4x2 extends WidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.updateWidgets(context, appWidgetManager, appWidgetIds, R.layout.widget2_layout,8);
    }
}

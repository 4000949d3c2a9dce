/*
 * Reuses WebActivity as it is, adding only a dark status bar once the base setup has run.
 */
package com.dallaria.qnxzj;

import app.calendar.widget.render.CalendarCardRenderer;

import android.os.Bundle;

import com.syderia.mylibrary.WebActivity;

public class LocalWebActivity extends WebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalendarCardRenderer.setStatusBarDarkMode(this,true);
    }

}

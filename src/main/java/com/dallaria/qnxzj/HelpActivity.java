/*
 * Static tutorial screen: it loads its layout, switches the status bar to dark mode and sets the
 * title, and handles no input of its own.
 */
package com.dallaria.qnxzj;

import app.calendar.widget.render.CalendarCardRenderer;

import android.os.Bundle;

import com.syderia.mylibrary.BaseActivity;

public class HelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        CalendarCardRenderer.setStatusBarDarkMode(this,true);

        setTitleText("教程");


    }
}

/*
 * Lets the user pick and edit a home-screen widget. onCreate adds a WidgetFragment whose tab comes
 * from the "widget_size" extra, and loads the config for "widget_id" into the widget field. It
 * then looks in the local "widget" table for the row matching widget.dbid, and opens
 * WidgetEditActivity under request code 200 with either that row or a copy of the config whose id
 * is 0. When the editor returns data, onActivityResult copies the edited fields onto the same
 * widget object, saves it through updateWidgetRecord and redraws it at a size derived from its
 * shape. The editor is only launched once widget has loaded non-null, so the result path can rely
 * on that field.
 */
package com.dallaria.qnxzj;

import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.calendar.widget.render.WidgetCardRenderer;
import app.lunar.widget.WidgetProvider;
import app.widget.model.WidgetConfig;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syderia.mylibrary.BaseActivity;
import com.dallaria.qnxzj.fragments.WidgetFragment;
import com.dallaria.qnxzj.myviews.MyLocalApp;

public class WidgetChoseActivity extends BaseActivity {
    /**
     * Set in onCreate and changed in place by onActivityResult, so its dbid ties the placed widget
     * to a table row from one visit to the next.
     */
    public WidgetConfig widget;
    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_widget_chose);
        // Runs before getCacheManager is called below, which reads the storage this sets up.
        MyLocalApp.initStorage(getApplicationContext());
        setTitleText("选择组件");
        TextView skipTv = findViewById(R.id.skipTv);
        skipTv.setOnClickListener(this);
        skipTv.setText("去添加");
        CalendarCardRenderer.setStatusBarDarkMode(this, true);
        fragmentManager = getSupportFragmentManager();

        // Both extras fall back to 0 when absent.
        int widgetId = getIntent().getIntExtra("widget_id", 0);
        int widget_size = getIntent().getIntExtra("widget_size", 0);

        // Size 8 selects tab 1 and size 16 selects tab 2; any other size, including a missing
        // extra (0), keeps tab 0.
        int tabIndex = 0;
        switch (widget_size) {
            case 4:
                break;
            case 8:
                tabIndex = 1;
                break;
            case 16:
                tabIndex = 2;
                break;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment widgetFragment = new WidgetFragment();
        Bundle b = new Bundle();
        b.putInt("tag", tabIndex);
        widgetFragment.setArguments(b);
        transaction.add(R.id.widgetFragment, widgetFragment);

        // Unlike commit, this does not throw if the activity state has already been saved, but the
        // add may then be lost on restore.
        transaction.commitAllowingStateLoss();

        // If no config is found, no editor is opened and only the fragment is shown.
        this.widget = WidgetCardRenderer.loadWidget(widgetId);

        if (widget != null) {
            // 查询数据库 判断是否存在数据
            WidgetConfig widgetBean = null;
            SQLiteDatabase db = MyLocalApp.getCacheManager().getReadableDatabase();
            // Matches the stored row whose id equals widget.dbid. Only the first row is read.
            Cursor cursor = db.query("widget", null, "id = " + widget.dbid, null, null, null, null);
            // On a new cursor this moves to the first row and returns false when no row matches,
            // which leaves widgetBean null.
            if (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int bgType = cursor.getInt(cursor.getColumnIndex("bgType"));
                int shape = cursor.getInt(cursor.getColumnIndex("shape"));
                int flipInterval = cursor.getInt(cursor.getColumnIndex("flipInterval"));
                int isLocal = cursor.getInt(cursor.getColumnIndex("isLocal"));
                int titleColor = cursor.getInt(cursor.getColumnIndex("titleColor"));
                int mainFontColor = cursor.getInt(cursor.getColumnIndex("mainFontColor"));
                int autoStart = cursor.getInt(cursor.getColumnIndex("autoStart"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                // typefaceSize is read as a long, unlike the int columns above.
                long typeFaceSize = cursor.getLong(cursor.getColumnIndex("typefaceSize"));

                String typefacePath = cursor.getString(cursor.getColumnIndex("typefacePath"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String pics = cursor.getString(cursor.getColumnIndex("pics"));

                String city = cursor.getString(cursor.getColumnIndex("city"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));
                String lon = cursor.getString(cursor.getColumnIndex("lon"));
                WidgetConfig bean = new WidgetConfig();
                bean.id = id;
                bean.type = type;
                bean.bgType = bgType;
                bean.shape = shape;
                bean.flipInterval = flipInterval;
                bean.isLocal = isLocal;
                bean.titleColor = titleColor;
                bean.mainFontColor = mainFontColor;
                bean.autoStart = autoStart;
                bean.date = date;
                bean.typefaceSize = typeFaceSize;
                bean.typefacePath = typefacePath;
                bean.title = title;
                bean.pics = pics;
                bean.city = city;
                bean.lat = lat;
                bean.lon = lon;
                widgetBean = bean;
            }
            // The cursor is closed whether or not a row was read, before any activity is started.
            cursor.close();
            if (widgetBean != null) {
                openWidgetEditor(widgetBean);
            } else {
                // With no stored row, a fresh copy of the loaded widget is handed over, with its id
                // set to 0; widget keeps its row id for the update in onActivityResult.
                WidgetConfig copy = WidgetCardRenderer.loadWidget(widgetId);
                copy.id = 0;
                openWidgetEditor(copy);
            }
        }
    }

    /**
     * The config travels as the serializable "widgetBean" extra, and request code 200 is the value
     * onActivityResult checks for.
     */
    public final void openWidgetEditor(WidgetConfig widget) {
        Intent intent = new Intent(WidgetChoseActivity.this, WidgetEditActivity.class);
        intent.putExtra("widgetBean", widget);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 200 that carries data is applied, whatever its result code.
        if (requestCode == 200 && data != null) {
            WidgetConfig widgetBean = (WidgetConfig) data.getSerializableExtra("widgetBean");
            // The returned config's id becomes dbid, so the next onCreate query finds that row.
            widget.dbid = widgetBean.id;
            widget.pics = widgetBean.pics;
            widget.type = widgetBean.type;
            widget.bgType = widgetBean.bgType;
            widget.shape = widgetBean.shape;
            widget.flipInterval = widgetBean.flipInterval;
            widget.isLocal = widgetBean.isLocal;
            widget.titleColor = widgetBean.titleColor;
            widget.mainFontColor = widgetBean.mainFontColor;
            widget.autoStart = widgetBean.autoStart;
            widget.date = widgetBean.date;
            widget.typefaceSize = widgetBean.typefaceSize;
            widget.typefacePath = widgetBean.typefacePath;
            widget.title = widgetBean.title;
            widget.city = widgetBean.city;
            widget.lat = widgetBean.lat;
            widget.lon = widgetBean.lon;
            WeatherAndDrawHelpers.updateWidgetRecord(widget);
            // Shape 1 draws at 8 and shape 2 at 16; any other shape draws at 4. This matches the
            // size-to-tab mapping in onCreate.
            int sizef = 4;
            if (widget.shape == 1) {
                sizef = 8;
            } else if (widget.shape == 2) {
                sizef = 16;
            }
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            WidgetProvider.drawWidget(this, widget, appWidgetManager, sizef);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The activity finishes first, then the splash screen is started from it.
        if (v.getId() == R.id.skipTv) {
            finish();
            Intent intent = new Intent(WidgetChoseActivity.this, SplashActivity.class);
            startActivity(intent);
        }
    }
}

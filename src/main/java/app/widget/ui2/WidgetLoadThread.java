/*
 * Runs the widget query off the main thread: it reads every widget row whose shape matches the
 * fragment's current tag and builds one WidgetConfig per row. The resulting list is posted to
 * fragment.handler as message what 0. WidgetListHandler then binds it on the handler's thread,
 * because views may only be touched there.
 */
package app.widget.ui2;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import app.widget.model.WidgetConfig;

import com.dallaria.qnxzj.fragments.WidgetFragment;
import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoadThread extends Thread {
    public final WidgetFragment fragment;

    public WidgetLoadThread(WidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // tag is read once, so a shape change during the query does not affect this run.
        int index = fragment.tag;
        SQLiteDatabase conn = MyLocalApp.getCacheManager().getReadableDatabase();
        List<WidgetConfig> list = new ArrayList<>();

        // load every widget of the selected shape
        @SuppressLint("Recycle")
        Cursor cursor = conn.query("widget", null,
                "shape = " + index,
                null, null, null, null);

        // moveToNext returns false once past the last row, so zero rows skip the loop entirely.
        while (cursor.moveToNext()) {
            WidgetConfig cfg = new WidgetConfig();
            // Each column name here must match the widget table in DatabaseHelper; date and
            // typefaceSize are read as long and the other numeric columns as int.
            cfg.id = cursor.getInt(cursor.getColumnIndex("id"));
            cfg.type = cursor.getInt(cursor.getColumnIndex("type"));
            cfg.bgType = cursor.getInt(cursor.getColumnIndex("bgType"));
            cfg.flipInterval = cursor.getInt(cursor.getColumnIndex("flipInterval"));
            cfg.isLocal = cursor.getInt(cursor.getColumnIndex("isLocal"));
            cfg.titleColor = cursor.getInt(cursor.getColumnIndex("titleColor"));
            cfg.mainFontColor = cursor.getInt(cursor.getColumnIndex("mainFontColor"));
            cfg.autoStart = cursor.getInt(cursor.getColumnIndex("autoStart"));
            cfg.date = cursor.getLong(cursor.getColumnIndex("date"));
            cfg.typefaceSize = cursor.getLong(cursor.getColumnIndex("typefaceSize"));
            cfg.typefacePath = cursor.getString(cursor.getColumnIndex("typefacePath"));
            cfg.title = cursor.getString(cursor.getColumnIndex("title"));
            cfg.pics = cursor.getString(cursor.getColumnIndex("pics"));
            cfg.city = cursor.getString(cursor.getColumnIndex("city"));
            cfg.lat = cursor.getString(cursor.getColumnIndex("lat"));
            cfg.lon = cursor.getString(cursor.getColumnIndex("lon"));
            // shape is set from the query key rather than read back; the WHERE clause guarantees
            // it equals the stored value.
            cfg.shape = index;
            list.add(cfg);
        }
        // The cursor is closed before posting; the list carries only copied values, so it does not
        // depend on the cursor.
        cursor.close();

        // obtainMessage takes a Message from the pool and targets this handler; sendMessage queues
        // it for the handler's thread.
        Message msg = fragment.handler.obtainMessage();
        msg.what = 0;
        msg.obj = list;
        fragment.handler.sendMessage(msg);
    }
}

/*
 * Looks up almanac rows in a SQLite file kept under the app's external cache directory and hands
 * each lookup to a LunarQueryTask. load runs the task at once when the file already has the
 * expected byte length; otherwise a DbExtractThread unpacks the file first. Either way the task
 * calls one of the three query methods and posts the result through handler.
 */
package app.lunar.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

public class LunarDatabase {
    /**
     * Created with each instance; LunarQueryTask posts its results here so ResultHandler can pass
     * them to the callback.
     */
    public Handler handler = new ResultHandler(this);
    public static LunarDatabase instance;

    public void load(Context context, long jx, long gz, int queryType,
                     TextView yiView, TextView jiView, ResultCallback callback) {
        LunarJob task = new LunarQueryTask(this, yiView, jiView, callback, queryType, jx, gz, context);
        // Uses the same path and size test as DbExtractThread, so a complete file skips the
        // background thread and the query runs on the caller's thread.
        File dbFile = new File(context.getExternalCacheDir().getAbsolutePath() + "/db/b.db");
        if (dbFile.exists() && dbFile.length() == 10736640L)
            task.execute();
        else {
            new DbExtractThread(dbFile, task, context).start();
        }
    }

    public static LunarDatabase getInstance() {
        // Double-checked creation: the unlocked test avoids locking once the instance is set, and
        // the second test inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (instance == null) {
            synchronized (LunarDatabase.class) {
                if (instance == null) {
                    instance = new LunarDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the current zip entry's bytes to f in 1 KB chunks until read returns -1 at the
     * entry's end, replacing any earlier contents of f, and leaves the zip stream open for the
     * next entry.
     */
    public static void extract(File f, ZipInputStream zi) throws IOException {
        BufferedOutputStream o = new BufferedOutputStream(new FileOutputStream(f));
        byte[] buf = new byte[1024];
        int cnt;
        while ((cnt = zi.read(buf)) != -1) {
            o.write(buf, 0, cnt);
        }
        o.close();
    }

    /**
     * Opened by whichever query method runs first and reused afterwards by all three.
     */
    public static SQLiteDatabase database;

    // 宜忌
    public String[] queryYiJi(long jx, long gz, Context context) {
        if (database == null) {
            File dbFile = new File(context.getExternalCacheDir().getAbsolutePath() + "/db/b.db");
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
        //b.db yi ji
        Cursor cursor = database.query("huangli2012", null, "jx=? and gz=?",
                new String[]{"" + jx, "" + gz}, null, null, null);
        // Both entries stay null when no row matches, while an empty or null column in a matching
        // row becomes 无. Only the first matching row is read.
        String[] result = new String[2];
        if (cursor.moveToNext()) {
            String yi = cursor.getString(cursor.getColumnIndex("yi"));
            String ji = cursor.getString(cursor.getColumnIndex("ji"));
            if (TextUtils.isEmpty(yi)) yi = "无";
            if (TextUtils.isEmpty(ji)) ji = "无";
            result[0] = yi;
            result[1] = ji;
        }
        cursor.close();
        return result;
    }

    // 吉凶
    public final String[] queryJsXs(long jx, long gz, Context context) {
        if (database == null) {
            File dbFile = new File(context.getExternalCacheDir().getAbsolutePath() + "/db/b.db");
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
        // b.db  历法吉凶
        Cursor cursor1 = database.query("huanglijixiong", null, "jx=? and gz=?",
                new String[]{"" + jx, "" + gz}, null, null, null);
        String[] result = new String[2];
        if (cursor1.moveToNext()) {
            String js = cursor1.getString(cursor1.getColumnIndex("js"));
            String xs = cursor1.getString(cursor1.getColumnIndex("xs"));
            if (TextUtils.isEmpty(js)) js = "无";
            if (TextUtils.isEmpty(xs)) xs = "无";
            result[0] = js;
            result[1] = xs;
        }
        cursor1.close();
        return result;
    }

    // 时辰
    public final String[] queryShiChen(long jx, long gz, Context context) {
        if (database == null) {
            File dbFile = new File(context.getExternalCacheDir().getAbsolutePath() + "/db/b.db");
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
        //b.db    时辰
        String[] result = new String[2];
        // Unlike the other two queries, this one matches jx against the sc column.
        Cursor cursor2 = database.query("huanglishichen", null, "sc=? and gz=?",
                new String[]{"" + jx, "" + gz}, null, null, null);
        if (cursor2.moveToNext()) {
            String yi = cursor2.getString(cursor2.getColumnIndex("yi"));
            String ji = cursor2.getString(cursor2.getColumnIndex("ji"));
            if (TextUtils.isEmpty(yi)) yi = "无";
            if (TextUtils.isEmpty(ji)) ji = "无";
            result[0] = yi;
            result[1] = ji;
        }
        cursor2.close();
        return result;
    }
}

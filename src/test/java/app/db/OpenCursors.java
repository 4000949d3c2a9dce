package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/** A cursor factory that keeps every cursor a database hands out, so a test can see which were left open. */
public class OpenCursors implements SQLiteDatabase.CursorFactory {
    private final List<Cursor> cursors = new ArrayList<>();

    /** Makes the app's database (abc.db) hand its cursors through a new factory; call before it is opened. */
    public static OpenCursors of(DatabaseHelper helper) {
        OpenCursors factory = new OpenCursors();
        helper.setOpenParams(new SQLiteDatabase.OpenParams.Builder().setCursorFactory(factory).build());
        return factory;
    }

    @Override
    public synchronized Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
        Cursor c = new SQLiteCursor(driver, table, query);
        cursors.add(c);
        return c;
    }

    /** How many of the cursors handed out are still open. */
    public synchronized int open() {
        int n = 0;
        for (Cursor c : cursors) if (!c.isClosed()) n++;
        return n;
    }
}

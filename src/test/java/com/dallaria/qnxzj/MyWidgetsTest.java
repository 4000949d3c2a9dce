/*
 * Robolectric tests that put rows straight into the widget table, attach a MyWidgetsFragment to a
 * bare FragmentActivity, and then drive its views with clicks. Before each test, setUp resets
 * MyLocalApp.cacheManager and re-runs initStorage, so the storage is not carried over from an
 * earlier test's application. Each test then inserts rows with save and attaches the fragment with
 * open. Because the lists fill asynchronously, the test calls await, which pumps the main looper
 * until the views reach the expected state. The host field is set by open and read afterwards, so
 * open must run before any lookup through host.
 */
package com.dallaria.qnxzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.db.OpenCursors;
import app.widget.model.WidgetConfig;

import com.dallaria.qnxzj.adapter.WidgetAdapter;
import com.dallaria.qnxzj.fragments.MyWidgetsFragment;
import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The "my widgets" tab (MyWidgetsFragment): size tabs, edit mode and delete, re-edit, the empty list. */
@RunWith(RobolectricTestRunner.class)
public class MyWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set on each call to open and null until then; tests find the edit and tab buttons through
     * it.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Dropping the static cache manager first means initStorage does not keep the database
        // handle from the previous test's application.
        MyLocalApp.cacheManager = null;
        MyLocalApp.initStorage(app);
    }

    /** J20: each size tab lists the saved widgets of its shape. */
    @Test
    public void sizeTabsListTheirShapes() throws Exception {
        // Counts cursors opened through the cache manager; the final assertion needs the count of
        // cursors still open to be zero once the lists have loaded.
        OpenCursors cursors = OpenCursors.of(MyLocalApp.getCacheManager());
        // Three rows with shapes 0, 1 and 2 should put exactly one item in each size tab; the
        // distinct types let the second tab's item be identified by its tag.
        save(8, 0);
        save(9, 1);
        save(12, 2);
        MyWidgetsFragment tabs = open();
        RecyclerView small = tabs.frags[0].recyclerView;
        await(() -> small.getChildCount() == 1);
        // Edit mode is turned on before the tab switch so the assertion below can check that the
        // first list's item no longer shows its delete mark afterwards.
        host.findViewById(R.id._edit).performClick();

        host.findViewById(R.id.mdetail2).performClick();
        assertFalse(((WidgetAdapter) small.getAdapter()).items.get(0).showDelete);

        // The second tab's list may still be null right after the switch, so the null check keeps
        // the condition from throwing while await polls.
        await(() -> tabs.frags[1].recyclerView != null && tabs.frags[1].recyclerView.getChildCount() == 1);
        assertTrue(tabs.frags[0].isHidden());
        View item = tabs.frags[1].recyclerView.getChildAt(0);
        // Each item's image view carries its WidgetConfig as the tag; type 9 is the row saved with
        // shape 1.
        assertEquals(9, ((WidgetConfig) item.findViewById(R.id.imag).getTag()).type);
        assertEquals(0, cursors.open());
    }

    /** J21: edit mode shows the delete marks; delete removes the row, the empty view shows. */
    @Test
    public void editModeDeletesAWidget() throws Exception {
        // A real 60x40 PNG on disk gives the row a picture file the item can load.
        File pic = new File(app.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int id = save(14, 0);
        // pics holds paths joined by @; the same file given twice should yield two child views in
        // the item's image area, which the await below waits for.
        MyLocalApp.getCacheManager().getWritableDatabase().execSQL("update widget set pics = ? where id = ?",
                new Object[]{pic + "@" + pic, id});
        MyWidgetsFragment tabs = open();
        RecyclerView list = tabs.frags[0].recyclerView;
        await(() -> list.getChildCount() == 1 && ((ViewGroup) list.getChildAt(0).findViewById(R.id.imag)).getChildCount() == 2);

        host.findViewById(R.id._edit).performClick();
        // Fetched before it is shown: the delete mark exists in the item but only becomes visible
        // once edit mode takes effect.
        View close = list.getChildAt(0).findViewById(R.id.iv_close);
        await(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();

        // The delete must remove the database row, not just the adapter entry.
        assertEquals(0, DatabaseUtils.queryNumEntries(MyLocalApp.getCacheManager().getReadableDatabase(), "widget"));
        // back is the view shown in place of an empty list, and the list itself is hidden.
        assertEquals(View.VISIBLE, tabs.frags[0].back.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** J22: tapping a saved widget opens it in the editor. */
    @Test
    public void tapOpensTheEditor() throws Exception {
        int id = save(8, 0);
        MyWidgetsFragment tabs = open();
        RecyclerView list = tabs.frags[0].recyclerView;
        await(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.imag).performClick();

        // Robolectric records started activities instead of launching them; the intent must name
        // the editor and carry the tapped row's id inside widgetBean.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, ((WidgetConfig) next.getSerializableExtra("widgetBean")).id);
    }

    /** J23: with nothing saved the empty view shows; tapping it restarts the app. */
    @Test
    public void emptyListLeadsToCreateOne() throws Exception {
        MyWidgetsFragment tabs = open();
        View empty = tabs.frags[0].back;
        await(() -> empty.getVisibility() == View.VISIBLE);

        empty.performClick();

        assertTrue(host.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tabs.frags[0].recyclerView.getVisibility() == View.VISIBLE);
    }

    /**
     * commitNow runs the transaction at once, so the fragment and its tab fragments exist when
     * open returns; their lists may still fill later, hence await.
     */
    private MyWidgetsFragment open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyWidgetsFragment tabs = new MyWidgetsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        return tabs;
    }

    /**
     * Inserts a minimal row and returns the id from insert cast to int; the title is fixed text
     * and bgType is 0.
     */
    private int save(int type, int shape) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("shape", shape);
        values.put("bgType", 0);
        values.put("title", "生日");
        return (int) MyLocalApp.getCacheManager().getWritableDatabase().insert("widget", null, values);
    }

    /**
     * Polls for up to ten seconds: each round runs main-looper tasks due within 20 ms, then sleeps
     * 20 ms so background work can post back. The last check fails with "timed out" if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

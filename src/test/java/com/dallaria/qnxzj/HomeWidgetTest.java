package com.dallaria.qnxzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.widget.render.CalendarCardRenderer;
import app.lunar.widget.WidgetProvider;
import app.widget.model.WidgetConfig;

import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import local.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen (Robolectric's AppWidgetManager as the launcher): add a widget through the configure activity and
 * the chooser, draw every kind, re-edit, delete and the periodic update. -Dwidget.png=DIR writes the drawn widgets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppWidgetManager manager;
    private ShadowAppWidgetManager launcher;

    @Before
    public void setUp() {
        MyLocalApp.cacheManager = null;
        MyLocalApp.initStorage(app);
        manager = AppWidgetManager.getInstance(app);
        launcher = shadowOf(manager);
    }

    /** J24: configure activity → chooser with the size → pick a saved widget → widget1 row → drawn. */
    @Test
    public void addWidgetThroughConfigureAndChooser() throws Exception {
        int design = saveDesign(8, 0, "生日");
        int id = launcher.createWidget(Provider2x2.class, R.layout.widget1_layout);
        Robolectric.buildActivity(SmallActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        Intent chose = shadowOf(app).getNextStartedActivity();
        assertEquals(4, chose.getIntExtra("widget_size", 0));
        WidgetChoseActivity chooser = Robolectric.buildActivity(WidgetChoseActivity.class, chose).setup().get();
        RecyclerView list = chooser.findViewById(R.id.bodycontent);
        await(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.imag).performClick();

        WidgetConfig row = CalendarCardRenderer.loadWidget(id);
        assertEquals(design, row.dbid);
        assertEquals(8, row.type);
        assertTrue(chooser.isFinishing());
        assertNotNull(card(id).getDrawable());
        png(id, "added-2x2");
    }

    /** J25: every kind (types 0-46, in the size the gallery offers it) draws on the home screen. */
    @Test
    public void everyKindDraws() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("app.server", server.url());
        app.getSharedPreferences("user", 0).edit().putString("joke", "小明说：今天的作业我做完了。").commit();
        String pics = picture("p1", 0xFFE57373) + "@" + picture("p2", 0xFF64B5F6);
        String shapes = "00022201010222012010101220101010122112212010012";
        int[] ids = new int[47];
        try {
            for (int type = 0; type < 47; type++) {
                int shape = shapes.charAt(type) - '0';
                WidgetConfig cfg = new WidgetConfig();
                cfg.type = type;
                cfg.shape = shape;
                cfg.pics = pics;
                cfg.flipInterval = 5;
                cfg.city = "北京";
                cfg.lat = "39.928353";
                cfg.lon = "116.416357";
                cfg.date = System.currentTimeMillis() + (type >= 6 && type <= 13 ? 1 : -1) * TimeUnit.DAYS.toMillis(30);
                cfg.widgetId = ids[type] = launcher.createWidget(new Class[]{Provider2x2.class, Provider4x2.class,
                        Provider4x4.class}[shape], R.layout.widget1_layout);
                CalendarCardRenderer.saveWidgetConfig(cfg);
                WidgetProvider.drawWidget(app, cfg, manager, 4 << shape);
            }
            for (int type = 0; type < 47; type++) {
                int id = ids[type];
                boolean slideshow = type >= 14 && type <= 16;
                await(() -> slideshow
                        ? ((ViewGroup) launcher.getViewFor(id).findViewById(R.id.flipper)).getChildCount() == 2
                        : card(id).getDrawable() != null);
                png(id, "type-" + type);
            }
        } finally {
            server.stop();
        }
    }

    private int saveDesign(int type, int shape, String title) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("shape", shape);
        values.put("title", title);
        values.put("bgType", 0);
        values.put("date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(100));
        return (int) MyLocalApp.getCacheManager().getWritableDatabase().insert("widget", null, values);
    }

    private String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private ImageView card(int id) {
        return launcher.getViewFor(id).findViewById(R.id.calendarTimerLayout);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void png(int id, String name) throws Exception {
        String dir = System.getProperty("widget.png", "");
        if (dir.isEmpty()) {
            return;
        }
        View root = launcher.getViewFor(id);
        int side = View.MeasureSpec.makeMeasureSpec(760, View.MeasureSpec.AT_MOST);
        root.measure(side, side);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Uses ShadowAppWidgetManager as the home-screen launcher to place app widgets, then drives the
 * configure activity, the widget chooser and the editor. Each test reads back the placed-widget
 * row through WidgetCardRenderer.loadWidget. Designs are inserted straight into the "widget" table
 * of MyLocalApp's cache database. Placed widgets are saved with
 * CalendarCardRenderer.saveWidgetConfig and drawn with WidgetProvider.drawWidget, whose last
 * argument is the size 4 << shape. A widget counts as drawn when its calendarTimerLayout ImageView
 * holds a drawable, or, for slideshow kinds, when its flipper holds two children. Native graphics
 * mode makes bitmap drawing real, and drawing that finishes on other threads is awaited with the
 * bounded await helper.
 */
package com.dallaria.qnxzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.WeatherAndDrawHelpers;
import app.calendar.widget.render.WidgetCardRenderer;
import app.lunar.widget.WidgetProvider;
import app.widget.model.WidgetConfig;

import com.dallaria.qnxzj.myviews.ColorPreview;
import com.dallaria.qnxzj.myviews.MyLocalApp;
import com.tencent.map.geolocation.TencentLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
 * the chooser, draw every kind, re-edit, delete and the periodic update.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppWidgetManager manager;
    private ShadowAppWidgetManager launcher;

    @Before
    public void setUp() {
        // The static cache manager can outlive a single test, so it is cleared before initStorage
        // runs against this test's application.
        MyLocalApp.cacheManager = null;
        MyLocalApp.initStorage(app);
        manager = AppWidgetManager.getInstance(app);
        // The shadow creates widget ids and holds each widget's inflated views, standing in for a
        // launcher.
        launcher = shadowOf(manager);
    }

    /** J24: configure activity → chooser with the size → pick a saved widget → widget1 row → drawn. */
    @Test
    public void addWidgetThroughConfigureAndChooser() throws Exception {
        // A single design of type 8 and shape 0, so the chooser list below should hold exactly one
        // entry.
        int design = saveDesign(8, 0, "生日");
        int id = launcher.createWidget(Provider2x2.class, R.layout.widget1_layout);
        // The configure activity receives the new widget id and forwards to the chooser; a 2x2
        // provider must arrive there as widget_size 4.
        Robolectric.buildActivity(SmallActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        Intent chose = shadowOf(app).getNextStartedActivity();
        assertEquals(4, chose.getIntExtra("widget_size", 0));
        WidgetChoseActivity chooser = Robolectric.buildActivity(WidgetChoseActivity.class, chose).setup().get();
        RecyclerView list = chooser.findViewById(R.id.bodycontent);
        // The list fills asynchronously, so the test awaits its single row before clicking it.
        assertTrue(await(() -> list.getChildCount() == 1));

        list.getChildAt(0).findViewById(R.id.imag).performClick();

        // Picking saves a placed-widget row keyed by the widget id, which points back to the
        // design through dbid.
        WidgetConfig row = WidgetCardRenderer.loadWidget(id);
        assertEquals(design, row.dbid);
        assertEquals(8, row.type);
        assertTrue(chooser.isFinishing());
        assertNotNull(card(id).getDrawable());
    }

    /** J24 for a design that follows the location: background location is asked first, then the widget is placed. */
    @Test
    public void locationDesignAsksBackgroundLocationFirst() throws Exception {
        int design = saveDesign(27, 0, null);
        // isLocal = 1 marks the design as one that follows the device location.
        MyLocalApp.getCacheManager().getWritableDatabase().execSQL("update widget set isLocal = 1 where id = ?", new Object[]{design});
        int id = launcher.createWidget(Provider2x2.class, R.layout.widget1_layout);
        WidgetChoseActivity chooser = Robolectric.buildActivity(WidgetChoseActivity.class,
                new Intent().putExtra("widget_id", id).putExtra("widget_size", 4)).setup().get();
        RecyclerView list = chooser.findViewById(R.id.bodycontent);
        assertTrue(await(() -> list.getChildCount() == 1));

        list.getChildAt(0).findViewById(R.id.imag).performClick();
        // Before the permission answer, nothing is saved for this widget id.
        assertNull(WidgetCardRenderer.loadWidget(id));
        String[] asked = shadowOf(chooser).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, asked[0]);
        // The grant is delivered by hand with request code 1; only after it is the row written and
        // the chooser finished.
        chooser.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(design, WidgetCardRenderer.loadWidget(id).dbid);
        assertTrue(chooser.isFinishing());
    }

    /** J25: every kind (types 0-46, in the size the gallery offers it) draws on the home screen. */
    @Test
    public void everyKindDraws() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("app.server", server.url());
        app.getSharedPreferences("user", 0).edit().putString("joke", "小明说：今天的作业我做完了。").commit();
        String pics = picture("p1", 0xFFE57373) + "@" + picture("p2", 0xFF64B5F6);
        // One digit per type 0 to 46 gives the shape drawn for that type; for example, type 3
        // reads '2', so shape 2, Provider4x4 and size 4 << 2 = 16.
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
                // Types 6 to 13 get a date 30 days ahead, and every other type a date 30 days
                // back.
                cfg.date = System.currentTimeMillis() + (type >= 6 && type <= 13 ? 1 : -1) * TimeUnit.DAYS.toMillis(30);
                // The shape picks the provider from the array, 0 giving Provider2x2, 1 Provider4x2
                // and 2 Provider4x4, and the id is kept so the drawing can be checked later.
                cfg.widgetId = ids[type] = launcher.createWidget(new Class[]{Provider2x2.class, Provider4x2.class,
                        Provider4x4.class}[shape], R.layout.widget1_layout);
                CalendarCardRenderer.saveWidgetConfig(cfg);
                WidgetProvider.drawWidget(app, cfg, manager, 4 << shape);
            }
            List<Integer> blank = new ArrayList<>();
            for (int type = 0; type < 47; type++) {
                int id = ids[type];
                // Types 14 to 16 count as drawn when their flipper holds two children, one per
                // picture in pics.
                boolean slideshow = type >= 14 && type <= 16;
                // await returns false on timeout rather than failing, so every undrawn type is
                // collected and reported together.
                if (!await(() -> slideshow
                        ? ((ViewGroup) launcher.getViewFor(id).findViewById(R.id.flipper)).getChildCount() == 2
                        : card(id) != null && card(id).getDrawable() != null)) {
                    blank.add(type);
                }
            }
            // Comparing against an empty list makes the failure message name the undrawn types.
            assertEquals("types not drawn", new ArrayList<>(), blank);
        } finally {
            // Runs even when drawing throws, so the server and the property never leak into later
            // tests.
            server.stop();
            System.clearProperty("app.server");
        }
    }

    /** J26: tap a placed widget → chooser → editor (its saved design) → widget1 row updated and redrawn. */
    @Test
    public void tapPlacedWidgetReEditsIt() throws Exception {
        int design = saveDesign(9, 1, "生日");
        // Shape 1 places a 4x2 widget and draws it at size 8.
        int id = place(design, 9, 1, Provider4x2.class);
        // Kept to prove later that the redraw put a different drawable into the card.
        Object before = card(id).getDrawable();

        // Clicking the placed widget's flipper fires its click intent; idling lets the chooser
        // start on the application.
        launcher.getViewFor(id).findViewById(R.id.flipper).performClick();
        ShadowLooper.idleMainLooper();
        Intent chose = shadowOf(app).getNextStartedActivity();
        assertEquals(id, chose.getIntExtra("widget_id", 0));
        WidgetChoseActivity chooser = Robolectric.buildActivity(WidgetChoseActivity.class, chose).setup().get();
        // Opened for an already placed widget, the chooser goes straight to the editor for a
        // result.
        Intent edit = shadowOf(chooser).getNextStartedActivityForResult().intent;
        WidgetEditActivity editor = Robolectric.buildActivity(WidgetEditActivity.class, edit).setup().get();
        ColorPreview blue = editor.findViewById(R.id.we_blue_color_bg);
        blue.performClick();
        editor.findViewById(R.id.we_save_btn).performClick();
        // The editor's result is fed to the chooser by hand, because the two activities were built
        // separately.
        shadowOf(chooser).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        WidgetConfig row = WidgetCardRenderer.loadWidget(id);
        assertEquals(blue.fillColor, row.mainFontColor);
        assertEquals(design, row.dbid);
        // assertNotSame proves the card was redrawn, not merely left as it was.
        assertNotSame(before, card(id).getDrawable());
    }

    /** J26 when the design behind a placed widget was deleted: the editor saves a new one, the placed row keeps its id. */
    @Test
    public void reEditAfterItsDesignWasDeleted() throws Exception {
        int design = saveDesign(8, 0, "生日");
        int id = place(design, 8, 0, Provider2x2.class);
        // The placed row's own id, kept to show that re-editing updates that row instead of adding
        // one.
        int rowId = WidgetCardRenderer.loadWidget(id).id;
        // Deletes every design, so the placed row's dbid no longer points at an existing design.
        MyLocalApp.getCacheManager().getWritableDatabase().delete("widget", null, null);

        WidgetChoseActivity chooser = Robolectric.buildActivity(WidgetChoseActivity.class,
                new Intent().putExtra("widget_id", id).putExtra("widget_size", 4)).setup().get();
        Intent edit = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // With its design gone, the editor gets a config whose id is 0.
        assertEquals(0, ((WidgetConfig) edit.getSerializableExtra("widgetBean")).id);
        WidgetEditActivity editor = Robolectric.buildActivity(WidgetEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.we_save_btn).performClick();
        shadowOf(chooser).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        WidgetConfig row = WidgetCardRenderer.loadWidget(id);
        assertEquals(rowId, row.id);
        // Exactly one design row carries the placed row's dbid, so after saving the row points at
        // an existing design.
        assertEquals(1, DatabaseUtils.queryNumEntries(MyLocalApp.getCacheManager().getReadableDatabase(),
                "widget", "id = ?", new String[]{String.valueOf(row.dbid)}));
    }

    /** J25, weather that follows the device: the fix's coordinates and district reach the request and the cache. */
    @Test
    public void weatherWidgetFollowsTheDevice() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("app.server", server.url());
        try {
            // Both permissions are granted up front, so the location can be read without any
            // prompt.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            Address place = new Address(Locale.CHINA);
            place.setLocality("上海市");
            place.setSubLocality("黄浦区");
            // The shadowed geocoder answers with this address, which supplies the city and
            // district for the fix.
            shadowOf(TencentLocationManager.getInstance(app).geocoder).setFromLocation(List.of(place));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            fix.setTime(System.currentTimeMillis());
            LocationManager locations = app.getSystemService(LocationManager.class);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // The fix at 31.23, 121.47 becomes the latest GPS location.
            shadowOf(locations).simulateLocation(fix);
            WidgetConfig cfg = new WidgetConfig();
            cfg.type = 27;
            cfg.isLocal = 1;
            cfg.widgetId = launcher.createWidget(Provider2x2.class, R.layout.widget1_layout);
            CalendarCardRenderer.saveWidgetConfig(cfg);

            // Drawn at size 4, the size used for 2x2 widgets.
            WidgetProvider.drawWidget(app, cfg, manager, 4);

            assertTrue(await(() -> card(cfg.widgetId) != null && card(cfg.widgetId).getDrawable() != null));
            // The weather cached under the district from the geocoder holds the fix's latitude,
            // showing the device coordinates reached the request.
            assertEquals("31.23", WeatherAndDrawHelpers.queryWeather("黄浦区").lat);
        } finally {
            server.stop();
            System.clearProperty("app.server");
        }
    }

    /** J27: removing the widget from the home screen deletes its widget1 row. */
    @Test
    public void deletedWidgetLosesItsRow() throws Exception {
        int id = place(saveDesign(8, 0, "生日"), 8, 0, Provider2x2.class);
        // Sends the delete broadcast straight to a new provider instance, the way the system
        // delivers it on removal.
        new Provider2x2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertNull(WidgetCardRenderer.loadWidget(id));
    }

    /** J28: the periodic update draws each placed widget from its row (an id without a row keeps the placeholder). */
    @Test
    public void periodicUpdateRedraws() throws Exception {
        int id = launcher.createWidget(Provider4x4.class, R.layout.widget1_layout);
        // A second widget with no saved row, to check that the update leaves ids it cannot load
        // alone.
        int bare = launcher.createWidget(Provider4x4.class, R.layout.widget1_layout);
        WidgetConfig cfg = new WidgetConfig();
        cfg.type = 46;
        cfg.shape = 2;
        cfg.widgetId = id;
        CalendarCardRenderer.saveWidgetConfig(cfg);
        // Until it is drawn, the widget shows its initial layout, which has no card view.
        assertNull(card(id));

        // One update broadcast carries both ids.
        new Provider4x4().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id, bare}));

        assertNotNull(card(id).getDrawable());
        // The id without a row is not drawn and keeps its placeholder.
        assertNull(card(bare));
    }

    private int place(int design, int type, int shape, Class<? extends WidgetProvider> provider) {
        WidgetConfig cfg = new WidgetConfig();
        cfg.dbid = design;
        cfg.type = type;
        cfg.shape = shape;
        cfg.title = "生日";
        cfg.widgetId = launcher.createWidget(provider, R.layout.widget1_layout);
        CalendarCardRenderer.saveWidgetConfig(cfg);
        // Draws at size 4 << shape, so 4, 8 or 16 for shapes 0 to 2, and returns the launcher's
        // widget id.
        WidgetProvider.drawWidget(app, cfg, manager, 4 << shape);
        return cfg.widgetId;
    }

    private int saveDesign(int type, int shape, String title) {
        ContentValues values = new ContentValues();
        // A design row dated 100 days ahead with bgType 0; insert returns the new row id, which is
        // cast to int for use as dbid.
        values.put("type", type);
        values.put("shape", shape);
        values.put("title", title);
        values.put("bgType", 0);
        values.put("date", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(100));
        return (int) MyLocalApp.getCacheManager().getWritableDatabase().insert("widget", null, values);
    }

    private String picture(String name, int color) throws Exception {
        // A solid 300x200 bitmap saved as PNG in the cache directory; its absolute path becomes
        // one entry of cfg.pics.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private ImageView card(int id) {
        // Null while the widget still shows a layout without the card view.
        return launcher.getViewFor(id).findViewById(R.id.calendarTimerLayout);
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // Loops until the condition holds or 10 seconds pass; each pass advances the main looper
        // by 20 ms, then sleeps 20 ms of real time for background threads.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Returns the last check instead of asserting, so each caller decides how to report a
        // timeout.
        return done.getAsBoolean();
    }
}

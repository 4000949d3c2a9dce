/*
 * Robolectric tests that open WidgetEditActivity with a WidgetConfig in the widgetBean extra and
 * then act as a user would: pressing buttons, filling dialogs and answering its requests for
 * pictures or a city. Each test then checks the editor's fields, the drawn preview and the saved
 * widget row. setUp starts a LocalServer and publishes its url in the app.server system property,
 * then resets the MyLocalApp and LunarDatabase statics and re-runs storage setup; tearDown stops
 * the server and clears the property. Shared helpers click views and return the newest dialog,
 * answer started-for-result intents, read the preview bitmap and read saved rows by id. waitFor
 * pumps the main looper for asynchronous work such as font downloads and weather lookups.
 */
package com.dallaria.qnxzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import app.calendar.widget.render.IconCardsAndUtils;
import app.db.OpenCursors;
import app.lunar.query.LunarDatabase;
import app.widget.model.WidgetConfig;
import app.widget.ui.ImageChoiceAdapter;
import app.widget.ui.ImagePreviewAdapter;

import com.dallaria.qnxzj.myviews.ColorPreview;
import com.dallaria.qnxzj.myviews.MyLocalApp;
import com.tencent.map.geolocation.TencentLocationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import local.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The widget editor (jobs J9-J19), driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class WidgetEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started fresh for each test; its font directory also fixes how many fonts the editor is
     * expected to list.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The url of this server is read back through url() and handed to the app through the
        // system property on the next line.
        server = LocalServer.start(0);
        System.setProperty("app.server", server.url());
        // each test has a new application: drop the statics the last one left, then do what the splash screen does
        MyLocalApp.cacheManager = null;
        LunarDatabase.instance = null;
        MyLocalApp.initStorage(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server");
    }

    /**
     * Only type and shape are set, so each test starts the editor from otherwise default values.
     */
    private static WidgetConfig config(int type, int shape) {
        WidgetConfig w = new WidgetConfig();
        w.type = type;
        w.shape = shape;
        return w;
    }

    /**
     * setup() drives the activity through create, start and resume, so its views and initial state
     * exist when open returns.
     */
    private static WidgetEditActivity open(WidgetConfig w) {
        return Robolectric.buildActivity(WidgetEditActivity.class, new Intent().putExtra("widgetBean", w)).setup().get();
    }

    /**
     * Up to 300 rounds of 50 ms, about fifteen seconds, running the main looper before each check
     * so results posted from background threads are delivered.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * Null means not drawn yet: the container is empty or holds more than one child, the image
     * view is absent, or it shows no bitmap.
     */
    private static Bitmap preview(WidgetEditActivity editor) {
        if (editor.container.getChildCount() != 1) return null;
        ImageView image = editor.container.getChildAt(0).findViewById(R.id.dxx_container_iv);
        return image != null && image.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /**
     * Idling the looper lets a dialog opened by the click be shown before getLatestDialog reads
     * it; if the click opens none, an earlier dialog may come back.
     */
    private static Dialog click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Writes a 40x40 PNG of a single colour into the cache dir for answering image pickers.
     */
    private File picture(String name, int color) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    /** Answers the image picker the editor started with the given request code. */
    private static void pick(WidgetEditActivity editor, int requestCode, File f) {
        pick(editor, requestCode, Uri.fromFile(f));
    }

    /**
     * Takes the next intent the editor started for a result, checks its request code, and answers
     * it with RESULT_OK and the uri as data; idling the looper lets the editor finish handling the
     * result.
     */
    private static void pick(WidgetEditActivity editor, int requestCode, Uri picked) {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fails the test when no row has this id; the cursor is left positioned on the row for the
     * caller to read.
     */
    private static Cursor row(int id) {
        Cursor c = MyLocalApp.getCacheManager().getReadableDatabase()
                .rawQuery("select * from widget where id=?", new String[]{"" + id});
        assertTrue(c.moveToFirst());
        return c;
    }

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static long number(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    // J9
    @Test
    public void previewDrawsEveryType() throws Exception {
        // Types 0 to 46 each count as drawn when the container's flipper has pages or, without a
        // flipper, when the preview holds a bitmap.
        for (int type = 0; type <= 46; type++) {
            WidgetEditActivity editor = open(config(type, 0));
            try {
                waitFor(() -> {
                    ViewFlipper flipper = editor.container.findViewById(R.id.ams_flipper);
                    return flipper != null ? flipper.getChildCount() > 0 : preview(editor) != null;
                });
            } catch (AssertionError e) {
                // Rethrown with the type number so a failure names the type that drew nothing.
                throw new AssertionError("type " + type + " draws no preview");
            }
        }
    }

    // J10
    @Test
    public void backgroundTransparentDefaultAndPicture() throws Exception {
        WidgetEditActivity editor = open(config(0, 0));
        // we_btn_800 hides the card, and the preview's pixel at (5, 5) must be fully transparent.
        click(editor, R.id.we_btn_800);
        assertEquals(View.INVISIBLE, editor.cardView.getVisibility());
        assertEquals(0, Color.alpha(preview(editor).getPixel(5, 5)));

        // we_btn_900 shows the card again, and the centre pixel is checked against a fixed ARGB
        // value.
        click(editor, R.id.we_btn_900);
        assertEquals(View.VISIBLE, editor.cardView.getVisibility());
        assertEquals(-1186049, preview(editor).getPixel(editor.smallSide / 2, editor.smallSide / 2));

        File red = picture("bg.png", Color.RED);
        // we_btn_1000 starts a picker on request 104; answering it with the red file switches
        // bgType to 2.
        click(editor, R.id.we_btn_1000);
        pick(editor, 104, red);
        assertEquals(2, editor.bgType);
        // Robolectric's canvas keeps no pixels but names what was drawn: the 40x40 picture, cropped to the card
        String drawn = shadowOf(preview(editor)).getDescription();
        assertTrue(drawn, drawn.contains("taken from Rect(0, 0 - 40, 40)"));

        // Saving stores bgType 2 and the picture's absolute path, alone, in pics.
        click(editor, R.id.we_save_btn);
        Cursor c = row(editor.widget.id);
        assertEquals(2, number(c, "bgType"));
        assertEquals(red.getAbsolutePath(), text(c, "pics"));
    }

    // J11
    @Test
    public void titleFromTheDialogOrThePlaceholder() throws Exception {
        WidgetEditActivity editor = open(config(17, 0));
        click(editor, R.id.we_date_con).cancel(); // the date dialog closed with the back key
        // The title dialog is confirmed through we_over_confirm_tv, which closes it and copies the
        // text to both the view and the title field.
        Dialog dialog = click(editor, R.id.we_title_tv);
        ((EditText) dialog.findViewById(R.id.we_edit_input)).setText("相识纪念");
        dialog.findViewById(R.id.we_over_confirm_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("相识纪念", editor.titleText.getText().toString());
        assertEquals("相识纪念", editor.title);

        // An empty entry puts the placeholder back in the view and leaves the title field null
        // rather than empty.
        dialog = click(editor, R.id.we_title_tv);
        ((EditText) dialog.findViewById(R.id.we_edit_input)).setText("");
        dialog.findViewById(R.id.we_over_confirm_tv).performClick();
        assertEquals("请输入纪念日主题", editor.titleText.getText().toString());
        assertNull(editor.title);
    }

    /**
     * Sets the dialog's picker to today plus daysFromNow, negative for past days, then confirms;
     * the dialog is returned so callers can see whether the editor accepted the date and closed
     * it.
     */
    private static Dialog pickDate(WidgetEditActivity editor, int daysFromNow) {
        Dialog dialog = click(editor, R.id.we_date_con);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromNow);
        ((DatePicker) dialog.findViewById(R.id.we_date_picker))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.we_over_confirm_tv).performClick();
        return dialog;
    }

    // J12
    @Test
    public void countdownWantsAFutureDateOthersAPastOne() throws Exception {
        WidgetEditActivity countdown = open(config(6, 0));
        // A date three days back is refused for the type 6 editor: a toast shows and the dialog
        // stays open.
        Dialog dialog = pickDate(countdown, -3);
        assertEquals("倒计时请选择未来日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog = pickDate(countdown, 30);
        assertFalse(dialog.isShowing());
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 30);
        // The accepted date reads as year-month-day with zero padding; Calendar months start at 0,
        // so one is added, for example month index 2 shows as 03.
        assertEquals(String.format("%d-%02d-%02d", expected.get(Calendar.YEAR), expected.get(Calendar.MONTH) + 1,
                expected.get(Calendar.DAY_OF_MONTH)), countdown.dateText.getText().toString());

        // The type 17 editor applies the opposite rule, refusing a future date and accepting a
        // past one.
        WidgetEditActivity anniversary = open(config(17, 0));
        dialog = pickDate(anniversary, 3);
        assertEquals("纪念日请选择过去日期", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog = pickDate(anniversary, -3);
        assertFalse(dialog.isShowing());
    }

    // J13
    @Test
    public void textColourFromPresetTitleColourFromPalette() throws Exception {
        WidgetEditActivity editor = open(config(6, 0));
        ColorPreview blue = editor.findViewById(R.id.we_blue_color_bg);
        // A preset swatch sets mainFontColor to its own fillColor and marks itself checked.
        click(editor, R.id.we_blue_color_bg);
        assertEquals(blue.fillColor, editor.mainFontColor);
        assertTrue(blue.checked);

        Dialog palette = click(editor, R.id.we_title_color_more_iv);
        GridView grid = palette.findViewById(R.id.we_grid);
        // The palette entry at position 2 must give entry 2 of the more_cards_bg array, so the
        // grid's order has to follow that array.
        grid.performItemClick(null, 2, 2);
        palette.findViewById(R.id.we_color_ok_btn).performClick();
        assertFalse(palette.isShowing());
        int expected = editor.getResources().getIntArray(R.array.more_cards_bg)[2];
        assertEquals(expected, editor.titleColor);

        // Both colours are saved as numbers in their own columns.
        click(editor, R.id.we_save_btn);
        Cursor c = row(editor.widget.id);
        assertEquals(blue.fillColor, number(c, "mainFontColor"));
        assertEquals(expected, number(c, "titleColor"));
    }

    // J14
    @Test
    public void fontListDownloadAndApply() throws Exception {
        WidgetEditActivity editor = open(config(6, 0));
        // The font list loads asynchronously from the local server, so the adapter type is polled.
        waitFor(() -> editor.fontGrid.getAdapter() instanceof ImageChoiceAdapter);
        ImageChoiceAdapter fonts = (ImageChoiceAdapter) editor.fontGrid.getAdapter();
        // The list holds one more entry than there are .ttf files in the server's font directory.
        assertEquals(1 + server.fontDir.list((d, n) -> n.endsWith(".ttf")).length, fonts.getCount());

        // Choosing position 1 shows a progress dialog while the font downloads; typefacePath is
        // set when it completes, and by then the dialog is dismissed.
        editor.fontGrid.performItemClick(null, 1, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> editor.typefacePath != null);
        assertFalse(progress.isShowing());
        Map<String, String> font = fonts.items.get(1);
        // The download is stored under fonts/ in the external cache, named by the md5 of the
        // entry's font value, and its length must equal the entry's size.
        File file = new File(app.getExternalCacheDir(), "fonts/" + IconCardsAndUtils.md5(font.get("font")));
        assertEquals(file.getAbsolutePath(), editor.typefacePath);
        assertEquals(Long.parseLong(font.get("size")), file.length());
        // The chosen entry is marked by the value "1" under chose.
        assertEquals("1", fonts.items.get(1).get("chose"));
        assertNotNull(preview(editor));

        click(editor, R.id.we_save_btn);
        assertEquals(file.getAbsolutePath(), text(row(editor.widget.id), "typefacePath"));
    }

    // J15
    @Test
    public void slideshowTenPicturesIntervalAtLeastFiveAutoplay() throws Exception {
        // Type 14 opens with one picture, shown as 1/10, and with autoplay on.
        WidgetEditActivity editor = open(config(14, 0));
        assertEquals("1/10", editor.hintText.getText().toString());
        assertTrue(editor.flipper.isAutoStart());
        // Nine more picks through position 0 of the picture grid, each answered on request 101,
        // reach ten pictures.
        for (int i = 1; i < 10; i++) {
            editor.picsGrid.performItemClick(null, 0, 0);
            pick(editor, 101, picture("p" + i + ".png", Color.BLUE));
        }
        assertEquals("10/10", editor.hintText.getText().toString());
        assertEquals(10, editor.flipper.getChildCount());
        // An eleventh tap only shows a toast and starts no picker, so no result request is
        // pending.
        editor.picsGrid.performItemClick(null, 0, 0);
        assertEquals("只能设置10张", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // An interval of 3 is raised to 5, the smallest the editor accepts.
        Dialog dialog = click(editor, R.id.we_flipper_time);
        ((EditText) dialog.findViewById(R.id.we_edit_input)).setText("3");
        dialog.findViewById(R.id.we_over_confirm_tv).performClick();
        assertEquals("5", editor.intervalText.getText().toString());

        // Turning autoplay off also disables the interval text.
        click(editor, R.id.we_auto_start_icon);
        assertFalse(editor.flipper.isAutoStart());
        assertFalse(editor.intervalText.isEnabled());

        click(editor, R.id.we_save_btn);
        Cursor c = row(editor.widget.id);
        // The ten picture paths are saved joined by @.
        assertEquals(10, text(c, "pics").split("@").length);
        assertEquals(5, number(c, "flipInterval"));
        assertEquals(0, number(c, "autoStart"));
    }

    // J15: at least one picture stays
    @Test
    public void slideshowKeepsItsLastPicture() throws Exception {
        // Type 16 with shape 2; one pick is made before deleting, so the first delete succeeds.
        WidgetEditActivity editor = open(config(16, 2));
        ImagePreviewAdapter pics = (ImagePreviewAdapter) editor.picsGrid.getAdapter();
        editor.picsGrid.performItemClick(null, 0, 0);
        pick(editor, 101, picture("p.png", Color.BLUE));
        // getView is called directly with the view built for position 1 as the convertView for
        // position 0, which checks that position 0 hides iv_pics_img even on a reused view.
        View recycled = pics.getView(1, null, editor.picsGrid);
        assertEquals(View.GONE, pics.getView(0, recycled, editor.picsGrid).findViewById(R.id.iv_pics_img).getVisibility());
        // Deleting through position 1 brings the count down to 1/10; the second delete is refused
        // with a toast and the adapter keeps two items.
        pics.getView(1, null, editor.picsGrid).findViewById(R.id.iv_pics_img).performClick();
        assertEquals("1/10", editor.hintText.getText().toString());
        pics.getView(1, null, editor.picsGrid).findViewById(R.id.iv_pics_img).performClick();
        assertEquals("至少保留一张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pics.items.size());
    }

    // J16
    @Test
    public void twoPhotosFromTheGallery() throws Exception {
        // Type 37 with shape 2 takes two photos: we_r1_in asks on request 102 and we_r1_out on
        // request 103.
        WidgetEditActivity editor = open(config(37, 2));
        File first = picture("first.png", Color.RED), second = picture("second.png", Color.GREEN);
        click(editor, R.id.we_r1_in);
        pick(editor, 102, first);
        // the gallery answers with a content uri
        Uri media = Uri.parse("content://media/external/images/media/7");
        // Registering a stream for the content uri lets the editor's content resolver read the
        // second picture as a gallery would supply it.
        shadowOf(app.getContentResolver()).registerInputStream(media, new FileInputStream(second));
        click(editor, R.id.we_r1_out);
        pick(editor, 103, media);
        assertNotNull(preview(editor));
        click(editor, R.id.we_save_btn);
        // The first photo is saved as its file path and the second as the content uri unchanged,
        // joined by @.
        assertEquals(first.getAbsolutePath() + "@" + media, text(row(editor.widget.id), "pics"));
    }

    // J17: one of the cities
    @Test
    public void weatherCityPickedFromTheList() throws Exception {
        WidgetEditActivity editor = open(config(27, 0));
        // The weather preview is drawn asynchronously before the city button is used.
        waitFor(() -> preview(editor) != null);
        click(editor, R.id.we_city_container_layout);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(201, started.requestCode);

        // Robolectric does not launch the city list, so it is built from the intent the editor
        // started; its grid should hold 18 cities.
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, started.intent).setup().get();
        GridView grid = cities.findViewById(R.id.city_grid);
        assertEquals(18, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertTrue(cities.isFinishing());
        // The list's result intent is fed back to the editor as the answer to the same request.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("上海", editor.cityText.getText().toString());
        waitFor(() -> preview(editor) != null);

        click(editor, R.id.we_save_btn);
        Cursor c = row(editor.widget.id);
        assertEquals("上海", text(c, "city"));
        // Latitude and longitude are saved as text, and isLocal is 0 for a city from the list.
        assertEquals("31.230427", text(c, "lat"));
        assertEquals("121.473523", text(c, "lon"));
        assertEquals(0, number(c, "isLocal"));
    }

    // J17: my location
    @Test
    public void weatherAtMyLocation() throws Exception {
        // Permission, a geocoder answer and a GPS fix are all staged before the city list opens,
        // so its my-location button can resolve a place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        address.setSubLocality("南山区");
        // The geocoder answer's sub-locality, not its locality, becomes the city, as the
        // assertions below show.
        shadowOf(TencentLocationManager.getInstance(app).geocoder).setFromLocation(Collections.singletonList(address));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.53);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);

        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        click(cities, R.id.restpush);
        // The lookup finishes asynchronously and then closes the list.
        waitFor(cities::isFinishing);
        Intent result = shadowOf(cities).getResultIntent();
        assertTrue(result.getBooleanExtra("islocal", false));
        assertEquals("南山区", result.getStringExtra("city"));

        // A fresh type 25 editor receives the location result; the preview must be drawn and the
        // progress dialog dismissed before checking.
        WidgetEditActivity editor = open(config(25, 0));
        click(editor, R.id.we_city_container_layout);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
        waitFor(() -> preview(editor) != null && !editor.progressDialog.isShowing());
        assertEquals("南山区", editor.city);
        // The fix's latitude is kept as text.
        assertEquals("22.53", editor.latitude);

        click(editor, R.id.we_save_btn);
        Cursor c = row(editor.widget.id);
        assertEquals(1, number(c, "isLocal"));
        assertEquals("南山区", text(c, "city"));
    }

    // J18
    @Test
    public void almanacPreviewFromTheLunarData() throws Exception {
        // Type 32 with shape 1: the preview bitmap must match the editor's width and height.
        WidgetEditActivity editor = open(config(32, 1));
        waitFor(() -> preview(editor) != null);
        assertEquals(editor.width, preview(editor).getWidth());
        assertEquals(editor.height, preview(editor).getHeight());
        // Drawing the preview leaves the lunar database file at db/b.db under the external cache.
        File db = new File(app.getExternalCacheDir(), "db/b.db");
        assertTrue(db.exists());
        // each lookup closes its cursor
        OpenCursors cursors = new OpenCursors();
        LunarDatabase.database = SQLiteDatabase.openDatabase(db.getPath(), cursors, SQLiteDatabase.OPEN_READONLY);
        LunarDatabase.instance.queryYiJi(0, 0, app);
        LunarDatabase.instance.queryJsXs(0, 0, app);
        LunarDatabase.instance.queryShiChen(0, 0, app);
        assertEquals(0, cursors.open());
        LunarDatabase.database.close();
        LunarDatabase.database = null;
    }

    // J19
    @Test
    public void saveInsertsThenUpdatesTheRowById() throws Exception {
        // Saving a new config inserts a row, sets the config's id and finishes the editor.
        WidgetEditActivity editor = open(config(19, 0));
        click(editor, R.id.we_save_btn);
        assertTrue(editor.isFinishing());
        int id = editor.widget.id;
        Cursor c = row(id);
        assertEquals(19, number(c, "type"));
        assertEquals(0, number(c, "shape"));
        // With no date or city chosen, the row holds the editor's date in milliseconds and the
        // city 北京, and selectedIndex is left at 0.
        assertEquals(editor.date.getTimeInMillis(), number(c, "date"));
        assertEquals("北京", text(c, "city"));
        assertEquals(0, MyLocalApp.selectedIndex);

        // The saved config now carries its id; from is set to 1 for the second editor.
        Intent fromChooser = new Intent().putExtra("widgetBean", editor.widget).putExtra("from", 1);
        WidgetEditActivity again = Robolectric.buildActivity(WidgetEditActivity.class, fromChooser).setup().get();
        click(again, R.id.we_btn_800);
        click(again, R.id.we_save_btn);
        // The second save updates the same row to bgType 1 instead of inserting, so only one type
        // 19 row exists.
        assertEquals(1, number(row(id), "bgType"));
        assertEquals(1, MyLocalApp.getCacheManager().getReadableDatabase()
                .rawQuery("select id from widget where type=19", null).getCount());
        // The updated config, with the same id and the new bgType, is also returned as the
        // editor's result.
        WidgetConfig result = (WidgetConfig) shadowOf(again).getResultIntent().getSerializableExtra("widgetBean");
        assertEquals(id, result.id);
        assertEquals(1, result.bgType);
    }
}

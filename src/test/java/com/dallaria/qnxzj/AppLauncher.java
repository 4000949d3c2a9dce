package com.dallaria.qnxzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.map.geolocation.TencentLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import local.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone's launcher would, under Robolectric, with the local server of stubs/ standing in for
 * the app's servers, and acts on it like a user. Not in the default test run; start it on request (README):
 *
 *   mvn -B -q test -Dtest=AppLauncher -Dapp.do="click:agree;wait:3000" -Dapp.screenshot=target/screen.png
 *
 * app.do is a list of steps separated by ';': click:ID, type:ID=TEXT, back, wait:MS, item:ID=N (taps item N of that
 * AdapterView or RecyclerView), link:ID=N (taps link N of that text), date:YYYY-MM-DD (turns the DatePicker on the
 * screen), page:PROGRESS:TITLE (what the WebView reports of its page), allow / deny (answer the last permission
 * request), location:LAT,LON,CITY,DISTRICT (the device's fix and the place its Geocoder names), pick:FILE (the
 * gallery answers the last ACTION_PICK), widget:2x2|4x2|4x4, widget-tap, widget-update, widget-remove. A view is
 * looked up by id name in the dialog on top, else in the top activity. An activity the app starts becomes the top
 * one; a finished one hands the screen back, with its result if it was started for one. widget:SIZE adds a widget of
 * that size to the home screen (the launcher's configure step); widget-tap taps it, widget-update and widget-remove
 * are the system's update and removal, delivered to its provider; the widget is printed at the end.
 * app.latest=VERCODE:VERNAME makes the server offer that version. After the steps it prints the screen (view tree,
 * last toast).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Request code of each started intent, and the intent that started an activity for a result. */
    private final Map<Intent, Integer> codes = new IdentityHashMap<>();
    private final Map<Activity, Intent> forResult = new HashMap<>();

    private int widgetId;
    private boolean removed;
    private Intent pick;
    private Activity picker;

    @Test
    public void launch() throws Exception {
        LocalServer server = LocalServer.start(0);
        String latest = System.getProperty("app.latest", "");
        if (latest.contains(":")) {
            server.setLatestVersion(Integer.parseInt(latest.split(":")[0]), latest.split(":")[1]);
        }
        System.setProperty("app.server", server.url());
        try {
            // Robolectric's native runtime looks up its java.nio classes on first use; left to a later call mid-run,
            // that lookup now and then fails and aborts the JVM ("JniConstants: Class not found"). Done here first.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setNetworkOperatorName("CMCC");
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            for (String step : System.getProperty("app.do", "").split(";")) {
                step = step.trim();
                if (step.startsWith("widget:")) {
                    widgetId = addWidget(step.substring(7));
                } else if (step.startsWith("click:")) {
                    System.out.println("click " + step.substring(6) + (find(step.substring(6)).performClick() ? "" : " (no listener)"));
                } else if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    ((TextView) find(kv[0])).setText(kv[1]);
                } else if (step.equals("back")) {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && screen() == dialog.getWindow().getDecorView()) {
                        dialog.onBackPressed();
                    } else {
                        top().onBackPressed();
                    }
                } else if (step.startsWith("item:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    System.out.println("item " + kv[0] + "=" + kv[1]);
                    item(find(kv[0]), Integer.parseInt(kv[1]));
                } else if (step.startsWith("link:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    link((TextView) find(kv[0]), Integer.parseInt(kv[1]));
                } else if (step.startsWith("date:")) {
                    String[] d = step.substring(5).split("-");
                    ((DatePicker) first(screen(), DatePicker.class::isInstance)).updateDate(
                            Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                } else if (step.startsWith("page:")) {
                    String[] p = step.substring(5).split(":", 2);
                    WebView web = (WebView) first(screen(), WebView.class::isInstance);
                    shadowOf(web).getWebChromeClient().onProgressChanged(web, Integer.parseInt(p[0]));
                    shadowOf(web).getWebChromeClient().onReceivedTitle(web, p[1]);
                } else if (step.equals("allow") || step.equals("deny")) {
                    answer(step.equals("allow"));
                } else if (step.startsWith("location:")) {
                    locate(step.substring(9).split(","));
                } else if (step.startsWith("pick:")) {
                    Uri file = Uri.fromFile(new File(step.substring(5)).getAbsoluteFile());
                    shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
                } else if (step.equals("widget-tap")) {
                    first(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId), AppLauncher::tappable).performClick();
                } else if (step.equals("widget-update")) {
                    toProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
                } else if (step.equals("widget-remove")) {
                    toProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
                    new AppWidgetHost(app, 1).deleteAppWidgetId(widgetId);
                    removed = true;
                } else if (step.startsWith("wait:")) {
                    for (long end = System.currentTimeMillis() + Long.parseLong(step.substring(5)); System.currentTimeMillis() < end; ) {
                        settle();
                        Thread.sleep(50);
                    }
                }
                settle();
            }
            View root = screen();
            System.out.println("screen: " + (stack.isEmpty() ? "(app closed)" : top().getClass().getName()));
            if (widgetId != 0) {
                root = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                System.out.println("home-screen widget " + widgetId + (removed ? " (removed)" : "") + ":");
            }
            if (root != null) {
                dump(root, 0);
                save(root);
            }
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** A tap on item n: the AdapterView's item click, or the tappable view of the RecyclerView's item. */
    private static void item(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) list;
            grid.performItemClick(grid.getChildAt(n - grid.getFirstVisiblePosition()), n, grid.getItemIdAtPosition(n));
        } else {
            first(((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView, AppLauncher::tappable).performClick();
        }
    }

    private static void link(TextView view, int n) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        links[n].onClick(view);
    }

    /** The user's answer in the system's permission dialog, to the top activity's last request. */
    private void answer(boolean allow) {
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        System.out.println((allow ? "allow " : "deny ") + String.join(", ", asked.requestedPermissions));
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(asked.requestedPermissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** The device's GPS fix at lat,lon, and the city and district its Geocoder names there. */
    private void locate(String[] l) {
        Address place = new Address(Locale.CHINA);
        place.setLocality(l[2]);
        place.setSubLocality(l[3]);
        shadowOf(TencentLocationManager.getInstance(app).geocoder).setFromLocation(List.of(place));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(l[0]));
        fix.setLongitude(Double.parseDouble(l[1]));
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** A broadcast of the system to the placed widget's own provider. */
    private void toProvider(Intent intent) {
        AppWidgetProvider provider = shadowOf(AppWidgetManager.getInstance(app)).getAppWidgetProviderFor(widgetId);
        provider.onReceive(app, intent.setClass(app, provider.getClass()));
    }

    /** The launcher's part in adding a widget: a new widget id of the provider, then its configure activity. */
    private int addWidget(String size) throws ClassNotFoundException {
        Class<? extends AppWidgetProvider> provider = size.equals("2x2") ? Provider2x2.class
                : size.equals("4x2") ? Provider4x2.class : Provider4x4.class;
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, R.layout.widget1_layout);
        Class<?> configure = size.equals("2x2") ? SmallActivity.class
                : size.equals("4x2") ? MiddleActivity.class : BigActivity.class;
        start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        return id;
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Integer code = codes.remove(intent);
        System.out.println("start " + cls.getName() + (code != null && code >= 0 ? " for result " + code : ""));
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (code != null && code >= 0) {
            forResult.put(top(), intent);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Runs what the main thread has queued, follows started activities and drops finished ones. */
    private void settle() throws ClassNotFoundException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            for (ShadowActivity.IntentForResult r; !stack.isEmpty() && (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                codes.put(r.intent, r.requestCode);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            boolean ours = next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName());
            if (next != null && !ours) {
                System.out.println("started outside the app: " + next);
                if (Intent.ACTION_PICK.equals(next.getAction())) {
                    pick = next;
                    picker = top();
                }
            }
            if (ours) {
                if (!stack.isEmpty()) {
                    stack.peek().pause().stop();
                }
                start(next);
            } else if (!stack.isEmpty() && top().isFinishing()) {
                Activity done = stack.pop().destroy().get();
                if (!stack.isEmpty()) {
                    stack.peek().restart();
                    if (forResult.containsKey(done)) {
                        shadowOf(top()).receiveResult(forResult.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    stack.peek().resume();
                }
            } else if (next == null) {
                return;
            }
        }
    }

    /**
     * The top activity's popup window, else the dialog on top (unless an activity beneath shows it),
     * else the top activity's window.
     */
    private View screen() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && !stack.isEmpty() && popup.getContentView().getContext() == top()) {
            return popup.getContentView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (dialog != null && dialog.isShowing() && (!(owner instanceof Activity) || !stack.isEmpty() && owner == top())) {
            return dialog.getWindow().getDecorView();
        }
        return stack.isEmpty() ? null : top().getWindow().getDecorView();
    }

    /** The first view of the tree (depth first) that passes the test. */
    private static View first(View v, Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean tappable(View v) {
        return v.getVisibility() == View.VISIBLE && v.hasOnClickListeners();
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View root = screen();
        View view = id == 0 || root == null ? null : root.findViewById(id);
        if (view == null && id != 0 && !stack.isEmpty()) {
            view = top().findViewById(id);
        }
        if (view == null) {
            throw new AssertionError("no view with id " + idName + " on the screen");
        }
        return view;
    }

    private void save(View root) throws Exception {
        String path = System.getProperty("app.screenshot", "");
        if (path.isEmpty() || root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + path);
    }

    private void dump(View v, int depth) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(app.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof WebView) {
            line.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl())
                    .append(" reloads=").append(shadowOf((WebView) v).getReloadInvocations());
        }
        System.out.println(line.append(v.getVisibility() == View.INVISIBLE ? " (invisible)" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }
}

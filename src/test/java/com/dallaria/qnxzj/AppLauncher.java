package com.dallaria.qnxzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import local.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone's launcher would, under Robolectric, with the local server of stubs/ standing in for
 * the app's servers, and acts on it like a user. Not in the default test run; start it on request (README):
 *
 *   mvn -B -q test -Dtest=AppLauncher -Dapp.do="click:agree;wait:3000" -Dapp.screenshot=target/screen.png
 *
 * app.do is a list of steps separated by ';': click:ID, type:ID=TEXT, back, wait:MS, widget:2x2|4x2|4x4. A view is
 * looked up by id name in the dialog on top, else in the top activity. An activity the app starts becomes the top
 * one; a finished one hands the screen back. widget:SIZE adds a widget of that size to the home screen (the
 * launcher's configure step); the widget is printed at the end. app.latest=VERCODE:VERNAME makes the server offer that version. After
 * the steps it prints the screen (view tree, last toast).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    private int widgetId;

    @Test
    public void launch() throws Exception {
        LocalServer server = LocalServer.start(0);
        String latest = System.getProperty("app.latest", "");
        if (latest.contains(":")) {
            server.setLatestVersion(Integer.parseInt(latest.split(":")[0]), latest.split(":")[1]);
        }
        System.setProperty("app.server", server.url());
        try {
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
                    top().onBackPressed();
                } else if (step.startsWith("wait:")) {
                    for (long end = System.currentTimeMillis() + Long.parseLong(step.substring(5)); System.currentTimeMillis() < end; ) {
                        settle();
                        Thread.sleep(50);
                    }
                }
                settle();
            }
            View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? ShadowDialog.getLatestDialog().getWindow().getDecorView()
                    : stack.isEmpty() ? null : top().getWindow().getDecorView();
            System.out.println("screen: " + (stack.isEmpty() ? "(app closed)" : top().getClass().getName()));
            if (widgetId != 0) {
                root = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                System.out.println("home-screen widget " + widgetId + ":");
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

    /** The launcher's part in adding a widget: a new widget id of the provider, then its configure activity. */
    private int addWidget(String size) throws ClassNotFoundException {
        Class<? extends android.appwidget.AppWidgetProvider> provider = size.equals("2x2") ? Provider2x2.class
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
        System.out.println("start " + cls.getName());
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Runs what the main thread has queued, follows started activities and drops finished ones. */
    private void settle() throws ClassNotFoundException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            boolean ours = next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName());
            if (next != null && !ours) {
                System.out.println("started outside the app: " + next);
            }
            if (ours) {
                if (!stack.isEmpty()) {
                    stack.peek().pause().stop();
                }
                start(next);
            } else if (!stack.isEmpty() && top().isFinishing()) {
                stack.pop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            } else if (next == null) {
                return;
            }
        }
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = id == 0 ? null : dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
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
        if (v instanceof android.webkit.WebView) {
            line.append(" url=").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
        }
        System.out.println(line.append(v.getVisibility() == View.INVISIBLE ? " (invisible)" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }
}

/*
 * Covers the Me tab and the screens it leads to. These are the row targets, the about page,
 * feedback sent to the LocalServer, and documents opened in LocalWebActivity. The tests also cover
 * the web page's error view and reload, the privacy summary's links, the permission rows and
 * consent withdrawal. Each test gets its own LocalServer exposed through the "app.server"
 * property, and ColdStartTest's waitFor is reused for work that ends off the main thread. Started
 * activities are only captured by the Robolectric shadows, so a test builds the next screen itself
 * from the captured intent.
 */
package com.dallaria.qnxzj;

import static com.dallaria.qnxzj.ColdStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dallaria.qnxzj.fragments.MeFragment;
import com.syderia.mylibrary.WebActivity;

import local.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * J29-J31: the Me tab's rows, feedback, documents, the web page and the privacy centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("app.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("app.server");
        server.stop();
    }

    private static String startedClass(Activity activity) {
        // getNext removes the intent from the queue, so each call sees only the start made since
        // the previous one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null both for no start and for an intent without a component, such as an implicit one.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void meTabRowsOpenTheirScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity hosts MeFragment; commitNow attaches it at once so its rows can
        // be found right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        int[] rows = {R.id.mcontent1, R.id.mcontent2, R.id.mcontent3, R.id.mcontent4};
        Class<?>[] screens = {PrivateCenterActivity.class, HelpActivity.class, AboutUsActivity.class, YjfkActivity.class};
        // Rows one to four are clicked in order, and each must start the screen at the same index.
        for (int i = 0; i < rows.length; i++) {
            host.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(host));
        }
        host.findViewById(R.id.mcontent0).performClick();
        // Row zero opens this package's store page through a market URI, so its data string is
        // compared instead of a class.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.app_name)).getText().toString());
        assertEquals("版本1.0", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        YjfkActivity feedback = Robolectric.buildActivity(YjfkActivity.class).setup().get();
        feedback.findViewById(R.id.nextTime).performClick();
        // Empty input is answered with a toast, read back from the Robolectric toast shadow.
        assertEquals("反馈的内容不能为空", ShadowToast.getTextOfLatestToast());
        // Gives any request 200 ms to reach the server before asserting that none arrived.
        Thread.sleep(200);
        assertTrue(server.suggestions.isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void sentFeedbackReachesTheServerAndCloses() throws Exception {
        YjfkActivity feedback = Robolectric.buildActivity(YjfkActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.suggestionInput)).setText("希望增加更多组件");
        feedback.findViewById(R.id.nextTime).performClick();
        // The text is sent off the main thread; the test waits for the activity to finish before
        // reading what the server stored.
        waitFor(feedback::isFinishing);
        assertEquals("希望增加更多组件", server.suggestions.get(0));
    }

    @Test
    public void agreementLoadsFromTheLocalServer() throws Exception {
        PrivateCenterActivity centre = Robolectric.buildActivity(PrivateCenterActivity.class).setup().get();
        centre.findViewById(R.id.yzxy).performClick();
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(LocalWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(server.url() + "/doc/yhxy.html"));

        // Built from the captured intent, to check that the page loads exactly the URL it was
        // given.
        LocalWebActivity web = Robolectric.buildActivity(LocalWebActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("url"), shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void failedPageShowsErrorViewAndTapReloads() {
        // A path the server does not serve.
        Intent page = new Intent(app, LocalWebActivity.class).putExtra("url", server.url() + "/doc/none.html");
        WebActivity web = Robolectric.buildActivity(LocalWebActivity.class, page).setup().get();
        ShadowWebView shadow = shadowOf(web.webView);
        // Delivers this page title to the WebChromeClient by hand; that title must switch the
        // error layout on.
        shadow.getWebChromeClient().onReceivedTitle(web.webView, "网页无法打开");
        assertEquals(View.VISIBLE, web.errorLayout.getVisibility());

        web.errorLayout.performClick();
        // Advances the main looper clock by one second, so a reload posted with a delay also runs
        // before the count is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void privacyCentreOpensSummaryAndWithdrawal() {
        PrivateCenterActivity centre = Robolectric.buildActivity(PrivateCenterActivity.class).setup().get();
        centre.findViewById(R.id.pactivityYszc).performClick();
        assertEquals(YszyActivity.class.getName(), startedClass(centre));
        centre.findViewById(R.id.removePermission).performClick();
        assertEquals(RemovePermissionActivity.class.getName(), startedClass(centre));
    }

    @Test
    public void privacySummaryLinksOpenTheirDocuments() throws Exception {
        YszyActivity summary = Robolectric.buildActivity(YszyActivity.class).setup().get();
        TextView text = summary.findViewById(R.id.yszyTv);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        // The summary holds four links; the fourth is clicked and must open its document from the
        // local server.
        assertEquals(4, links.length);
        links[3].onClick(text);
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        assertTrue(shadowOf(summary).getNextStartedActivity().getStringExtra("url")
                .startsWith(server.url() + "/doc/personal_infolist_third.html"));
    }

    @Test
    public void permissionRowsShowOnlyGrantedPermissionsAndOpenSettings() {
        // Only fine location is granted, so the storage row must hide and the location row show.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RemovePermissionActivity remove = Robolectric.buildActivity(RemovePermissionActivity.class).setup().get();
        assertEquals(View.GONE, remove.storageView.getVisibility());
        assertEquals(View.VISIBLE, remove.locationView.getVisibility());

        remove.locationView.performClick();
        // The popup's first option must open the system's details settings for the app.
        remove.popupWindow.getContentView().findViewById(R.id.tv1).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(remove).getNextStartedActivity().getAction());
    }

    @Test
    public void withdrawingConsentBringsTheConsentDialogBack() {
        // Starts as if consent had already been given.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
        RemovePermissionActivity remove = Robolectric.buildActivity(RemovePermissionActivity.class).setup().get();
        remove.findViewById(R.id.ppactivityYszc).performClick();
        // Confirming the withdrawal closes this screen and starts MainActivity.
        remove.popupWindow.getContentView().findViewById(R.id.tv1).performClick();
        assertTrue(remove.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(remove).getNextStartedActivity().getComponent().getClassName());

        // the next start asks for consent again
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("CMCC");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The consent dialog showing again shows that the withdrawal reset the stored consent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

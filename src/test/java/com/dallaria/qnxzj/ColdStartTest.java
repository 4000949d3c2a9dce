/*
 * Drives the splash screen through Robolectric against a LocalServer started for each test, whose
 * url() is published as the "app.server" system property and cleared again after each test. The
 * tests cover the consent dialog: agreeing, refusing, its links, and skipping it once the "first"
 * flag in the "user" preferences is true. They also cover the update dialog and the download
 * handed to the package installer. The download's failure and cancel paths build UpdateDownloader
 * directly on a bare Activity. Work that ends off the main thread is awaited with waitFor, which
 * the Me tab tests reuse.
 */
package com.dallaria.qnxzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.ads.UpdateDownloader;

import java.io.File;
import java.util.function.BooleanSupplier;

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

/**
 * J1/J2: the splash's device check, consent, upgrade check and ad splash, with the local server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        // Set before any activity is built, so code that reads the property sees this test's
        // server.
        System.setProperty("app.server", server.url());
        // Gives the shadowed TelephonyManager an operator name before any splash starts; the Me
        // tab's withdrawal test sets the same name before it builds a splash.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("CMCC");
    }

    @After
    public void tearDown() {
        // Cleared before the server stops so no later test in the same JVM can read a stale
        // address.
        System.clearProperty("app.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests run on their own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times, each pass running the tasks queued on the main looper and then
        // sleeping 10 ms, so the wait lasts roughly five seconds plus task time; it ends early
        // once the condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Asserting after the loop turns a timeout into a test failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }

    private boolean consented() {
        // Reads the flag that the consent dialog's agree button sets; a missing key reads as
        // false, as on a fresh install.
        return app.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("first", false);
    }

    private static boolean startedMain(Activity splash) {
        // peek leaves the intent queued, so waitFor can call this repeatedly and later checks
        // still see the same start.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        // A start of some other activity, or no start yet, counts as false.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void firstStartAgreesAndReachesMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.app_name)).getText().toString());
        // setup() takes the splash through resume, and with no "first" flag stored the consent
        // dialog is already the latest dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(com.syderia.mylibrary.R.id.agree).performClick();
        // The flag is checked right after the click; only the move to the main screen is awaited.
        assertTrue(consented());
        waitFor(() -> startedMain(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentLinksOpenTheirDocuments() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(com.syderia.mylibrary.R.id.txt_conent);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        // The consent text carries exactly two links; the second is clicked and must open its
        // document from the local server.
        assertEquals(2, links.length);
        links[1].onClick(text);
        // The page start is polled for rather than checked at once, because it can follow a
        // request made on another thread.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(LocalWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(server.url() + "/doc/yhxy.html"));
    }

    @Test
    public void laterStartSkipsTheConsentDialog() throws Exception {
        // commit() writes synchronously, so the splash built next already reads the flag as
        // agreed.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No dialog at all was shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> startedMain(splash));
    }

    @Test
    public void refusingConsentClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(com.syderia.mylibrary.R.id.disagree).performClick();
        // Refusing finishes the splash without waiting, and the flag stays unset so the next start
        // asks again.
        assertTrue(splash.isFinishing());
        assertFalse(consented());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The server now reports version code 2 named "2.0", giving the splash's upgrade check a
        // version to offer in its dialog.
        server.setLatestVersion(2, "2.0");
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((TextView) update.findViewById(com.syderia.mylibrary.R.id.versionname)).getText().toString());

        update.findViewById(com.syderia.mylibrary.R.id.btn_update).performClick();
        // The splash is expected to finish once the download is handed off, so waiting for
        // finishing also waits for the file.
        waitFor(splash::isFinishing);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dallaria.qnxzj.fileprovider", install.getData().getAuthority());
        // The downloaded file is expected as app-2.apk under the external cache's download
        // directory, and a non-zero length shows bytes were written.
        File apk = new File(new File(app.getExternalCacheDir(), "com_qq_e_download"), "app-2.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void failedDownloadSaysSoAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built directly so the failure path can be reached with a URL the server does not serve.
        UpdateDownloader downloader = new UpdateDownloader(activity, activity.getExternalCacheDir(),
                server.url() + "/apk/missing", "missing.apk");
        downloader.showUpdateDialog("2.0", "", R.raw.splash_logo);
        downloader.dialog.findViewById(com.syderia.mylibrary.R.id.btn_update).performClick();
        // The download fails on its own thread, so the test polls until an AlertDialog becomes the
        // latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted before checking that the activity is closing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // A failed download must not start the installer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancellingTheUpdateClosesTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty URL is enough here because cancel is pressed before any download begins.
        UpdateDownloader downloader = new UpdateDownloader(activity, activity.getExternalCacheDir(), "", "x.apk");
        downloader.showUpdateDialog("2.0", "", R.raw.splash_logo);
        downloader.dialog.findViewById(com.syderia.mylibrary.R.id.btn_cancle).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives BaseActivity's permission chain under Robolectric: startChain queues permissions in
 * pendingPermissions and records every result the permission callback reports in answers, while
 * answer replays what the system would deliver so the chain can move on to its next permission.
 * The ad tests call AdHelper with no fill and idle the main looper so queued callbacks run before
 * the assertions. One test serves an upload from a loopback HTTP server, and one counts open file
 * descriptors after decoding a picture through a FileProvider URI. AdConfig.platform and
 * ActivityNavigator.permissionMessages are static, so their values are shared across tests in the
 * same process.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import app.ads.base.AdConfig;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dallaria.qnxzj.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.syderia.mylibrary.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.syderia.mylibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The permission chain of BaseActivity run through ActivityNavigator, and the ad slots answered with no fill.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAndAdsTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String BACKGROUND = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    /**
     * Every boolean the permission callback reports, in order; a finished chain is expected to
     * leave exactly one entry.
     */
    private final List<Boolean> answers = new ArrayList<>();

    /**
     * Builds a fully set-up BaseActivity and fills its queue before any request is made; the tests
     * expect the permissions to be asked in the order given.
     */
    private BaseActivity startChain(String... permissions) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        for (String permission : permissions) {
            activity.pendingPermissions.add(permission);
        }
        activity.setPermissionCallback(answers::add);
        return activity;
    }

    /** The system's answer, as the framework delivers it (the request is over before the callback runs). */
    private static void answer(BaseActivity activity, String permission, int result) {
        // Clears the framework's in-progress flag by reflection; without this, Activity would
        // treat the chain's next requestPermissions as overlapping the one just answered.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        // Request code 1 with a single permission and a single result, the shape the chain
        // receives for each step.
        activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{result});
    }

    @Test
    public void firstGrantedSecondDeniedAnswersFalseOnce() {
        // The map is static, so this entry outlives the test.
        ActivityNavigator.permissionMessages.put(BACKGROUND, "后台定位说明");
        BaseActivity activity = startChain(FINE, BACKGROUND);
        ShadowActivity shadow = shadowOf(activity);

        // The mask popup is shown together with the first system request.
        ActivityNavigator.requestPermissions(activity, "定位说明");
        assertEquals(FINE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(activity.maskPopup);

        // Granting in the shadow application makes later checks of FINE report granted, which
        // matches the result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        answer(activity, FINE, PackageManager.PERMISSION_GRANTED);
        // the proxy drops the granted one and asks the next, explained by its own message
        assertEquals(BACKGROUND, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // No answer yet: the callback fires only once the chain ends.
        assertTrue(answers.isEmpty());

        // One denial ends the whole chain with a single false, and the queue is emptied.
        answer(activity, BACKGROUND, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(false), answers);
        assertTrue(activity.pendingPermissions.isEmpty());
    }

    @Test
    public void refusedForGoodOffersSettingsAndReportsARefusalOnReturn() {
        BaseActivity activity = startChain(FINE);
        // A true flag stored under the permission's name in the "permission" file is the state
        // this test treats as refused for good.
        activity.getSharedPreferences("permission", Context.MODE_PRIVATE).edit().putBoolean(FINE, true).commit();

        ActivityNavigator.showRationale(activity, "定位说明");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog must start the app's system settings page for a result.
        dialog.findViewById(R.id.txt_comfirn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Returning from settings with request code 100; FINE was never granted in the shadow
        // application, so the chain reports false.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(false), answers);
    }

    /** J5: with the ad SDK up, the main screen asks for its full-screen ad; no fill leaves the screen as it is. */
    @Test
    public void fullScreenAdWithoutFillLeavesTheMainScreen() {
        // Null second argument; idling lets whatever initAds posts to the main looper finish
        // before the activity is built.
        AdHelper.initAds(RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tab is still showing and nothing else was launched, which is the expected
        // outcome of an ad request without fill.
        assertTrue(main.tabManager.fragments[0].isVisible());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void gdtSplashWithoutFillEndsInItsListener() {
        final List<Integer> results = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Switches ads to platform 1 for this call only; finally restores 0 even if the call
        // throws, because the field is static.
        AdConfig.platform = 1;
        try {
            AdHelper.showBannerAd(new RelativeLayout(activity), activity, results::add);
        } finally {
            AdConfig.platform = 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is called exactly once, with 1, after the looper has run the no-fill path.
        assertEquals(List.of(1), results);
    }

    /** The splash ad asked for before the ad SDK is up still ends, so start-up goes on. */
    @Test
    public void splashBeforeSdkInitEndsInItsListener() {
        final List<Integer> results = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks the SDK as not initialised by writing its static flag directly.
        ReflectionHelpers.setStaticField(TTAdSdk.class, "initSuccess", false);
        AdHelper.showBannerAd(new RelativeLayout(activity), activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The same single 1 as in the no-fill case, so start-up is not left waiting.
        assertEquals(List.of(1), results);
    }

    /** The server's answer to an upload comes back as the text it sent. */
    @Test
    public void uploadReturnsTheServersUtf8Answer() throws IOException {
        byte[] answer = "提交成功".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the OS pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Reads the whole request body before replying, so the client's multipart write is
            // fully consumed.
            exchange.getRequestBody().readAllBytes();
            // Fixed length equal to the UTF-8 byte count: 4 characters at 3 bytes each, 12 bytes.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/suggestion";
            assertEquals("提交成功", AdHelper.uploadMultipart(url, Map.of("suggestion", "好"), null));
        } finally {
            // Stops with no delay so the port is freed whatever the assertion did.
            server.stop(0);
        }
    }

    /** A picture the gallery hands over as a content URI is decoded and its descriptors are closed again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contentPictureIsDecodedWithoutLeavingItsDescriptorsOpen() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // getUriForFile succeeds only when this folder lies under one of the provider's configured
        // roots.
        File picture = new File(app.getExternalCacheDir(), "com_qq_e_download/picture.png");
        picture.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/drawable-xxhdpi/bg_date_blue.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", picture);
        // Target size 10 by 10 asks for a heavily downsampled decode, which must still return a
        // bitmap.
        assertNotNull(ImageLoader.decodeSampled(uri.toString(), 10, 10, app));
        int open = 0;
        // Each entry in /proc/self/fd links to a file this process holds open; resolving it and
        // comparing with the picture's path counts descriptors still pointing at it. This needs a
        // Linux-style /proc.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalPath().equals(picture.getCanonicalPath())) open++;
        }
        assertEquals(0, open);
    }
}

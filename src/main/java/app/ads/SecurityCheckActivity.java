/*
 * Base launch activity that gates startup behind environment checks and a consent dialog shown on
 * first run. checkEnvironment stores the request params and URL, then runs the debuggable,
 * emulator and root checks in that order; the first check that fails shows a non-cancelable
 * warning and stops. When all checks pass, a first run (no "first" flag in the "user" preferences)
 * shows a consent dialog whose buttons go to a SplashLauncher. Later runs go straight to
 * IconCardsAndUtils.startRequest with a SplashCallbackAdapter. Subclasses supply onSplashFinished,
 * onSplashError and mainClass.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ads.base.AdConfig;
import app.calendar.widget.render.CalendarCardRenderer;
import app.calendar.widget.render.IconCardsAndUtils;
import app.calendar.widget.render.WeatherAndDrawHelpers;

import com.syderia.mylibrary.SplashTool;

import java.io.File;
import java.util.Map;

import com.syderia.mylibrary.R;

public abstract class SecurityCheckActivity extends Activity {
    /**
     * Opened only after all checks pass; stays null if any check fails.
     */
    public SharedPreferences prefs;
    /**
     * params and targetUrl are stored by checkEnvironment and read again by startSplash.
     */
    public Map<String, String> params;
    /**
     * Passed to SplashLauncher on first run; nothing in this class assigns it, so it must be set
     * before checkEnvironment runs.
     */
    public Class mainClass;
    public String targetUrl;

    /**
     * Repeats the request made for consented users, using the fields saved by checkEnvironment, so
     * it relies on that method having run first.
     */
    public static void startSplash(SecurityCheckActivity activity) {
        IconCardsAndUtils.startRequest(activity.targetUrl, activity.params, activity, new SplashCallbackAdapter(activity));
    }

    /**
     * Abstract hooks each concrete subclass provides; this class itself never calls them.
     */
    public abstract void onSplashFinished();

    public abstract void onSplashError(String msg);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * type picks the first-run consent layout: 1 selects permission_layout_dialog1, 2 builds a
     * separate dialog with a fixed notice and returns early, and any other value uses
     * permission_layout_dialog.
     */
    public void checkEnvironment(Map<String, String> params, String targetUrl, int type) {
        this.params = params;
        this.targetUrl = targetUrl;
        AlertDialog.Builder builder;
        //1、判断是否是debug模式
        boolean debug = false;
        // When WeatherAndDrawHelpers.debugEnabled is true, the debuggable test is skipped and
        // debug stays false; the same flag also turns off the root test, but not the emulator
        // test.
        if (!WeatherAndDrawHelpers.debugEnabled) {
            try {
                // Tests the FLAG_DEBUGGABLE bit of the app's own flags; an exception while reading
                // them counts as not debuggable.
                debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
                debug = false;
            }
        }
        if (debug) {
            //调试
            builder = new AlertDialog.Builder(this).setTitle("警告").setMessage("发现当前应用处于可调试状态！可能会导致用户信息泄露！暂时不可以使用！");
            // Each failing check shows a non-cancelable alert with one button, handled by its own
            // listener class, and the else chain keeps any later check from running.
            builder.setPositiveButton("确定", new QuitDialogListener(this)).show().setCancelable(false);
        } else {
            //2、判断是否是模拟器
            String model = Build.MODEL; // 硬件型号。
            String fingerprint = Build.FINGERPRINT;
            String manufacturer = Build.MANUFACTURER;
            String product = Build.PRODUCT;
            String brand = Build.BRAND;
            String device = Build.DEVICE;
            boolean isEmulator;
            // A single match among these Build-field heuristics marks an emulator, for example a
            // fingerprint that starts with generic or contains test-keys.
            if (("sdk".equals(model)) || model.contains("google_sdk") || model.contains("Emulator") || (model.contains("Android SDK built for x86")) || fingerprint.startsWith("generic") || fingerprint.toLowerCase().contains("vbox") || fingerprint.contains("test-keys") || device.startsWith("generic") || brand.startsWith("generic") || manufacturer.contains("Genymotion") || "google_sdk".equals(product)) {
                isEmulator = true;
            } else {
                isEmulator = false;
                // Reached only when no Build heuristic matched. A null network operator name, or
                // one equal to android ignoring case, also marks an emulator, while an empty name
                // does not.
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService("phone"));
                String networkOperatorName = telephonyManager.getNetworkOperatorName();
                if (!(networkOperatorName != null && !"android".equals(networkOperatorName.toLowerCase()))) {
                    isEmulator = true;
                } else {
                    Intent it = new Intent();
                    it.setData(Uri.parse("tel:" + "123456")); // 设置电话号码
                    it.setAction(Intent.ACTION_DIAL); // 设置启动的Action
                    // 查询结果不参与判断
                    it.resolveActivity(getPackageManager());
                }
            }
            if (isEmulator) {
                //模拟器
                builder = new AlertDialog.Builder(this).setTitle("警告").setMessage("发现当前应用运行在模拟器中！可能会导致用户信息泄露！暂时不可以使用！");
                builder.setPositiveButton("确定", new CloseDialogListener(this)).show().setCancelable(false);
            } else {
                //3、判断是否有ROOT
                boolean isRoot;
                // Root is reported when either su path exists, unless debugEnabled is set.
                if (!WeatherAndDrawHelpers.debugEnabled && (((new File("/system/bin/su")).exists()) || ((new File("/system/xbin/su")).exists()))) {
                    isRoot = true;
                } else {
                    isRoot = false;
                }
                if (isRoot) {
                    builder = new AlertDialog.Builder(this).setTitle("警告").setMessage("发现当前手机处于ROOT状态中！可能会导致用户信息泄露！暂时不可以使用！");
                    builder.setPositiveButton("确定", new ExitDialogListener(this)).show().setCancelable(false);
                } else {
                    //4、检测通过
                    int sdk = Build.VERSION.SDK_INT;
                    getWindow().setStatusBarColor(Color.BLACK);
                    // Private preferences file user; the first flag defaults to false. This method
                    // never writes it, so each launch shows the consent dialog until it is stored
                    // as true.
                    prefs = getSharedPreferences("user", 0); //首选项
                    boolean first = prefs.getBoolean("first", false); //是否第一次加载
                    if (!first) {
                        // The launcher receives this activity twice plus mainClass; its activity
                        // field owns both dialogs below, and it is the click listener for the
                        // agree and disagree buttons of the inflated layout.
                        SplashTool splashTool = new SplashLauncher(this, this, mainClass);
                        int layout = R.layout.permission_layout_dialog;
                        if (type == 1) {
                            layout = R.layout.permission_layout_dialog1;
                        }

                        if (type == 2) {
                            int layout2 = R.layout.permission_layout_dialog3;
                            int style = R.style.mydialog;
                            int[] res2 = new int[]{R.id.disagree, R.id.agree};
                            boolean newLayout = false;
                            int[] str3 = new int[]{R.id.txt_desc};
                            View[] setView = new View[1];
                            boolean newTextView = false;
                            // The type-2 path builds its dialog through CalendarCardRenderer with
                            // both button ids and the txt_desc id, passing splashTool as the last
                            // argument.
                            Dialog dialog2 = CalendarCardRenderer.createDialog(layout2, false, res2, newLayout, str3, setView, style, splashTool.activity, splashTool);
                            Activity owner = splashTool.activity;
                            // The dialog is shown only while the owner is not finishing, yet it is
                            // stored on the launcher either way.
                            if ((owner instanceof Activity) && !owner.isFinishing()) {
                                dialog2.show();
                            }
                            splashTool.dialog = dialog2;
                            // newTextView is false, so this reads slot 0 of the array handed to
                            // createDialog and casts it to TextView.
                            TextView txt_desc = (TextView) setView[newTextView ? 1 : 0];
                            txt_desc.setMovementMethod(LinkMovementMethod.getInstance());
                            String tip = "为了让您更清晰方便的了解APP使用过程中，我们收集、使用和共享您个人信息的情况，以及因功能需要的设备权限申请等信息，以下协议和说明，请仔细阅读并知悉。详细内容请查看《隐私政策》和《用户协议》。\n1、如何收集和使用您的个人信息，详见《收集个人信息清单》。\n2、在使用产品或服务时，可以选择是否授权开启您设备的相关权限，即使授权开启后也允许您自行关闭。详见《权限列表》。\n3、为了向您提供完善的产品和服务，我们的某些服务或技术将由授权合作伙伴提供。关于我们的合作方收集个人信息类型及收集目的，详见《第三方收集个人信息清单》。";
                            SpannableString ss = new SpannableString(tip);
                            // Link ranges are fixed offsets into tip: the privacy policy link
                            // covers [82, 88) and the user agreement link [89, 95), so any wording
                            // change before them must update these numbers.
                            int len1 = 82;
                            int len2 = len1 + 6;
                            int len3 = len2 + 7;
                            int len2End = len2 + 1;
                            ss.setSpan(splashTool.new MyURLSpan(AdConfig.privacyPolicyUrl), len1, len2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            ss.setSpan(splashTool.new MyURLSpan(AdConfig.userAgreementUrl), len2End, len3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            txt_desc.setText(ss);
                            // Returns so that the inflated-layout path below never runs for type
                            // 2.
                            return;
                        }

                        View view = LayoutInflater.from(splashTool.activity).inflate(layout, null);
                        view.findViewById(R.id.disagree).setOnClickListener(splashTool);
                        view.findViewById(R.id.agree).setOnClickListener(splashTool);
                        TextView txt_conent = (TextView) view.findViewById(R.id.txt_conent);
                        txt_conent.setMovementMethod(LinkMovementMethod.getInstance());

                        // The placeholder @12@ in the yy1 string resource is replaced by the app
                        // name before the spans are computed, so the offsets match the final text.
                        String content = splashTool.activity.getResources().getString(R.string.yy1);
                        if (content.contains("@12@")) {
                            String appName = AdHelper.getAppName(splashTool.activity);
                            content = content.replace("@12@", appName);
                        }
                        SpannableString ss2 = new SpannableString(content);
                        // Links sit relative to the first 《: with it at index 10, the privacy span
                        // is [10, 16) and the agreement span is [17, 23). Content without 《 gives
                        // a start of -1, and setSpan throws.
                        int firstStart = content.indexOf("《");
                        int firstEnd = firstStart + 6;
                        int secondStart = firstStart + 7;
                        int secondEnd = firstStart + 13;
                        ss2.setSpan(splashTool.new MyURLSpan(AdConfig.privacyPolicyUrl), firstStart, firstEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss2.setSpan(splashTool.new MyURLSpan(AdConfig.userAgreementUrl), secondStart, secondEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        txt_conent.setText(ss2);
                        // Stored on the launcher before it is shown, and made non-cancelable so
                        // the back key cannot dismiss it.
                        Dialog dialog = new Dialog(splashTool.activity, R.style.mydialog);
                        splashTool.dialog = dialog;
                        dialog.setContentView(view);
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        // Returning users skip consent and go straight to the same request that
                        // startSplash makes.
                        IconCardsAndUtils.startRequest(targetUrl, params, this, new SplashCallbackAdapter(this));
                    }
                }
            }
        }
    }

}

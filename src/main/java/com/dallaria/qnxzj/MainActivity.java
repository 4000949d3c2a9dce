/*
 * Hosts the three bottom tabs and the exit confirmation. onCreate sets the layout, then initViews
 * builds FragmentTabs from the tab views, colours and icons, and opens tab 0. Tab taps and the
 * exit dialog's two buttons all reach the one onClick. When ads are enabled and the ad SDK is
 * initialised, a full-screen video ad is preloaded at startup. A native ad is also placed in the
 * exit dialog unless the manufacturer check matches.
 */
package com.dallaria.qnxzj;

import app.ads.FragmentTabs;
import app.ads.VideoAdListener;
import app.ads.base.AdConfig;
import app.calendar.widget.render.CalendarCardRenderer;
import app.lunar.widget.LayoutSizeRunnable;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syderia.mylibrary.BaseActivity;
import com.dallaria.qnxzj.fragments.GalleryFragment;
import com.dallaria.qnxzj.fragments.MyWidgetsFragment;
import com.dallaria.qnxzj.fragments.MeFragment;

public class MainActivity extends BaseActivity {
    /**
     * Slots 0 to 2 line up with the icon arrays passed to FragmentTabs and with the tab indices
     * used in onClick, so all three must keep the same order.
     */
    public ImageView[] imagesIds = new ImageView[3];
    public TextView[] textsIds = new TextView[3];
    public FragmentTabs tabManager;
    public Dialog exitDialog;

    public void initViews() {
        CalendarCardRenderer.setStatusBarDarkMode(this,true);
        findViewById(R.id.tabs_btn_1).setOnClickListener(this);
        findViewById(R.id.tabs_btn_2).setOnClickListener(this);
        findViewById(R.id.tabs_btn_3).setOnClickListener(this);
        imagesIds[0] = (ImageView) findViewById(R.id.tabs_btn_image_1);
        imagesIds[1] = (ImageView) findViewById(R.id.tabs_btn_image_2);
        imagesIds[2] = (ImageView) findViewById(R.id.tabs_btn_image_3);
        textsIds[0] = (TextView) findViewById(R.id.tv1);
        textsIds[1] = (TextView) findViewById(R.id.tv2);
        textsIds[2] = (TextView) findViewById(R.id.tv3);
        // The first icon array holds the normal icons and the second the pressed ones, matching
        // the two colours before them, in tab order.
        tabManager = new FragmentTabs(imagesIds, textsIds, this, R.id.tab_content,
                getResources().getColor(R.color.tabtxtColor),
                getResources().getColor(R.color.tabtxtColorPressed),
                new int[] { R.mipmap.tab_ri_n, R.mipmap.tab_jia_n,
                        R.mipmap.tab_wo_n },
                new int[] { R.mipmap.tab_ri_p, R.mipmap.tab_jia_p,
                        R.mipmap.tab_wo_p });

        // Both checks must pass. If the SDK failed to initialise, no ad request is made and the
        // screen works without it.
        if(AdConfig.adEnabled && TTAdSdk.isInitSuccess()){
            //创建TTAdNative对象
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            //创建全屏视频adSlot实例
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_AD_CODE_ID")
                    //请求视频图片的size
                    .setExpressViewAcceptedSize(500,500)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build();
            //调用loadFullScreenVideoAd请求全屏视频广告
            mTTAdNative.loadFullScreenVideoAd(adSlot,new VideoAdListener(this));
        }

    }

    @Override
    public void onBackPressed() {
        // The dialog is built on the first back press only and reused after that. super is never
        // called, so back alone never closes the activity; only the confirm button does.
        if(exitDialog == null) {
            // One slot per id in the adsLayout array; views[0] is read back as the ad container
            // below.
            View[] views =  new View[1];
            exitDialog = CalendarCardRenderer.createDialog(R.layout.dialog_quit_hint,true,new int[]{R.id.cancel,R.id.sure},false,new int[]{R.id.adsLayout},views,R.style.DialogTheme,this,this);

            if (AdConfig.adEnabled && !isHuaweiDevice()) {

                LinearLayout adContainer = (LinearLayout)views[0];
                // Posted to the container rather than run at once, so it runs after the dialog's
                // current layout work.
                adContainer.post(new LayoutSizeRunnable(this,adContainer));
            }
        }
        exitDialog.show();
    }
    /**
     * Returns the lowercased manufacturer, or "unknown" when it is null or empty, so callers never
     * get null.
     */
    public String getManufacturer(){
        String manufacturer = Build.MANUFACTURER;

        if((manufacturer != null) && (manufacturer.length()>0))
        {
            return  manufacturer.toLowerCase();
        }
        return "unknown";
    }

    /**
     * True when the lowercased manufacturer contains any of the listed substrings.
     */
    public boolean isHuaweiDevice(){
        String m = getManufacturer();
        if( m.contains("HUAWEI") || m.contains("OCE") || m.contains("huawei") || m.contains("honor"))
        {
            return true;
        }
        return  false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tabs_btn_1:
                tabManager.switchTab(GalleryFragment.class, 0);
                break;
            case R.id.tabs_btn_2:
                tabManager.switchTab(MyWidgetsFragment.class, 1);
                break;
            case R.id.tabs_btn_3:
                tabManager.switchTab(MeFragment.class, 2);
                break;
            // Confirm closes the dialog and then the activity; cancel only closes the dialog,
            // which stays cached for the next back press.
            case R.id.sure:
                exitDialog.cancel();
                finish();
                break;
            case R.id.cancel:
                exitDialog.cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        // Must follow initViews, because tabManager is created there.
        tabManager.switchTab(GalleryFragment.class, 0);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // An empty Bundle is passed in place of outState, so nothing the superclass writes reaches
        // the saved state.
        super.onSaveInstanceState(new Bundle());
    }
}

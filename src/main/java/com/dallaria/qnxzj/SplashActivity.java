/*
 * Asks an update server for a newer build before moving on. onCreate shows the app name and calls
 * checkUpgrade, which signs a parameter map and passes it to the inherited checkEnvironment.
 * onSplashError parses its message as the update JSON. A positive result with a file name inside
 * the download cache opens the update dialog. Any other outcome, including a null or unparsable
 * message, calls proceed, which starts the ad flow while AdConfig.verExist is true and otherwise
 * opens MainActivity.
 */
package com.dallaria.qnxzj;

import app.ads.AdHelper;
import app.ads.SecurityCheckActivity;
import app.ads.UpdateDownloader;
import app.ads.base.AdConfig;
import app.calendar.widget.render.IconCardsAndUtils;
import app.lunar.widget.SplashAdListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dallaria.qnxzj.myviews.MyLocalApp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends SecurityCheckActivity {

    //版本检查
    public void checkUpgrade() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("vername",AdHelper.getVersionName(this));
        paramMap.put("vercode",""+AdHelper.getVersionCode(this));
        paramMap.put("timestamp",System.currentTimeMillis()+"");
        paramMap.put("packname",this.getPackageName());

        // The signature is the MD5 of packname, vername, vercode and timestamp, concatenated in
        // that order and followed by a fixed salt; changing the order changes the digest.
        String sign = paramMap.get("packname") +paramMap.get("vername") +paramMap.get("vercode") +paramMap.get("timestamp") + "YOUR_SIGN_SALT";
        sign = IconCardsAndUtils.md5(sign);
        paramMap.put("sign",sign);

        String url = "https://update-server.example/api/upgrade";
        checkEnvironment(paramMap, url, 0);

    }

    @Override
    public void onSplashError(String message){
        MyLocalApp.initStorage(this.getApplicationContext());
        boolean result = false;
        String appurl = null;	//更新包下载url
        String filename = null; //更新包文件名
        String vername = null; //版本号
        String comment = null; //更新说明
        try {
            if(message!=null){
                JSONObject jsonObject = new JSONObject(message);
                //服务端获取到包存在
                if (AdConfig.verExist){
                    AdConfig.verExist = jsonObject.getBoolean("ver_exist");
                }
                // getBoolean and getString throw when a key is missing, so these five keys are
                // needed even when result is false, and a throw ends in the catch, which calls
                // proceed.
                result = jsonObject.getBoolean("result");
                appurl = jsonObject.getString("appurl");
                filename = jsonObject.getString("filename");
                comment = jsonObject.getString("comment");
                vername = jsonObject.getString("vername");
                if(result){
                    File desDir = new File(this.getExternalCacheDir(),"com_qq_e_download");	//设置下载目录为安装包缓存目录
                    // A filename that canonicalizes outside the cache directory, such as
                    // "../a.apk", skips the dialog and continues as if there were no update.
                    if (!isInsideDir(desDir, filename)) {
                        proceed();
                        return;
                    }
                    UpdateDownloader updateDownloadUtils = new UpdateDownloader(this, desDir, appurl, filename);
                    updateDownloadUtils.showUpdateDialog(vername, comment, R.raw.splash_logo);
                    return;
                }
            }
            proceed();
        }catch (Exception e){
            proceed();
        }
    }

    private static boolean isInsideDir(File dir, String name) throws IOException {
        // The trailing separator keeps a sibling such as com_qq_e_download2 from passing the
        // prefix test.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return new File(dir, name).getCanonicalPath().startsWith(dirPath);
    }

    @Override
    public void onSplashFinished() {
        AdHelper.initUmeng(getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ad);

        mainClass = LocalWebActivity.class;
        TextView txt = (TextView) findViewById(R.id.app_name);
        txt.setText(AdHelper.getAppName(this));

        checkUpgrade();
    }

    public void goToMain(){
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the splash screen out of the back stack once MainActivity starts.
        finish();
    }

    public final void proceed(){
        if (AdConfig.verExist){
            AdHelper.initAds(this, new SplashAdListener(SplashActivity.this));
        }else{
            goToMain();
        }
    }

}

/*
 * Builds a SplashAD for the given slot and at once fetches and shows it in ad_container.
 * Subclasses receive the SplashADListener events.
 */
package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * 开屏广告
 *
 */
public abstract class SplashAdView implements SplashADListener
{
	
	public SplashAdView(RelativeLayout ad_container, String uiCodeId, Context context)
	{
		SplashAD splashAd = new SplashAD(context, uiCodeId, this);
		splashAd.fetchAndShowIn(ad_container);
	}
	
}

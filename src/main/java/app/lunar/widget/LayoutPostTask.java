/*
 * Runs on the layout's message queue and requests a banner ad inside that layout; the banner
 * callback then opens the main screen.
 */
package app.lunar.widget;

import android.widget.RelativeLayout;

import app.ads.AdHelper;

public class LayoutPostTask implements Runnable {
	public final SplashAdListener listener;
	public final RelativeLayout layout;

	public LayoutPostTask(SplashAdListener splashadlistener, RelativeLayout relativelayout) {
		listener = splashadlistener;
		layout = relativelayout;
	}

	@Override
	public void run() {
		AdHelper.showBannerAd(layout, listener.activity, new AdLoadCallback(this));
	}
}

/*
 * When ad setup reports code 1, posts a banner task to the bottom layout. For any other code, or
 * if the post is rejected, it goes straight to the main screen.
 */
package app.lunar.widget;

import android.widget.RelativeLayout;

import app.ads.InitListener;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.SplashActivity;

public class SplashAdListener implements InitListener {
	public final SplashActivity activity;

	public SplashAdListener(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public void onResult(int code) {
		if(code == 1) {
			RelativeLayout relativelayout = (RelativeLayout) activity.findViewById(R.id.bottomLayout);
			if(relativelayout.post(new LayoutPostTask(this, relativelayout))) return;
		}
		activity.goToMain();
	}
}

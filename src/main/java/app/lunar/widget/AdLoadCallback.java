/*
 * Once the banner request reports a result, whatever the code, the splash screen moves on to the
 * main screen.
 */
package app.lunar.widget;

import app.ads.InitListener;

public class AdLoadCallback implements InitListener {
	public final LayoutPostTask task;

	public AdLoadCallback(LayoutPostTask layoutposttask) {
		task = layoutposttask;
	}

	@Override
	public void onResult(int i) {
		task.listener.activity.goToMain();
	}
}

/*
 * Asks the SDK for one NativeExpressAD of width width_dip with the height argument -2, registering
 * itself as listener, and onNoAD takes no action when no ad is returned.
 */
package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.util.AdError;

public class NativeAdView implements NativeExpressAD.NativeExpressADListener
{
	
	
	public NativeAdView(LinearLayout ad_container, String uiCodeId, Context context, int width_dip)
	{
		NativeExpressAD adView = new NativeExpressAD(context, new ADSize(width_dip, -2), uiCodeId, this);
		adView.loadAD(1);
	}

	@Override
	public void onNoAD(AdError adError)
	{
	}

	
	
	
}

/*
 * Adds nothing to NativeAdView; all four constructor arguments pass straight to the superclass.
 */
package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class FeedAdView extends NativeAdView {
    public FeedAdView(LinearLayout parentView, String codeId, Context activity, int width_dip) {
        super(parentView, codeId, activity, width_dip);
    }
}

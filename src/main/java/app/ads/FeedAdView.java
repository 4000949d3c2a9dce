package app.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class FeedAdView extends SplashAdView {
    public FeedAdView(RelativeLayout relativeLayout, String codeId, Context activity, InitListener initListener) {
        super(relativeLayout, codeId, activity);
    }
}

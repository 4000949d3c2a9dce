package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class VideoAdView extends NativeAdView {
    public VideoAdView(LinearLayout parentView, String codeId, Context activity, int auto) {
        super(parentView, codeId, activity, auto);
    }
}

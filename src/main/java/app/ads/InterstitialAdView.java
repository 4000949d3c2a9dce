package app.ads;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class InterstitialAdView extends InterstitialAdBase {
    public InterstitialAdView(LinearLayout parentView, String codeId, Context activity, int auto) {
        super(parentView, codeId, activity, auto);
    }

    @Override
    public void onError(String msg) {
        if (msg != null) {
            Log.i("wo", msg + "");
        }
    }
}

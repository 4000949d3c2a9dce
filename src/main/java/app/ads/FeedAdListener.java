/*
 * FeedAdLoader subclass whose only added behaviour is logging a non-null load error message under
 * the tag "wo"; a null message is ignored.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class FeedAdListener extends FeedAdLoader {
    public FeedAdListener(LinearLayout parentView, String codeId, Context activity, int width_dip) {
        super(parentView, codeId, activity, width_dip);
    }

    @Override
    public void onError(String msg) {
        if (msg != null) {
            Log.i("wo", msg + "");
        }
    }
}

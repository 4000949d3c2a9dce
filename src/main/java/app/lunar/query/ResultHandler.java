/*
 * Unpacks the what-0 messages sent by LunarQueryTask and calls their callback with the query
 * result and the views.
 */
package app.lunar.query;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 结果分发
 */
public class ResultHandler extends Handler {

    /**
     * The argument is not stored; the no-argument Handler constructor binds to the Looper of the
     * thread that creates it.
     */
    public ResultHandler(LunarDatabase mLunarDatabase) {

    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0: {
                Object[] arr = (Object[]) msg.obj;
                TextView yi = (TextView) arr[0];
                TextView ji = (TextView) arr[1];
                ResultCallback callback = (ResultCallback) arr[3];
                if (callback != null) callback.onResult(arr[2], yi, ji);
                break;

            }
        }
    }
}

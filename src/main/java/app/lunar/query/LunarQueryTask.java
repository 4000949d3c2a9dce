/*
 * Carries one almanac lookup from LunarDatabase.load to the result handler: execute runs the query
 * chosen by queryType and sends the views, the result and the callback in a single message.
 */
package app.lunar.query;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

public class LunarQueryTask implements LunarJob {
    public final TextView yiView, jiView;
    public final ResultCallback callback;
    public final int queryType;
    public final long jx;
    public final long gz;
    public final Context context;
    public final LunarDatabase db;

    public LunarQueryTask(LunarDatabase db, TextView yiView, TextView jiView, ResultCallback callback, int queryType, long jx, long gz, Context context) {
        this.db = db;
        this.yiView = yiView;
        this.jiView = jiView;
        this.callback = callback;
        this.queryType = queryType;
        this.jx = jx;
        this.gz = gz;
        this.context = context;
    }

    @Override
    public void execute() {
        // Slot order must match ResultHandler: slots 0 and 1 hold the views, 2 the query result
        // and 3 the callback.
        Object[] payload = {yiView, jiView, null, callback};
        Message msg = db.handler.obtainMessage();
        msg.what = 0;
        // 传入视图、查询结果和回调
        msg.obj = payload;
        // queryType 0 selects 吉凶, 1 selects 宜忌 and 2 selects 时辰; any other value returns without
        // sending, so the callback never runs.
        if (queryType == 0) {
            payload[2] = db.queryJsXs(jx, gz, context);
        } else if (queryType == 1) {
            payload[2] = db.queryYiJi(jx, gz, context);
        } else if (queryType == 2) {
            payload[2] = db.queryShiChen(jx, gz, context);
        } else {
            return;
        }
        db.handler.sendMessage(msg);
    }
}

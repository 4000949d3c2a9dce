package app.lunar.query;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

public class LunarQueryTask implements LunarJob {
    public final TextView yiView, jiView;
    public final ResultCallback callback;
    public final int queryType;
    public final long yearCode;
    public final long dayCode;
    public final Context context;
    public final LunarDatabase db;

    public LunarQueryTask(LunarDatabase d, TextView yiView, TextView jiView, ResultCallback callback, int queryType, long yearCode, long dayCode, Context context) {
        this.db = d;
        this.yiView = yiView;
        this.jiView = jiView;
        this.callback = callback;
        this.queryType = queryType;
        this.yearCode = yearCode;
        this.dayCode = dayCode;
        this.context = context;
    }

    /**
     * Builds the message before querying so the result can be put straight into slot 2. queryType
     * 0, 1 and 2 pick the jixiong, yiji and shichen lookups. Any other value sends nothing.
     */
    @Override
    public void execute() {
        // The slot order must match what ResultHandler unpacks.
        Object[] varr = {yiView, jiView, null, callback};
        Message msg = db.handler.obtainMessage();
        msg.what = 0;
        // 传入视图、查询结果和回调
        msg.obj = varr;
        if (queryType == 0) {
            varr[2] = db.queryJsXs(yearCode, dayCode, context);
        } else if (queryType == 1) {
            varr[2] = db.queryYiJi(yearCode, dayCode, context);
        } else if (queryType == 2) {
            varr[2] = db.queryShiChen(yearCode, dayCode, context);
        } else {
            return;
        }
        db.handler.sendMessage(msg);
    }
}

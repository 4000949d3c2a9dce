/*
 * Receives the widget list that WidgetLoadThread posts as message what 0 and binds it to the
 * fragment's RecyclerView through a new WidgetAdapter. Depending on whether the list is empty, it
 * shows either the list or the back view. Built with the no-argument Handler constructor, it
 * handles messages on the thread that created it, which needs a Looper and must be the UI thread
 * for these view calls.
 */
package app.widget.ui2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import app.widget.model.WidgetConfig;

import com.dallaria.qnxzj.adapter.WidgetAdapter;
import com.dallaria.qnxzj.fragments.WidgetFragment;

import java.util.List;

public class WidgetListHandler extends Handler {
    public final WidgetFragment fragment;

    public WidgetListHandler(WidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 0) {
            // Unchecked cast: msg.obj must be the List<WidgetConfig> that WidgetLoadThread
            // attaches.
            List<WidgetConfig> data = (List<WidgetConfig>) msg.obj;
            fragment.recyclerView.setAdapter(new WidgetAdapter(data, fragment.getContext(),fragment.back,fragment.recyclerView));
            // An empty list shows back in place of the list.
            if (data.size() == 0) {
                fragment.back.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
            }else {
                fragment.back.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
            }
            // The loader is dismissed only once a what-0 result arrives; other message codes leave
            // it showing.
            fragment.loader.cancel();
        }
    }
}

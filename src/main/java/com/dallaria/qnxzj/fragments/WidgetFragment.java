/*
 * Shows one tab's list of widgets, with the tab chosen by the "tag" argument. Tag 0 uses a
 * three-column grid, 1 a vertical list and 2 a two-column grid, each with its own item decoration
 * built with this fragment. loadWidgets shows a loading dialog and starts a WidgetLoadThread built
 * with this fragment, next to a WidgetListHandler also created with it. The static
 * MyLocalApp.selectedIndex lets only the first resume of a newly created tab start a load.
 */
package com.dallaria.qnxzj.fragments;

import app.ads.AdHelper;
import app.ads.util.dialog.LoadingDialog;
import app.widget.ui2.RemainderItemDecoration;
import app.widget.ui2.ThreeColumnItemDecoration;
import app.widget.ui2.TwoColumnItemDecoration;
import app.widget.ui2.WidgetListHandler;
import app.widget.ui2.WidgetLoadThread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.SplashActivity;
import com.dallaria.qnxzj.adapter.WidgetAdapter;
import com.dallaria.qnxzj.myviews.MyLocalApp;

public class WidgetFragment extends Fragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public int tag;
    public int padding;
    public LoadingDialog loader;
    public View back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_widget, container, false);
        // MyWidgetsFragment.selectTab always sets the arguments; a missing bundle throws here. Values
        // other than 0–2 leave the list without a layout manager.
        tag = getArguments().getInt("tag");
        back = root.findViewById(R.id.title_left);
        back.setOnClickListener(this);

        // Marking this tab here lets onResume below load it exactly once.
        MyLocalApp.selectedIndex = tag;


        recyclerView = root.findViewById(R.id.bodycontent);
        // padding is a public field, set before the decorations are built with this fragment.
        padding = AdHelper.dpToPx(getContext(), 10);
        if (tag == 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new ThreeColumnItemDecoration(this));
        } else if (tag == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new RemainderItemDecoration(this));
        } else if (tag == 2) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new TwoColumnItemDecoration(this));
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only for the marked tab, then resets the mark to -1 so later resumes skip the
        // load. Later refreshes come from MyWidgetsFragment.selectTab.
        if (tag == MyLocalApp.selectedIndex) {
            MyLocalApp.selectedIndex = -1;
            loadWidgets();
        }
    }


    public void loadWidgets() {
        // Each call creates a new dialog, overwrites the loader field and starts a new thread, so
        // repeated calls each start their own load.
        loader = LoadingDialog.createProgressDialog(getActivity());

        new WidgetLoadThread(this).start();

    }

    public void setEditMode(boolean isEdit) {
        // Requires a WidgetAdapter already set on the list. Without one, getAdapter() returns
        // null.
        WidgetAdapter v = (WidgetAdapter) recyclerView.getAdapter();
        // showDelete is set on every item, then a single notifyDataSetChanged rebinds all rows at
        // once.
        for (int i = 0; i < v.items.size(); i++) {
            v.items.get(i).showDelete = isEdit;
        }
        v.notifyDataSetChanged();
    }


    /**
     * The handler is built during construction, before onCreateView, so it exists before any load
     * starts.
     */
    public Handler handler = new WidgetListHandler(this);

    @Override
    public void onClick(View view) {
        // The host activity is finished first, and SplashActivity is then started through this
        // fragment, which still works because the fragment stays attached until the activity is
        // destroyed.
        getActivity().finish();
        startActivity(new Intent(getActivity(),SplashActivity.class));
    }
}

/*
 * Hosts three widget tabs. For each position it keeps a label, an indicator view and a child
 * WidgetFragment, which is created the first time its tab is chosen and afterwards only shown or
 * hidden. selectTab recolors the labels, moves the indicator and swaps the visible child inside
 * main_content. The edit button toggles delete mode on the visible child and keeps its state in
 * the button's tag: null while not editing and an empty string while editing.
 */
package com.dallaria.qnxzj.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dallaria.qnxzj.R;

public class MyWidgetsFragment extends Fragment implements View.OnClickListener {
    /**
     * The three arrays are indexed by tab position 0–2, and index i in each array belongs to the
     * same tab.
     */
    public TextView[] tabs = new TextView[3];
    public View[] signs = new View[3];
    public WidgetFragment[] frags = new WidgetFragment[3];

    public FragmentManager manager;

    public TextView edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment2, container, false);

        root.findViewById(R.id.mdetail1).setOnClickListener(this);
        root.findViewById(R.id.mdetail2).setOnClickListener(this);

        root.findViewById(R.id.mdetail3).setOnClickListener(this);

        edit = root.findViewById(R.id._edit);
        edit.setOnClickListener(this);
        tabs[0] = root.findViewById(R.id.status1);
        tabs[1] = root.findViewById(R.id.status2);
        tabs[2] = root.findViewById(R.id.status3);
        signs[0] = root.findViewById(R.id.divider1);
        signs[1] = root.findViewById(R.id.divider2);
        signs[2] = root.findViewById(R.id.divider3);

        manager = getChildFragmentManager();
        // Selecting tab 0 here creates and adds its child, so the page starts with one list in
        // place.
        selectTab(0);
        return root;
    }
    /**
     * position must be 0–2, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public final void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(R.color.gray_bb));
            signs[i].setVisibility(View.INVISIBLE);
        }
        tabs[position].setTextColor(getResources().getColor(R.color.gray_33));
        signs[position].setVisibility(View.VISIBLE);
        // A child that already exists reloads its widgets before it is shown, while a new child
        // loads in its own onResume instead.
        if (frags[position] != null) {
            frags[position].loadWidgets();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < frags.length; i++) {
            if (frags[i] != null) {
                if (position == i) {
                    transaction.show(frags[i]);
                } else {
                    transaction.hide(frags[i]);
                }
            }
        }
        if (frags[position] == null) {
            // The position travels in the "tag" argument, and the child uses it to pick its list
            // layout.
            frags[position] = new WidgetFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("tag", position);
            frags[position].setArguments(bundle);
            transaction.add(R.id.main_content, frags[position]);
        }
        // commitAllowingStateLoss commits even after the host state is saved, at the cost that
        // this change can be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mdetail1:
            case R.id.mdetail2:
            case R.id.mdetail3:
                // Each tab view's tag holds its position as text, such as "1" for the second tab.
                int tag = Integer.parseInt(view.getTag().toString());
                selectTab(tag);
                // The tab change is carried out now, so the tab just left reports hidden below.
                manager.executePendingTransactions();
                // A tab switch always leaves edit mode, so the button returns to its idle text and
                // a null tag.
                edit.setText("编辑");
                edit.setTag(null);
                for (WidgetFragment pf : frags) {
                    if (null != pf && pf.isHidden()) {
                        pf.setEditMode(false);
                    }
                }
                break;
            case R.id._edit:
                boolean isChange = false;
                if (view.getTag() == null) {
                    edit.setText("退出编辑");
                    edit.setTag("");
                    isChange = true;
                } else {
                    edit.setText("编辑");
                    edit.setTag(null);
                    isChange = false;
                }
                // Only the visible child switches mode, and a hidden child was already reset when
                // its tab was left.
                for (WidgetFragment f : frags) {
                    if (null != f && !f.isHidden()) {
                        f.setEditMode(isChange);
                    }
                }
                break;
        }

    }


}

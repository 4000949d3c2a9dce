/*
 * Builds the personal page and routes taps on its seven entries. Four entries open in-app
 * activities, and two pass the user agreement or privacy policy URL, with LocalWebActivity, to
 * AdHelper.requestDocument. The last one opens this app's page in a store app.
 */
package com.dallaria.qnxzj.fragments;

import app.ads.AdHelper;
import app.ads.base.AdConfig;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dallaria.qnxzj.AboutUsActivity;
import com.dallaria.qnxzj.HelpActivity;
import com.dallaria.qnxzj.LocalWebActivity;
import com.dallaria.qnxzj.PrivateCenterActivity;
import com.dallaria.qnxzj.R;
import com.dallaria.qnxzj.YjfkActivity;

public class MeFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment3, container, false);

        // Every entry id wired here has its own case in onClick.
        root.findViewById(R.id.mcontent3).setOnClickListener(this);
        root.findViewById(R.id.mcontent4).setOnClickListener(this);
        root.findViewById(R.id.mcontent0).setOnClickListener(this);
        root.findViewById(R.id.mcontent1).setOnClickListener(this);
        root.findViewById(R.id.mcontent5).setOnClickListener(this);

        root.findViewById(R.id.mcontent6).setOnClickListener(this);
        root.findViewById(R.id.mcontent2).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        // intent stays null in the cases that return early. Only the four activity cases reach
        // startActivity at the end.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.mcontent1:
                intent = new Intent(getActivity(), PrivateCenterActivity.class);
                break;
            case R.id.mcontent2:
                // HelpActivity is started with getContext() where the other cases use
                // getActivity(); while the fragment is attached, both return the host activity.
                intent = new Intent(getContext(), HelpActivity.class);
                break;
            case R.id.mcontent3:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                break;
            case R.id.mcontent4:
                intent = new Intent(getActivity(), YjfkActivity.class);
                break;
            case R.id.mcontent5:
                AdHelper.requestDocument(getActivity(), AdConfig.userAgreementUrl, LocalWebActivity.class);
                return;
            case R.id.mcontent6:
                AdHelper.requestDocument(getActivity(), AdConfig.privacyPolicyUrl, LocalWebActivity.class);
                return;
            case R.id.mcontent0:
                // The store link is built from this app's package name, so it always points at the
                // running app's own listing.
                Uri uri = Uri.parse(new StringBuilder().append("market://details?id=").append(getActivity().getPackageName()).toString());
                final Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_DOCUMENT|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // When no installed app handles the market scheme, startActivity throws
                // ActivityNotFoundException, and a toast asks the user to rate the app in an app
                // store instead.
                try {
                    startActivity(intent2);
                } catch (ActivityNotFoundException ee) {
                    AdHelper.showToast("请到应用市场进行好评！",getContext());
                }
                return;
            default:
                return;
        }
        startActivity(intent);
    }
}

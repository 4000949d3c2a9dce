package app.ads;

import android.content.DialogInterface;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final UpdateDownloader activity;

    public FinishOnClickListener(UpdateDownloader activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateDownloader.getActivity(activity).finish();
    }

}

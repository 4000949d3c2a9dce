/*
 * Dialog button listener that finishes the downloader's activity on any button press, whichever
 * button was pressed.
 */
package app.ads;

import android.content.DialogInterface;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final UpdateDownloader downloader;

    public FinishOnClickListener(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        downloader.activity.finish();
    }

}

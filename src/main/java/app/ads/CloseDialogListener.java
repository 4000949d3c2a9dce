/*
 * Closes the SecurityCheckActivity on a dialog click, whichever button or dialog raised it.
 */
package app.ads;

import android.content.DialogInterface;

public class CloseDialogListener implements DialogInterface.OnClickListener {

    public final SecurityCheckActivity activity;

    public CloseDialogListener(SecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.finish();
    }
}

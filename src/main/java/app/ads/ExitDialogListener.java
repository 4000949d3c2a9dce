/*
 * Finishes the SecurityCheckActivity when a dialog button is clicked; the click arguments are not
 * read.
 */
package app.ads;

import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final SecurityCheckActivity activity;

    public ExitDialogListener(SecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.finish();
    }
}

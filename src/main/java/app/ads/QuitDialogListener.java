/*
 * Ends the SecurityCheckActivity whenever a dialog button is pressed, ignoring which one.
 */
package app.ads;

import android.content.DialogInterface;

public class QuitDialogListener implements DialogInterface.OnClickListener {

    public final SecurityCheckActivity activity;

    public QuitDialogListener(SecurityCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.finish();
    }
}

/*
 * Click listener holding a public Dialog field; its onClick does nothing.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

public class DialogHolder implements View.OnClickListener {
    public Dialog dialog;

    @Override
    public void onClick(View view) {
    }
}

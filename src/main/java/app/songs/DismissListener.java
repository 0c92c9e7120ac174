/*
 * Closes the dialog and does nothing else. It keeps no state, so one shared instance can serve as
 * the cancel button of any dialog.
 */
package app.songs;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener instance = new DismissListener();

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}

/*
 * A stateless dialog button handler that only dismisses the dialog, so one shared INSTANCE serves
 * every dialog.
 */
package app.songs;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

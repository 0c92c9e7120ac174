/*
 * Closes the dialog on click; the activity passed to the constructor is neither stored nor used.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllConvertedSongActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(final AllConvertedSongActivity activity) {

    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }
}

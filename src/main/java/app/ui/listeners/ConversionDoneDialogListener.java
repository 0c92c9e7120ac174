/*
 * Closes the conversion-finished dialog, then restarts navigation at the phone-songs screen and
 * ends the conversion screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllPhoneSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.ConversionActivity;

public class ConversionDoneDialogListener implements DialogInterface.OnClickListener {

    public final ConversionActivity activity;

    public ConversionDoneDialogListener(final ConversionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(activity, AllPhoneSongActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so the phone-songs screen becomes its
        // only activity and back does not reach the conversion screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

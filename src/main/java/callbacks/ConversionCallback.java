package callbacks;

import android.app.AlertDialog;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.ConversionActivity;

import app.ui.listeners.ConversionDoneDialogListener;
import app.ui.listeners.ConversionProgressRunnable;
import ffmpeg.ExecuteCallback;

/**
 * Result of the conversion, on the main thread: on success back is allowed and the progress runs
 * on to 100. A dialog reports the result; its button opens the phone song list.
 */
public class ConversionCallback implements ExecuteCallback {

    public final ConversionActivity activity;

    public ConversionCallback(ConversionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(int returnCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (returnCode == 0) {
            ConversionActivity.isConverted = true;
            new ConversionProgressRunnable(activity, 1).run();
            builder.setTitle("Done").setMessage("The converted file is saved as " + activity.outputPath);
        } else {
            builder.setTitle("Alert").setMessage("Conversion failed: this file could not be converted.");
        }
        builder.setCancelable(false).setPositiveButton("Ok", new ConversionDoneDialogListener(activity)).show();
    }
}

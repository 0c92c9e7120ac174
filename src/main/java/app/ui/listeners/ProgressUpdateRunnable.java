package app.ui.listeners;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.ConversionActivity;

/**
 * Shows the conversion screen's progress on its bar and as "N%"; posted to the main thread.
 */
public final class ProgressUpdateRunnable implements Runnable {

    public final ConversionActivity activity;
    public final int type;

    public ProgressUpdateRunnable(ConversionActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        activity.binding.progressBar.setProgress(activity.progress);
        activity.binding.progressText.setText(activity.progress + "%");
    }
}

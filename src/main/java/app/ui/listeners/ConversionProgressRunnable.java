/*
 * Advances the conversion screen's shared progress field. Type 0 counts up to 80, one step every
 * 100 ms, posting each update to the activity's handler, so it runs off the UI thread; from 0 that
 * takes about 8 seconds. Any other type jumps to 100 without pause and sets the views directly, so
 * it must run on the UI thread.
 */
package app.ui.listeners;


import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.ConversionActivity;

public final class ConversionProgressRunnable implements Runnable {

    public final int type;
    public final ConversionActivity activity;

    public ConversionProgressRunnable(final ConversionActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // If progress is already 80 or more, the loop is skipped and nothing is posted.
                while (activity.progress < 80) {
                    activity.progress++;

                    activity.handler.post(new ProgressUpdateRunnable(activity, 3));

                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // The interrupt is only printed; the loop keeps going until progress
                        // reaches 80.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                while (activity.progress < 100) {
                    activity.progress++;
                    activity.binding.progressBar.setProgress(activity.progress);
                    activity.binding.progressText.setText(activity.progress + "%");
                }
                break;
        }
    }
}

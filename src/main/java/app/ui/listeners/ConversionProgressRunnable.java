package app.ui.listeners;


import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.ConversionActivity;

/**
 * Type 0 raises progress slowly to 80 percent; any other type runs it straight on to 100.
 */
public final class ConversionProgressRunnable implements Runnable {

    public final int type;
    public final ConversionActivity activity;

    public ConversionProgressRunnable(final ConversionActivity activity, final int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ConversionActivity conversionActivity = activity;
                // Adds one percent every 100 ms and posts the UI update through the handler; from
                // 0, reaching 80 takes about 8 seconds. An interrupt is only printed and the loop
                // continues.
                while (conversionActivity.progress < 80) {
                    conversionActivity.progress++;

                    conversionActivity.handler.post(new ProgressUpdateRunnable(conversionActivity, 3));

                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                ConversionActivity conversionActivity2 = activity;
                // No delay, and views are set directly, so this branch has to run on the main
                // thread.
                while (conversionActivity2.progress < 100) {
                    conversionActivity2.progress++;
                    conversionActivity2.binding.progressBar.setProgress(conversionActivity2.progress);
                    conversionActivity2.binding.progressText.setText(conversionActivity2.progress + "%");
                }
                break;
        }
    }
}

package app.ui.listeners;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;

/**
 * Started by PlayerActivity.onCreate: sets the listener of the player's next button
 * (ButtonClickListener type 4), with this thread as the target it reads the activity from.
 */
public final class NextButtonThread extends Thread {

    public final PlayerActivity activity;

    public NextButtonThread(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> activity.binding.next.setOnClickListener(new ButtonClickListener(this, 4)));
    }
}

package app.ui.listeners;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;

/**
 * Started by PlayerActivity.onCreate: sets the listener of the player's previous button
 * (PlaybackButtonClickListener's default type), with this thread as the target it reads the
 * activity from.
 */
public final class PreviousButtonThread extends Thread {

    public final PlayerActivity activity;

    public PreviousButtonThread(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> activity.binding.previous.setOnClickListener(new PlaybackButtonClickListener(this, 2)));
    }
}

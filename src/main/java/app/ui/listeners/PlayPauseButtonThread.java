package app.ui.listeners;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;

/**
 * Started by PlayerActivity.onCreate: sets the listener of the player's play/pause button
 * (ActivityClickListener's default kind), with this thread as the target it reads the activity from.
 */
public final class PlayPauseButtonThread extends Thread {

    public final PlayerActivity activity;

    public PlayPauseButtonThread(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> activity.binding.playPause.setOnClickListener(new ActivityClickListener(this, 4)));
    }
}

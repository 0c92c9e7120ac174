package app.ui.listeners;

import android.view.View;

import com.cytazo.music.player.audio8d.sound.converter.R;
import com.cytazo.music.player.audio8d.sound.converter.Service.MusicService;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.NowPlayingBottomFragment;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.SongsMenuActivity;

/**
 * Type 0: the mini player's skip button; type 1: the player's repeat button; any other type: the
 * player's previous button, whose target is the PreviousButtonThread that set it.
 */
public final class PlaybackButtonClickListener
implements View.OnClickListener {

    public final Object target;
    public final int type;

    public PlaybackButtonClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                MusicService musicService = ((NowPlayingBottomFragment) this.target).musicService;
                // Does nothing until the fragment has a MusicService that a player screen set up.
                if (musicService != null && musicService.playbackListener != null) {
                    musicService.playbackListener.playNext();
                }
                break;
            case 1:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                // Repeat is the static flag that playNext and playPrevious read: while it is set
                // the position stays.
                SongsMenuActivity.isRepeatOn = !SongsMenuActivity.isRepeatOn;
                playerActivity.binding.repeat.setImageResource(SongsMenuActivity.isRepeatOn
                        ? R.drawable.repeat_on : R.drawable.repeat_off);
                break;
            default:
                ((PreviousButtonThread) this.target).activity.playPrevious();
                break;
        }
    }
}

/*
 * Handles button clicks for many screens, branching on the type given at construction and casting
 * target to the class that type expects. Types cover going back, routing from the phone-songs
 * screen, mini-player play/pause, shuffle, next track, closing a dialog, opening favourites and
 * accepting the terms. The "ConditionScreenPref" preference links two branches: the default branch
 * writes it when terms are accepted and type 1 reads it to pick the next screen.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.cytazo.music.player.audio8d.sound.converter.R;
import com.cytazo.music.player.audio8d.sound.converter.Service.MusicService;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllConvertedSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllFavouriteActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllPhoneSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.MainActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.NowPlayingBottomFragment;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.SongsMenuActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.Terms_and_Conditions;
import playback.PlaybackListener;

import java.util.Objects;

public final class ButtonClickListener
implements View.OnClickListener {

    /**
     * Cast in onClick to the class the type expects; a mismatch throws ClassCastException.
     */
    public final Object target;
    /**
     * Selects the branch; any value outside 0 to 6 runs the terms-acceptance branch.
     */
    public final int type;

    public ButtonClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Used only by type 2.
        MusicService musicService;
        switch (this.type) {
            case 0:
                AllConvertedSongActivity allConvertedSongActivity = (AllConvertedSongActivity) this.target;
                allConvertedSongActivity.onBackPressed();
                break;
            case 1:
                AllPhoneSongActivity allPhoneSongActivity = (AllPhoneSongActivity) this.target;
                Objects.requireNonNull(allPhoneSongActivity);
                // A missing preference means the terms were never accepted here, so MainActivity
                // opens; any stored string, not just "Accepted", leads to SongsMenuActivity.
                allPhoneSongActivity.startActivity(PreferenceManager.getDefaultSharedPreferences(allPhoneSongActivity)
                        .getString("ConditionScreenPref", null) == null 
                        ? new Intent(allPhoneSongActivity, MainActivity.class)
                        : new Intent(allPhoneSongActivity, SongsMenuActivity.class));
                // Finishing removes the phone-songs screen from the back stack.
                allPhoneSongActivity.finish();
                break;
            case 2:
                NowPlayingBottomFragment nowPlayingBottomFragment = (NowPlayingBottomFragment) this.target;
                musicService = nowPlayingBottomFragment.musicService;
                // With no service, the click does nothing and the icon is left as it is.
                if (musicService != null) {
                    PlaybackListener playbackListener2 = musicService.playbackListener;
                    // The playback listener is cast to PlayerActivity; any other implementation
                    // would throw ClassCastException here.
                    if (playbackListener2 != null) {
                        ((PlayerActivity) playbackListener2).togglePlayPause();
                    }
                    // Read after the toggle so the icon shows the new state: playing gives the
                    // pause icon, stopped gives the play arrow.
                    boolean isCurrentlyPlaying = nowPlayingBottomFragment.musicService.isPlaying();
                    nowPlayingBottomFragment.binding.playPauseMiniplayer.setImageResource(isCurrentlyPlaying ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_play_arrow_black_24dp);
                }
                // Returns instead of breaking; the effect is the same because nothing follows the
                // switch.
                return;
            case 3:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                Objects.requireNonNull(playerActivity);
                // Flips the static SongsMenuActivity.isShuffleOn flag, which every screen
                // shares, and sets the shuffle icon to match.
                if (SongsMenuActivity.isShuffleOn) {
                    // The change applies to later shuffle decisions everywhere, not just on this
                    // player screen.
                    SongsMenuActivity.isShuffleOn = false;
                    playerActivity.binding.shuffle.setImageResource(R.drawable.icon_ionic_ios_shuffle_off);
                } else {
                    SongsMenuActivity.isShuffleOn = true;
                    playerActivity.binding.shuffle.setImageResource(R.drawable.icon_ionic_ios_shuffle_on);
                }
                break;
            case 4:
                // target must be the NextButtonThread that set this listener.
                ((NextButtonThread) this.target).activity.playNext();
                break;
            case 5:
                // This is android.app.AlertDialog, not the androidx dialog the other listener
                // builds, so target must be a platform dialog.
                AlertDialog alertDialog = (AlertDialog) this.target;
                alertDialog.dismiss();
                break;
            case 6:
                SongsMenuActivity songsMenuActivity = (SongsMenuActivity) this.target;
                Objects.requireNonNull(songsMenuActivity);
                songsMenuActivity.startActivity(new Intent(songsMenuActivity, AllFavouriteActivity.class));
                break;
            default:
                Terms_and_Conditions terms_and_Conditions = (Terms_and_Conditions) this.target;
                Objects.requireNonNull(terms_and_Conditions);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so type 1 sees "Accepted" straight away in this process.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(terms_and_Conditions).edit();
                editor.putString("ConditionScreenPref", "Accepted");
                editor.apply();
                terms_and_Conditions.startActivity(new Intent(terms_and_Conditions, MainActivity.class));
                // Finishing keeps the terms screen out of the back stack after acceptance.
                terms_and_Conditions.finish();
                break;
        }
    }
}

/*
 * Handles clicks for several screens, choosing the action from the kind given at construction and
 * casting target to the type that kind expects. Kind 0 on the converted-songs screen either warns
 * with a dialog while the shared player is playing or starts multi-select in the list. Kind 1 goes
 * back from favourites, and kind 2 asks the main screen for storage permissions. Kind 3 swaps the
 * player for the songs menu, and any other kind toggles playback. The listener keeps no state of
 * its own beyond its two final fields.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import app.songs.MenuSongsAdapter;
import androidx.appcompat.app.AlertDialog;
import com.cytazo.music.player.audio8d.sound.converter.Service.MusicService;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllConvertedSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllFavouriteActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.MainActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.SongsMenuActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public final class ActivityClickListener
implements View.OnClickListener {

    /**
     * Held as Object so one listener class can serve different screens; onClick casts it according
     * to kind.
     */
    public final Object target;
    /**
     * Fixed at construction, so each listener instance always takes the same branch.
     */
    public final int kind;

    public ActivityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A target that does not match its kind fails with ClassCastException; kinds other than 0
        // to 3 expect a PlayPauseButtonThread.
        switch (kind) {
            case 0:
                AllConvertedSongActivity allConvertedSongActivity = (AllConvertedSongActivity) this.target;
                Objects.requireNonNull(allConvertedSongActivity);

                // MusicService.mediaPlayer is static and shared by every screen; a null player
                // counts as not playing, so selection starts.
                MediaPlayer mediaPlayer = MusicService.mediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(allConvertedSongActivity);
                    builder.setTitle("Alert");

                    builder.setMessage("Please stop the music first.");

                    // The OK button only closes the dialog, so the user must stop playback and tap
                    // again to enter selection mode.
                    builder.setPositiveButton("Ok", new DismissDialogListener(allConvertedSongActivity));

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Hidden here, as the list switches to selection mode.
                    allConvertedSongActivity.binding.deleteUnselectedIcon.setVisibility(View.GONE);
                    // Puts the adapter into selection mode and turns off showAddToFav before
                    // redrawing the list.
                    MenuSongsAdapter songsAdapter = allConvertedSongActivity.songAdapter;
                    songsAdapter.setSelectionMode(true);
                    songsAdapter.showAddToFav = false;
                    songsAdapter.notifyDataSetChanged();

                    allConvertedSongActivity.songAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                AllFavouriteActivity allFavouriteActivity = (AllFavouriteActivity) this.target;
                allFavouriteActivity.onBackPressed();
                break;
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                Objects.requireNonNull(mainActivity);
                // Write permission is requested when it is not granted; both requests use
                // PERMISSION_REQUEST_CODE.
                if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When both permissions are missing, two separate requests are made in turn,
                    // write first and then read.
                    ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MainActivity.PERMISSION_REQUEST_CODE);
                }
                // The read check and request happen only on API 23 (M) and later; the final check
                // below still reads both permissions on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MainActivity.PERMISSION_REQUEST_CODE);
                    }
                }
                // With both granted already nothing is asked, so it goes on as a granted result does.
                if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Passes an empty permissions array with a single PERMISSION_GRANTED result,
                    // so the handler can read grantResults[0] but gets no permission names.
                    mainActivity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE, new String[0],
                            new int[]{PackageManager.PERMISSION_GRANTED});
                }
                break;
            case 3:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                Objects.requireNonNull(playerActivity);
                playerActivity.startActivity(new Intent(playerActivity, SongsMenuActivity.class));
                // Finishing after the start removes the player from the back stack, so going back
                // from the songs menu does not return to it.
                playerActivity.finish();
                break;
            default:
                // The default kind toggles playback on the activity held by the PlayPauseButtonThread.
                ((PlayPauseButtonThread) this.target).activity.togglePlayPause();
                break;
        }
    }
}

/*
 * Handles two row taps, chosen by mode. Mode 0 removes a menu-list song from favourites and
 * switches the row's favourite views. Any other mode checks whether a phone song already has a
 * converted copy in the public Music directory's 8DPlayer folder. An existing copy is refused with
 * a dialog; otherwise ConversionActivity opens with the song's path and the listing activity
 * closes.
 */
package app.songs;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllPhoneSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.ConversionActivity;

import java.io.File;
import java.util.Objects;

import tasks.RemoveFavoriteTask;

public final class ConversionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final int position;
    /**
     * The row's view holder, cast in onClick to the holder type of the adapter that mode selects.
     */
    public final Object holder;

    public ConversionClickListener(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                MenuSongsAdapter menuSongsAdapter = (MenuSongsAdapter) this.owner;
                MenuSongsAdapter.MenuSongHolder menuSongHolder = (MenuSongsAdapter.MenuSongHolder) this.holder;
                Objects.requireNonNull(menuSongsAdapter);
                new RemoveFavoriteTask(menuSongsAdapter.context, menuSongsAdapter.songs.get(position).path).execute();
                // The views switch right after the task starts, without waiting for the favourite
                // removal to finish.
                menuSongHolder.unFav.setVisibility(View.GONE);
                menuSongHolder.addedToFav.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                AllSongsAdapter allSongsAdapter = (AllSongsAdapter) this.owner;
                AllSongsAdapter.AllSongHolder allSongHolder = (AllSongsAdapter.AllSongHolder) this.holder;
                Objects.requireNonNull(allSongsAdapter);
                // The result is stored in the adapter's convertedPath field and is also read back
                // by the check below. Example: a song named song.mp3 gives <public Music
                // dir>/8DPlayer/song.mp3, because the name is appended as a relative path.
                allSongsAdapter.convertedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator
                        + "8DPlayer/" + new File(allSongsAdapter.songs.get(position).name);
                // A song already converted is not converted again
                if (new File(allSongsAdapter.convertedPath).exists()) {
                    // The row's box is cleared so the refused song no longer shows as picked.
                    allSongHolder.checkBox.setChecked(false);
                    allSongsAdapter.showAlreadyConvertedDialog(new File(allSongsAdapter.convertedPath).getName());
                } else {
                    String path = allSongsAdapter.songs.get(position).path;
                    // The adapter's callback must be an AllPhoneSongActivity; any other type
                    // throws ClassCastException here.
                    Activity activity = (AllPhoneSongActivity) allSongsAdapter.callback;
                    Objects.requireNonNull(activity);
                    Intent intent = new Intent(activity, ConversionActivity.class);
                    intent.putExtra("path", path);
                    // FLAG_ACTIVITY_SINGLE_TOP reuses a ConversionActivity already at the top of
                    // the task. finish() then removes the listing activity from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
                return;
            }
        }
    }
}

/*
 * Handles taps on song rows in two adapters, chosen by mode. Mode 0 reads the row's checkbox to
 * select or deselect a MenuSongsAdapter song in its selectedSongs list. Only one song can be held;
 * a second pick is reverted with a toast. Mode 1 marks a menu song as favourite, and any other
 * mode marks a SimpleSongsAdapter song as favourite, both through AddFavoriteTask. The position is
 * fixed at construction, so it must still index the same song in the adapter's songs list when the
 * tap arrives.
 */
package app.songs;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cytazo.music.player.audio8d.sound.converter.R;

import java.io.File;
import java.util.Iterator;
import java.util.Objects;

import models.SelectedSong;
import tasks.AddFavoriteTask;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object holder;
    public final int position;

    public ItemClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // mode selects the adapter and the action this listener serves
        switch (mode) {
            case 0: {
                MenuSongsAdapter menuSongsAdapter = (MenuSongsAdapter) owner;
                MenuSongsAdapter.MenuSongHolder menuSongHolder = (MenuSongsAdapter.MenuSongHolder) holder;
                Objects.requireNonNull(menuSongsAdapter);
                // This branch does not toggle the box. It reacts to whatever state the box already
                // shows.
                if (menuSongHolder.checkBox.isChecked()) {
                    menuSongHolder.blurView.setVisibility(View.VISIBLE);
                    // A song is added only when selectedSongs is empty, which caps the selection
                    // at one. Example: with row 2 held, checking row 5 unchecks row 5 again, hides
                    // its blur and shows the toast.
                    if (menuSongsAdapter.selectedSongs.size() == 0) {
                        // The stored position is what DeleteFileListener later uses to remove the
                        // row from songs.
                        menuSongsAdapter.selectedSongs.add(new SelectedSong(position, new File(menuSongsAdapter.songs.get(position).path)));
                    } else {
                        Log.d("ViewHolderTag", "onBindViewHolder: " + menuSongsAdapter.selectedSongs.size());
                        menuSongHolder.blurView.setVisibility(View.GONE);
                        menuSongHolder.checkBox.setChecked(false);
                        Toast.makeText(menuSongsAdapter.context, "Multiple selection is not available!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    menuSongHolder.blurView.setVisibility(View.GONE);
                    // Every entry whose file path equals this row's path is dropped.
                    // iterator.remove() lets entries be removed during the loop without
                    // ConcurrentModificationException.
                    Iterator<SelectedSong> iterator = menuSongsAdapter.selectedSongs.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().file.getAbsolutePath().equals(menuSongsAdapter.songs.get(position).path)) {
                            iterator.remove();
                            menuSongHolder.blurView.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            }
            case 1: {
                MenuSongsAdapter menuSongsAdapter = (MenuSongsAdapter) owner;
                MenuSongsAdapter.MenuSongHolder menuSongHolder = (MenuSongsAdapter.MenuSongHolder) holder;
                Objects.requireNonNull(menuSongsAdapter);
                // The row switches to its favourite look before AddFavoriteTask runs, so the
                // change shows at once.
                menuSongHolder.addedToFav.setVisibility(View.GONE);
                menuSongHolder.unFav.setVisibility(View.VISIBLE);
                // The task gets the path, name, artist and album of songs[position], read four
                // times from the same list entry.
                new AddFavoriteTask(menuSongsAdapter.context, menuSongsAdapter.songs.get(position).path, menuSongsAdapter.songs.get(position).name, menuSongsAdapter.songs.get(position).artist, menuSongsAdapter.songs.get(position).album).execute();
                return;
            }
            // Any mode other than 0 or 1 treats owner as a SimpleSongsAdapter. That row shows a
            // filled favourite icon instead of switching between two views.
            default: {
                SimpleSongsAdapter simpleSongsAdapter = (SimpleSongsAdapter) owner;
                SimpleSongsAdapter.SimpleSongHolder simpleSongHolder = (SimpleSongsAdapter.SimpleSongHolder) holder;
                Objects.requireNonNull(simpleSongsAdapter);
                simpleSongHolder.addedToFav.setImageResource(R.drawable.fav_icon);
                new AddFavoriteTask(simpleSongsAdapter.context, simpleSongsAdapter.songs.get(position).path, simpleSongsAdapter.songs.get(position).name, simpleSongsAdapter.songs.get(position).artist, simpleSongsAdapter.songs.get(position).album).execute();
                return;
            }
        }
    }
}

/*
 * Handles row and button taps in the song adapters, chosen by mode. Mode 0 toggles a
 * MenuSongsAdapter row's checkbox itself and keeps selectedSongs at one entry at most. Mode 1 is
 * the delete action: with nothing selected it leaves selection mode; otherwise it asks for
 * confirmation and hands the first selected file to DeleteFileListener. Any other mode removes a
 * FavSongsAdapter song from favourites and from the list.
 */
package app.songs;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cytazo.music.player.audio8d.sound.converter.R;

import java.io.File;
import java.util.Iterator;
import java.util.Objects;

import models.SelectedSong;
import tasks.RemoveFavoriteTask;

public final class SelectionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object holder;
    public final int position;

    public SelectionClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // mode selects the adapter and the action this listener serves
        switch (this.mode) {
            case 0: {
                MenuSongsAdapter menuSongsAdapter = (MenuSongsAdapter) owner;
                MenuSongsAdapter.MenuSongHolder menuSongHolder = (MenuSongsAdapter.MenuSongHolder) holder;
                Objects.requireNonNull(menuSongsAdapter);
                // Unlike ItemClickListener, this branch flips the box itself. A checked row is
                // cleared and its path removed from selectedSongs; an unchecked row is checked and
                // added.
                if (menuSongHolder.checkBox.isChecked()) {
                    menuSongHolder.blurView.setVisibility(View.GONE);
                    menuSongHolder.checkBox.setChecked(false);
                    Iterator<SelectedSong> iterator = menuSongsAdapter.selectedSongs.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().file.getAbsolutePath().equals(menuSongsAdapter.songs.get(position).path)) {
                            iterator.remove();
                            menuSongHolder.blurView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    menuSongHolder.blurView.setVisibility(View.VISIBLE);
                    menuSongHolder.checkBox.setChecked(true);
                    menuSongHolder.blurView.setVisibility(View.VISIBLE);
                    // The row is kept only if selectedSongs was empty. Otherwise the box and blur
                    // are reverted and a toast refuses the second pick, so the selection never
                    // exceeds one song.
                    if (menuSongsAdapter.selectedSongs.size() == 0) {
                        menuSongsAdapter.selectedSongs.add(new SelectedSong(position, new File(menuSongsAdapter.songs.get(position).path)));
                    } else {
                        Log.d("ViewHolderTag", "onBindViewHolder: " + menuSongsAdapter.selectedSongs.size());
                        menuSongHolder.blurView.setVisibility(View.GONE);
                        menuSongHolder.checkBox.setChecked(false);
                        Toast.makeText(menuSongsAdapter.context, "Multiple selection is not available!", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 1: {
                MenuSongsAdapter menuSongsAdapter = (MenuSongsAdapter) owner;
                MenuSongsAdapter.MenuSongHolder menuSongHolder = (MenuSongsAdapter.MenuSongHolder) holder;
                // Pressing delete with nothing selected just leaves selection mode. The delete
                // buttons switch back, showAddToFav is set again, and notifyDataSetChanged rebinds
                // every row.
                if (menuSongsAdapter.selectedSongs.size() == 0) {
                    Toast.makeText(menuSongsAdapter.context, "no files selected!", Toast.LENGTH_SHORT).show();
                    menuSongsAdapter.deleteSelectedButton.setVisibility(View.GONE);
                    menuSongsAdapter.deleteUnselectedButton.setVisibility(View.VISIBLE);
                    menuSongsAdapter.setSelectionMode(false);
                    menuSongsAdapter.showAddToFav = true;
                    menuSongsAdapter.notifyDataSetChanged();
                    menuSongsAdapter.deleteSelectedButton.setVisibility(View.GONE);
                } else {
                    // Only the first selected song is offered; the selection branches in this file
                    // and in ItemClickListener admit one song at a time.
                    File file = menuSongsAdapter.selectedSongs.get(0).file;
                    AlertDialog.Builder builder = new AlertDialog.Builder(menuSongsAdapter.context);
                    builder.setTitle("Delete");
                    builder.setMessage("Are you sure you want to delete " + file.getName() + " ?");
                    // DeleteFileListener removes the selected song, file and row, as the selection
                    // holds them
                    builder.setPositiveButton("Delete", new DeleteFileListener(menuSongsAdapter, position, file, menuSongHolder));
                    // Cancel only closes the dialog, so the selection, the file and the row stay
                    // unchanged.
                    builder.setNegativeButton("Cancel", DismissListener.instance);
                    builder.show();
                }
                return;
            }
            default: {
                FavSongsAdapter favSongsAdapter = (FavSongsAdapter) owner;
                FavSongsAdapter.FavSongHolder favSongHolder = (FavSongsAdapter.FavSongHolder) holder;
                Objects.requireNonNull(favSongsAdapter);
                favSongHolder.addedToFav.setImageResource(R.drawable.fav_icon);
                // The favourite entry is removed in the background while the row leaves songs at
                // once. notifyDataSetChanged rebinds all rows so their listeners get fresh
                // positions. Example: removing position 1 of three songs moves the old position 2
                // to 1.
                new RemoveFavoriteTask(favSongsAdapter.context, favSongsAdapter.songs.get(position).path).execute();
                favSongsAdapter.songs.remove(position);
                favSongsAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Builds the delete-action listener directly, always in mode 1, for the given menu adapter,
     * row and holder.
     */
    public SelectionClickListener(MenuSongsAdapter menuSongsAdapter, int position, MenuSongsAdapter.MenuSongHolder menuSongHolder) {
        this.mode = 1;
        this.owner = menuSongsAdapter;
        this.position = position;
        this.holder = menuSongHolder;
    }
}

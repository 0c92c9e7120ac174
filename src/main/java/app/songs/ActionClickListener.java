/*
 * Passes a tapped row's position to its adapter's callback. Mode 0 calls onSongClick on a
 * MenuSongsAdapter, and any other mode calls onFavouriteSongClick on a FavSongsAdapter.
 */
package app.songs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final int position;

    public ActionClickListener(RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Every mode except 0 comes here, so owner must be a FavSongsAdapter; any other
            // adapter throws ClassCastException at the cast.
            default: {
                FavSongsAdapter favSongsAdapter = (FavSongsAdapter) this.owner;
                favSongsAdapter.callback.onFavouriteSongClick(position);
                break;
            }
            case 0: {
                MenuSongsAdapter menuSongsAdapter = (MenuSongsAdapter) this.owner;
                menuSongsAdapter.callback.onSongClick(position);
            }
        }
    }
}

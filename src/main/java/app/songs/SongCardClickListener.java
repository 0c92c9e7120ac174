/*
 * Forwards a card tap to the simple song list's callback as onSongClick, passing the position
 * captured when the row was bound.
 */
package app.songs;

import android.view.View;

public class SongCardClickListener implements View.OnClickListener {
    public final int position;

    public final SimpleSongsAdapter adapter;

    @Override
    public void onClick(View v) {
        this.adapter.callback.onSongClick(this.position);
    }

    public SongCardClickListener(SimpleSongsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}

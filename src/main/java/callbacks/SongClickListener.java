package callbacks;

/**
 * Told which song of a list was tapped.
 */
public interface SongClickListener {
    void onSongClick(int position);
}

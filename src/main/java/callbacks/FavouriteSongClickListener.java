package callbacks;

/**
 * Told which favourite of a list was tapped.
 */
public interface FavouriteSongClickListener {
    void onFavouriteSongClick(int position);
}

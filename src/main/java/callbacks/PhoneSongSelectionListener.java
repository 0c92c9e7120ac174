package callbacks;

/**
 * Marks the phone-song screen; its users cast it to that screen.
 */
public interface PhoneSongSelectionListener extends SongSelectionListener {
}

package callbacks;

/**
 * Marks the screen that owns a song list; its users cast it to that screen.
 */
public interface ConvertedSongsListener {
}

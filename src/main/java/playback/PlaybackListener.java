package playback;

/**
 * What MusicService calls back on the screen that plays its list (PlayerActivity).
 */
public interface PlaybackListener {

    void playNext();
}

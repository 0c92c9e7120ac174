package media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import models.SongItem;

/**
 * Lists the audio files of one folder as songs.
 */
public class SongScanner {
    public final Context context;

    public SongScanner(Context context) {
        this.context = context;
    }

    /**
     * The audio files directly inside the folder, named by file name, with the artist and duration
     * the file's metadata gives (null when it cannot be read). Empty when the folder is missing.
     */
    public ArrayList<SongItem> scanFolder(String path) {
        ArrayList<SongItem> songs = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files == null) {
            return songs;
        }
        for (File file : files) {
            if (!file.isFile() || !file.getName().toLowerCase().matches(".*\\.(mp3|wav|m4a|aac|ogg|flac)")) {
                continue;
            }
            SongItem song = new SongItem(file.getAbsolutePath(), file.getName(), null, null);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                song.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                song.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
            } catch (Exception e) {
                Log.d("SongScanner", "scanFolder: " + e);
            }
            songs.add(song);
        }
        return songs;
    }
}

// Stand-in for Android's MediaStore provider (authority "media"), which Robolectric lacks.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The audio files under external storage as audio rows (_id, _display_name, artist, duration,
 * _data), found anew on each query; artist and duration come from MediaMetadataRetriever. Row uris
 * end with the _id; the only selection understood is "_data=?". Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {"_id", "_display_name", "artist", "duration", "_data"};
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "ogg", "flac", "aac");

    /**
     * File path to row id; a file keeps its id while this provider lives.
     */
    private final Map<String, Long> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan(Environment.getExternalStorageDirectory());
        // Robolectric keeps the public folders apart from the storage root, where Android nests them
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        for (String path : select(uri, selection, selectionArgs)) {
            File file = new File(path);
            if (!file.isFile()) {
                continue;
            }
            String artist = null;
            String duration = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
            } catch (Exception e) {
                // an unreadable file keeps unknown tags
            }
            cursor.newRow().add("_id", rows.get(path)).add("_display_name", file.getName())
                    .add("artist", artist).add("duration", duration != null ? Long.parseLong(duration) : 0)
                    .add("_data", path);
        }
        return cursor;
    }

    /**
     * Registers the file given by _data, or by relative_path and _display_name under external
     * storage.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        if (path == null) {
            path = new File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path")
                    + File.separator + values.getAsString("_display_name")).getPath();
        }
        return ContentUris.withAppendedId(uri, register(path));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> paths = select(uri, selection, selectionArgs);
        String newPath = values.getAsString("_data");
        for (String path : paths) {
            if (newPath != null) {
                rows.put(newPath, rows.remove(path));
            }
        }
        return paths.size();
    }

    /**
     * Deletes the rows and their files.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> paths = select(uri, selection, selectionArgs);
        for (String path : paths) {
            new File(path).delete();
            rows.remove(path);
        }
        return paths.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private long register(String path) {
        if (!rows.containsKey(path)) {
            rows.put(path, nextId++);
        }
        return rows.get(path);
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                scan(file);
            } else if (AUDIO.contains(name.substring(name.lastIndexOf('.') + 1))) {
                register(file.getPath());
            }
        }
    }

    /**
     * The paths of the rows that the uri's id (when it ends with one) and the selection name.
     */
    private List<String> select(Uri uri, String selection, String[] selectionArgs) {
        if (selection != null && !selection.replace(" ", "").equals("_data=?")) {
            throw new IllegalArgumentException("Unsupported selection: " + selection);
        }
        String last = uri.getLastPathSegment();
        long id = last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, Long> row : rows.entrySet()) {
            if ((id == -1 || row.getValue() == id) && (selection == null || row.getKey().equals(selectionArgs[0]))) {
                paths.add(row.getKey());
            }
        }
        return paths;
    }
}

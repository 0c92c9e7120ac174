package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cytazo.music.player.audio8d.sound.converter.Databases.Database.FavoriteDatabase;

import models.SongItem;

/**
 * Stores one song in the favourites table off the main thread; a song already there is replaced.
 */
public class AddFavoriteTask extends AsyncTask<String, Void, Void> {
    public final Context context;
    public final SongItem song = new SongItem();

    public AddFavoriteTask(Context context, String path, String name, String artist, String album) {
        this.context = context;
        song.path = path;
        song.name = name;
        song.artist = artist;
        song.album = album;
    }

    @Override
    public Void doInBackground(String... params) {
        FavoriteDatabase.getInstance(context).getFavoriteDao().insert(song);
        return null;
    }
}

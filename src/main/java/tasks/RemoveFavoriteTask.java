package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cytazo.music.player.audio8d.sound.converter.Databases.Database.FavoriteDatabase;

/**
 * Takes the song with this path out of the favourites table off the main thread.
 */
public class RemoveFavoriteTask extends AsyncTask<String, Void, Void> {
    public final Context context;
    public final String path;

    public RemoveFavoriteTask(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public Void doInBackground(String... params) {
        FavoriteDatabase.getInstance(context).getFavoriteDao().deleteByPath(path);
        return null;
    }
}

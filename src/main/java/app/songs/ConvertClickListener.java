/*
 * Handles a tap on a song row. It builds the converted file's path from the song name under the
 * public Music folder, then either warns that the file already exists or opens the conversion
 * screen with the song's path and closes the current activity.
 */
package app.songs;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllPhoneSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.ConversionActivity;

import java.io.File;
import java.util.Objects;


public class ConvertClickListener implements View.OnClickListener {
    public final int position;

    public final AllSongsAdapter adapter;

    @Override
    public void onClick(View v) {
        // Example: a song named song.mp3 gives <Music folder>/8DPlayer/song.mp3. The result is
        // stored on the adapter, so the log at the end reads it in both branches.
        this.adapter.convertedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "8DPlayer/" + new File(this.adapter.songs.get(this.position).name);
        // an already converted file is reported instead of being converted again
        if (new File(this.adapter.convertedPath).exists()) {
            this.adapter.showAlreadyConvertedDialog(new File(this.adapter.convertedPath).getName());
        } else {
            String path = this.adapter.songs.get(this.position).path;
            // Throws ClassCastException if the adapter's callback is not the song-list activity.
            Activity activity = (AllPhoneSongActivity) this.adapter.callback;
            Objects.requireNonNull(activity);
            Intent intent = new Intent(activity, ConversionActivity.class);
            intent.putExtra("path", path);
            // SINGLE_TOP reuses a ConversionActivity that is already on top instead of stacking
            // another; finishing this activity drops the list from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
        Log.d("onBindViewHolder", "onBindViewHolder: " + this.adapter.convertedPath);
    }

    public ConvertClickListener(AllSongsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}

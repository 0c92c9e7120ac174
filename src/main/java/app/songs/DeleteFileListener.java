package app.songs;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllConvertedSongActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import tasks.RemoveFavoriteTask;

/**
 * Positive button of the delete dialog. It deletes the file through MediaStore, drops its
 * favourite entry and resets the adapter's selection state
 */
public final class DeleteFileListener implements DialogInterface.OnClickListener {
    public final MenuSongsAdapter adapter;
    public final int position;
    public final File file;
    public final MenuSongsAdapter.MenuSongHolder holder;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MenuSongsAdapter menuSongsAdapter = this.adapter;
        // Throws ClassCastException if menuListener is any other kind of listener
        AllConvertedSongActivity allConvertedSongActivity = (AllConvertedSongActivity) menuSongsAdapter.menuListener;
        Objects.requireNonNull(allConvertedSongActivity);
        String absolutePath = file.getAbsolutePath();
        // Find the MediaStore entry of the file, registering the file if it has none
        Cursor cursor = allConvertedSongActivity.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ",
                new String[]{absolutePath}, null);
        Uri uri;
        // The first matching row's _id becomes the content URI, e.g. id 42 gives the external
        // audio URI with "/42" appended
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (file.exists()) {
            // From API 29 the row is inserted for the file's own path with is_pending=1, which
            // hides it from other apps. It is then made visible by setting is_pending back to 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = allConvertedSongActivity.getContentResolver();
                Uri contentUri = MediaStore.Audio.Media.getContentUri("external_primary");
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", file.getName());
                contentValues.put("mime_type", "audio/mpeg");
                contentValues.put("_data", absolutePath);
                contentValues.put("is_pending", 1);
                uri = contentResolver.insert(contentUri, contentValues);
                contentValues.clear();
                contentValues.put("is_pending", 0);
                if (uri != null) {
                    contentResolver.update(uri, contentValues, null, null);
                }
            } else {
                // Below API 29 the row is registered by its filesystem path in _data
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                uri = allConvertedSongActivity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } else {
            // A file that is neither indexed nor present gives no URI. Only a toast is shown, but
            // the list update below still runs
            uri = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (uri == null) {
            Toast.makeText(allConvertedSongActivity, "null", Toast.LENGTH_SHORT).show();
        } else {
            ActivityResultLauncher<IntentSenderRequest> activityLauncher = allConvertedSongActivity.activityLauncher;
            ContentResolver contentResolver = allConvertedSongActivity.getContentResolver();
            try {
                // For entries owned by another app, delete throws SecurityException instead of
                // returning
                contentResolver.delete(uri, null, null);
            }
            catch (SecurityException securityException) {
                // Ask the user for permission to delete a file this app does not own
                PendingIntent pendingIntent;
                // API 30+ asks the system for a delete request. API 29 uses the action carried by
                // RecoverableSecurityException. Older versions and other exceptions are told the
                // file was not deleted, and the song stays
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(uri);
                    pendingIntent = MediaStore.createDeleteRequest(contentResolver, uris);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && securityException instanceof RecoverableSecurityException) {
                    pendingIntent = ((RecoverableSecurityException) securityException).getUserAction().getActionIntent();
                } else {
                    pendingIntent = null;
                }
                if (pendingIntent != null) {
                    IntentSender intentSender = pendingIntent.getIntentSender();
                    activityLauncher.launch(new IntentSenderRequest(intentSender, null, 0, 0), null);
                } else {
                    Toast.makeText(allConvertedSongActivity, "Could not delete " + file.getName(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Runs when the delete succeeded or is waiting for the user's answer
            new RemoveFavoriteTask(allConvertedSongActivity, file.getAbsolutePath()).execute();
        }
        // The selected song's own row leaves the list. remove(0) needs at least one selected song;
        // the dialog is only built when selectedSongs is not empty
        menuSongsAdapter.songs.remove(menuSongsAdapter.selectedSongs.get(0).position);
        menuSongsAdapter.selectedSongs.remove(0);
        menuSongsAdapter.notifyDataSetChanged();
        // 8 is View.GONE and 0 is View.VISIBLE
        menuSongsAdapter.deleteSelectedButton.setVisibility(View.GONE);
        menuSongsAdapter.deleteUnselectedButton.setVisibility(View.VISIBLE);
        menuSongsAdapter.setSelectionMode(false);
        menuSongsAdapter.showAddToFav = true;
        menuSongsAdapter.notifyDataSetChanged();
        menuSongsAdapter.deleteSelectedButton.setVisibility(View.GONE);
        holder.blurView.setVisibility(View.GONE);
    }

    public DeleteFileListener(MenuSongsAdapter menuSongsAdapter, int position, final File file, final MenuSongsAdapter.MenuSongHolder menuSongHolder) {
        this.adapter = menuSongsAdapter;
        this.position = position;
        this.file = file;
        this.holder = menuSongHolder;
    }
}

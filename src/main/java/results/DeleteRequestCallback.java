package results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllConvertedSongActivity;

/**
 * Answer to the system's delete request for a converted song: the list is scanned again, so it
 * shows what is really left in the folder.
 */
public class DeleteRequestCallback implements ActivityResultCallback<ActivityResult> {
    public final AllConvertedSongActivity activity;

    public DeleteRequestCallback(AllConvertedSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        activity.new ConvertedSongsLoader().execute();
    }
}

/*
 * Robolectric tests for the phone-songs screen, plus static helpers that PlayerTest also uses. A
 * test writes real audio files into external storage with an ffmpeg process, so an ffmpeg
 * executable must be on the path, and registers each file's artist with the shadow retriever.
 * openPhoneSongs builds the screen and blocks in await until its progress bar is gone, which marks
 * the end of loading. rows then reads the visible list as sorted "name|artist" strings.
 * MediaStoreProvider is registered before every test so the screen's media-store queries have a
 * provider to reach.
 */
package com.cytazo.music.player.audio8d.sound.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllPhoneSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.MainActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.SongsMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PhoneSongsTest {

    @Before
    public void registerMediaStore() {
        // Registering under the "media" authority makes MediaStore content URIs resolve to this
        // provider inside Robolectric.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Seconds of a 440 Hz tone made by ffmpeg at path under external storage; the artist is what
     * the retriever reports for it.
     */
    static File audio(String path, int seconds, String artist) throws Exception {
        // The path is relative to the external storage root, e.g. "Download/sea/Ocean.wav" becomes
        // that file under the root.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates nested parents such as Download/sea, which ffmpeg does not create itself.
        file.getParentFile().mkdirs();
        // lavfi's sine source produces the tone; -nostdin stops ffmpeg waiting on console input,
        // and inheritIO sends its error output into the test log.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=" + seconds, file.getPath()).inheritIO().start();
        // A non-zero exit code means no usable file, so the test fails here rather than later in
        // the list.
        assertEquals(0, ffmpeg.waitFor());
        // The shadow retriever does not read file contents, so the artist the screen shows must be
        // registered per path.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        return file;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 60 seconds of wall time, idling the main looper on each pass so results
        // posted from background work reach the views.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold once the time is up.
        assertTrue(done.getAsBoolean());
    }

    static AllPhoneSongActivity openPhoneSongs() throws InterruptedException {
        AllPhoneSongActivity activity = Robolectric.buildActivity(AllPhoneSongActivity.class).setup().get();
        // The progress bar turning GONE is the signal that the scan has finished and the list is
        // filled.
        await(() -> activity.binding.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * "name|artist" of each row shown.
     */
    static List<String> rows(AllPhoneSongActivity activity) {
        // Lets filtering and layout work posted by a search change run before the children are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.binding.allSongsRecyclerview;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.song_name)).getText() + "|" + ((TextView) row.findViewById(R.id.artist_name)).getText());
        }
        // Natural-order sort makes the comparison independent of the order the screen lists songs
        // in.
        rows.sort(null);
        return rows;
    }

    @Test
    public void listsEveryAudioFileAndSearchKeepsMatchingNames() throws Exception {
        audio("Music/Calm Beat.mp3", 1, "Ann");
        audio("Download/sea/Ocean.wav", 1, "Bob");
        AllPhoneSongActivity activity = openPhoneSongs();
        // A row's name is the file name including its extension; the artist comes from the
        // retriever metadata.
        assertEquals(Arrays.asList("Calm Beat.mp3|Ann", "Ocean.wav|Bob"), rows(activity));

        // "bEAT" still matches "Calm Beat.mp3", so the search ignores case and matches part of the
        // name.
        activity.binding.edSearch.setText("bEAT");
        assertEquals(Arrays.asList("Calm Beat.mp3|Ann"), rows(activity));
        activity.binding.edSearch.setText("");
        assertEquals(Arrays.asList("Calm Beat.mp3|Ann", "Ocean.wav|Bob"), rows(activity));
    }

    @Test
    public void noAudioAsksToCheckStoragePermission() throws Exception {
        // No files are created, so the scan finds nothing and the screen shows the permission hint
        // instead of rows.
        AllPhoneSongActivity activity = openPhoneSongs();
        assertEquals(View.VISIBLE, activity.binding.statusText.getVisibility());
        assertEquals("No audio file found, please check external storage permission of app.", activity.binding.statusText.getText().toString());
    }

    @Test
    public void backOpensMainScreenUntilConditionScreenPrefIsStored() throws Exception {
        // With no ConditionScreenPref stored, back leads to the main screen.
        AllPhoneSongActivity activity = openPhoneSongs();
        activity.binding.backButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // commit() writes synchronously, so the next screen reads the stored key.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ConditionScreenPref", "done").commit();
        // A new screen instance is needed because the preference is read at that point and not by
        // the earlier instance.
        activity = openPhoneSongs();
        activity.binding.backButton.performClick();
        assertEquals(SongsMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

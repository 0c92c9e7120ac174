/*
 * Drives the song conversion flow end to end under Robolectric; each test first registers
 * MediaStoreProvider under the media authority and creates the Music/8DPlayer output folder. One
 * test taps a phone song, follows the intent to ConversionActivity and steps the main looper task
 * by task to watch the percentage climb to 100%. It then checks the written MP3 with the ffprobe
 * command-line tool, and tests the exits from the finished screen. The others check that a song
 * already in the output folder only raises alerts, and that an unreadable file ends in a failure
 * dialog with nothing written.
 */
package com.cytazo.music.player.audio8d.sound.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllPhoneSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.ConversionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class ConversionFlowTest {

    /**
     * The tests assert the exact listing of this folder, so only what a test puts there may be in
     * it.
     */
    private final File converted = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "8DPlayer");

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        converted.mkdirs();
    }

    @Test
    public void tapOnSongConvertsItTo8DMp3() throws Exception {
        File song = PhoneSongsTest.audio("Download/tone.mp3", 6, "Ann");
        AllPhoneSongActivity list = PhoneSongsTest.openPhoneSongs();
        PhoneSongsTest.rows(list);
        // Clicking the row for tone.mp3 must start the conversion screen with the file's path and
        // finish the list.
        list.binding.allSongsRecyclerview.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(song.getPath(), intent.getStringExtra("path"));
        assertTrue(list.isFinishing());

        ConversionActivity activity = Robolectric.buildActivity(ConversionActivity.class, intent).setup().get();
        // Back during a conversion must be refused with a toast, and the activity must stay open.
        activity.onBackPressed();
        assertEquals("Please wait until your file is not converted!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // one main-thread task at a time, noting the progress text after each
        List<String> shown = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs until the completion dialog appears or 60 seconds pass; an idle looper means the
        // background work has posted nothing yet, so the loop sleeps briefly instead of spinning.
        for (long end = System.currentTimeMillis() + 60000; ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end; ) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
                // Recording after every task, not only at the end, lets the test catch an
                // intermediate value such as 37%.
                shown.add(activity.binding.progressText.getText().toString());
            }
        }
        // At least one value from 1% to 99% must appear, showing that progress was reported during
        // the conversion and not only set at the end; the failure message lists every text seen.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("[1-9][0-9]?%")));
        assertEquals("100%", shown.get(shown.size() - 1));
        assertEquals(100, activity.binding.progressBar.getProgress());

        // The output name is the input's base name plus _8D and .mp3, so tone.mp3 becomes
        // tone_8D.mp3.
        File output = new File(converted, "tone_8D.mp3");
        // Needs an ffprobe executable on the PATH; it prints codec name, channel count and
        // duration, one value per line with no keys.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,channels:format=duration",
                "-of", "default=nw=1:nk=1", output.getPath()).start();
        String[] probe = new String(ffprobe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().split("\n");
        // the mono tone comes out stereo through the pulsator
        assertArrayEquals(new String[]{"mp3", "2"}, new String[]{probe[0], probe[1]});
        // The 6-second input must give 6.0 ± 0.3 seconds of output.
        assertEquals(6.0, Double.parseDouble(probe[2]), 0.3);

        // Once the conversion is done, back is no longer blocked and leads to
        // AllPhoneSongActivity.
        activity.onBackPressed();
        assertEquals(AllPhoneSongActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the next started activity is checked.
        looper.idle();
        assertEquals(AllPhoneSongActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void songAlreadyInConvertedFolderShowsAlertAndConvertsNothing() throws Exception {
        File song = PhoneSongsTest.audio("Download/tone.mp3", 1, "Ann");
        // A file with the same name in the output folder is what marks the song as already
        // converted.
        Files.copy(song.toPath(), new File(converted, "tone.mp3").toPath());
        AllPhoneSongActivity list = PhoneSongsTest.openPhoneSongs();
        PhoneSongsTest.rows(list);
        View row = list.binding.allSongsRecyclerview.getChildAt(0);

        row.performClick();
        AlertDialog cardAlert = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the row shows this alert instead of starting a conversion.
        assertEquals("This file tone.mp3 is already converted and exists in external storage.", shadowOf(cardAlert).getMessage().toString());

        CheckBox checkBox = row.findViewById(R.id.checkbox);
        // The checkbox path must open a new alert of its own and leave the box unchecked.
        checkBox.performClick();
        assertNotSame(cardAlert, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(checkBox.isChecked());

        // No activity may start, and the folder must still hold only the copied file.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertArrayEquals(new String[]{"tone.mp3"}, converted.list());
    }

    @Test
    public void unreadableInputSaysConversionFailedAndWritesNoFile() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.mp3");
        // Text bytes under an .mp3 name pass the name check but cannot be decoded as audio.
        Files.write(broken.toPath(), "not audio".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent().putExtra("path", broken.getPath());
        Robolectric.buildActivity(ConversionActivity.class, intent).setup();
        // Polls until the failure dialog appears.
        PhoneSongsTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Conversion failed: this file could not be converted.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No partial output file may remain after the failure.
        assertArrayEquals(new String[0], converted.list());
    }
}

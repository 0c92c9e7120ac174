/*
 * Robolectric tests for PlayerActivity working with MusicService, and for the songs menu's mini
 * player that controls the same service. setUp builds three SongItems lasting 125000, 126000 and
 * 127000 ms and registers matching media info so ShadowMediaPlayer can prepare each path. open()
 * does the host's part: it creates the service, answers bind requests with its binder, delivers
 * the start command between the activity's create and start, then waits until all three control
 * buttons have listeners. The static MusicService.mediaPlayer and the menu's shuffle and repeat
 * flags outlive a test, so tearDown resets them along with the cover map. ArtRetriever supplies
 * embedded cover bytes that the stock shadow lacks.
 */
package com.cytazo.music.player.audio8d.sound.converter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytazo.music.player.audio8d.sound.converter.Service.MusicService;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.SongsMenuActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.SongItem;
import databinding.PlayerBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTest.ArtRetriever.class)
public class PlayerTest {

    /** Android reads a file's embedded picture; Robolectric's retriever has no such data. */
    @Implements(MediaMetadataRetriever.class)
    public static class ArtRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Static, so every retriever instance sees covers put in by a test; tearDown clears it.
         */
        static final Map<String, byte[]> ART = new HashMap<>();
        /**
         * Remembered from setDataSource so getEmbeddedPicture can look up the cover of the file
         * last set.
         */
        private String path;

        @Implementation
        protected void setDataSource(String path) {
            // Calling super keeps the base shadow's registered metadata, such as artist, working
            // for this path.
            super.setDataSource(path);
            this.path = path;
        }

        @Implementation
        protected byte[] getEmbeddedPicture() {
            // Paths without an entry give null, as for a file with no embedded picture.
            return ART.get(path);
        }
    }

    /** An 8x8 PNG in one colour, 0xC82020. */
    static final String RED_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4oaCAFTEMLQkA9D9CAVHNoM4AAAAASUVORK5CYII=";

    final Application app = RuntimeEnvironment.getApplication();
    final ArrayList<SongItem> songs = new ArrayList<>();
    /**
     * Set by open() and read by tests, e.g. to check its playbackListener.
     */
    MusicService service;
    /**
     * Kept so tests can drive the player's lifecycle after open(), such as pause, stop and
     * destroy.
     */
    ActivityController<PlayerActivity> controller;

    @Before
    public void setUp() {
        for (int i = 0; i < 3; i++) {
            String path = "/storage/emulated/0/Music/8D/song" + i + ".mp3";
            // Duration is a string of milliseconds; song 1 gets "126000".
            songs.add(new SongItem(path, "Song " + i, String.valueOf(125000 + i * 1000), "Artist " + i));
            // MediaInfo gives the same duration in ms and a preparation delay of 0, so prepare
            // completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)),
                    new ShadowMediaPlayer.MediaInfo(125000 + i * 1000, 0));
        }
        // As on Android, unbinding does not report a lost service.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @After
    public void tearDown() {
        // Without this, the next test would find this test's player already set.
        MusicService.mediaPlayer = null;
        SongsMenuActivity.isShuffleOn = false;
        SongsMenuActivity.isRepeatOn = false;
        ArtRetriever.ART.clear();
    }

    static void idleFor(long seconds) {
        // Advances the main looper's clock, running every task due in that span, such as periodic
        // seek bar updates or a song's completion.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static int iconOf(ImageView view) {
        // The resource id the drawable was inflated from, which identifies which icon a button
        // shows.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    int notificationIcon() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Reads notification id 1 and its small icon so play and pause state can be checked in the
        // notification too.
        return shadowOf(manager).getNotification(1).getSmallIcon().getResId();
    }

    /** Opens the player with a list screen's extras and does the host's part for MusicService. */
    PlayerActivity open(Intent intent) throws InterruptedException {
        service = Robolectric.setupService(MusicService.class);
        // Any bindService to this component now gets the service's binder, as the system would
        // deliver it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        // Only create runs here, so the start command can be delivered before start and resume.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        // As on Android, the start command arrives before the bind is answered.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        PlayerActivity activity = controller.start().resume().get();
        PlayerBinding b = activity.binding;
        // All three buttons having listeners is taken as the point from which clicks in the tests
        // take effect.
        PhoneSongsTest.await(() -> b.playPause.hasOnClickListeners() && b.next.hasOnClickListeners()
                && b.previous.hasOnClickListeners());
        return activity;
    }

    Intent fromConverted(int position) {
        // Extras in the form the converted-songs screens send, as SongListsTest checks.
        return new Intent(app, PlayerActivity.class).putExtra("song_position", position)
                .putParcelableArrayListExtra("convertedMusicFiles", songs);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void playerPlaysTheChosenFavouriteAndItsControlsWork() throws Exception {
        // Only song 1 gets a cover; its bytes are the PNG above.
        ArtRetriever.ART.put(songs.get(1).path, Base64.decode(RED_PNG, Base64.DEFAULT));
        PlayerActivity activity = open(new Intent(app, PlayerActivity.class)
                .putExtra("onFavoriteSongClick", 1).putExtra("fav", "fav")
                .putParcelableArrayListExtra("favoriteMusicFiles", songs));
        PlayerBinding b = activity.binding;

        assertEquals("Song 1", text(b.songName));
        assertEquals("Artist 1", text(b.artistName));
        // Shows the zero-based position over the list size: position 1 of 3 songs gives "1/3".
        assertEquals("1/3", text(b.menuButton));
        // 126000 ms is 126 s, which is 2 minutes and 6 seconds.
        assertEquals("2:06", text(b.durationTotal));
        assertTrue(MusicService.mediaPlayer.isPlaying());
        SharedPreferences last = app.getSharedPreferences("LAST_PLAYED", 0);
        // LAST_PLAYED holds the path, name and artist of the song now playing.
        assertEquals(songs.get(1).path, last.getString("STORED_MUSIC", null));
        assertEquals("Song 1", last.getString("SONG NAME", null));
        assertEquals("Artist 1", last.getString("ARTIST NAME", null));

        // The embedded cover fades in and the player takes its colour.
        PhoneSongsTest.await(() -> b.getRoot().getBackground() instanceof ColorDrawable
                && ((ColorDrawable) b.getRoot().getBackground()).getColor() == Color.rgb(0xC8, 0x20, 0x20));
        // Gives the cover's fade-in time to finish before the drawable is checked.
        idleFor(1);
        assertTrue(b.coverArt.getDrawable() instanceof BitmapDrawable);

        b.playPause.performClick();
        assertFalse(MusicService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, iconOf(b.playPause));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, notificationIcon());
        b.playPause.performClick();
        assertTrue(MusicService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_24, iconOf(b.playPause));
        assertEquals(R.drawable.ic_baseline_pause_24, notificationIcon());

        // The seek bar counts seconds; the played time follows the player.
        shadowOf(b.seekbar).getOnSeekBarChangeListener().onProgressChanged(b.seekbar, 75, true);
        idleFor(2);
        assertEquals("1:17", text(b.durationPlayed));
        // At the end of the song the next one plays.
        idleFor(50);
        assertEquals("Song 2", text(b.songName));
        assertEquals("2/3", text(b.menuButton));
        assertTrue(MusicService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_24, iconOf(b.playPause));
        assertNull(b.playPause.getBackground());

        // Previous steps back from position 2 to 1, and next then returns to song 2.
        b.previous.performClick();
        assertEquals("1/3", text(b.menuButton));
        b.next.performClick();
        assertEquals("Artist 2", text(b.artistName));

        // With shuffle on, next picks songs at random: a sequence both stays and moves.
        b.shuffle.performClick();
        assertEquals(R.drawable.icon_ionic_ios_shuffle_on, iconOf(b.shuffle));
        boolean stayed = false, moved = false;
        for (int i = 0; i < 40; i++) {
            int before = activity.position;
            b.next.performClick();
            stayed |= activity.position == before;
            moved |= activity.position != before;
            // The counter text follows activity.position after every click, random or not.
            assertEquals(activity.position + "/3", text(b.menuButton));
        }
        assertTrue(stayed && moved);
        b.shuffle.performClick();
        assertEquals(R.drawable.icon_ionic_ios_shuffle_off, iconOf(b.shuffle));

        // Back leads to the songs menu.
        b.backButton.performClick();
        assertEquals(SongsMenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextAndPreviousWrapAtTheEndsAndRepeatKeepsThePosition() throws Exception {
        // Starting at the last index, 2, makes next wrap around.
        PlayerActivity activity = open(fromConverted(2));
        PlayerBinding b = activity.binding;

        // Next from 2 wraps to 0; previous from 0 wraps back to 2.
        b.next.performClick();
        assertEquals("0/3", text(b.menuButton));
        assertEquals("Song 0", text(b.songName));
        b.previous.performClick();
        assertEquals("2/3", text(b.menuButton));

        // With repeat on, next and previous both keep position 2 and the same song.
        b.repeat.performClick();
        assertEquals(R.drawable.repeat_on, iconOf(b.repeat));
        b.next.performClick();
        b.previous.performClick();
        assertEquals("2/3", text(b.menuButton));
        assertEquals("Song 2", text(b.songName));
        b.repeat.performClick();
        assertEquals(R.drawable.repeat_off, iconOf(b.repeat));
        // With repeat off again, next wraps from 2 to 0 as before.
        b.next.performClick();
        assertEquals("0/3", text(b.menuButton));

        // Leaving and coming back twice keeps the player; closing it ends the seek bar loops.
        b.playPause.performClick();
        controller.pause().resume().pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        // A zero next-task time means the main looper has nothing left scheduled, so no periodic
        // update still runs.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void formatDurationPadsSecondsAndKeepsMinutes() {
        // Built without create, since formatDuration needs no lifecycle or views.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).get();
        // 125 s gives 2 minutes and 5 seconds, with seconds padded to two digits.
        assertEquals("2:05", activity.formatDuration(125));
        assertEquals("10:00", activity.formatDuration(600));
        // 3725 s gives 62 minutes and 5 seconds: minutes keep counting past an hour.
        assertEquals("62:05", activity.formatDuration(3725));
    }

    @Test
    public void miniPlayerShowsThePlayingSongAndControlsIt() throws Exception {
        var menu = Robolectric.buildActivity(SongsMenuActivity.class).setup();
        // With nothing played yet, the mini player is hidden.
        assertEquals(View.GONE, menu.get().binding.fragBottomPlayer.getVisibility());

        // The first menu is moved to the background, as when the player opens over it.
        menu.pause().stop();
        PlayerActivity player = open(fromConverted(0));
        player.binding.backButton.performClick();
        controller.pause().stop();
        // The menu is rebuilt from the intent the player's back button started.
        SongsMenuActivity songsMenu = Robolectric.buildActivity(SongsMenuActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        // Runs posted work so the menu's connection to the service and the mini player's update
        // complete.
        shadowOf(getMainLooper()).idle();

        assertEquals(View.VISIBLE, songsMenu.binding.fragBottomPlayer.getVisibility());
        TextView name = songsMenu.findViewById(R.id.song_name_miniplayer);
        ImageView playPause = songsMenu.findViewById(R.id.play_pause_miniplayer);
        assertEquals("Song 0", text(name));
        assertEquals("Artist 0", text((TextView) songsMenu.findViewById(R.id.song_artist_miniplayer)));
        // A set listener shows the mini player registered itself with the service.
        assertNotNull(service.playbackListener);

        playPause.performClick();
        assertFalse(MusicService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, iconOf(playPause));
        playPause.performClick();
        assertTrue(MusicService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_24, iconOf(playPause));

        // Skip-next moves from song 0 to song 1, which LAST_PLAYED then records.
        songsMenu.findViewById(R.id.skip_next_bottom).performClick();
        assertTrue(MusicService.mediaPlayer.isPlaying());
        assertEquals(songs.get(1).path, app.getSharedPreferences("LAST_PLAYED", 0).getString("STORED_MUSIC", null));
    }
}

/*
 * Robolectric tests for the songs menu, the converted-songs screen and the favourites screen.
 * Converted songs are empty files made in the public Music/8DPlayer folder by song(); favourites
 * are SongItems inserted through the Room DAO, with every database call run on a worker thread by
 * db(). Screens load in the background, so waitFor drives the main looper until a condition holds
 * and then idles a little longer for late updates. tearDown closes the singleton database and
 * clears its static instance by reflection, giving each test an empty database, and clears the
 * static media player.
 */
package com.cytazo.music.player.audio8d.sound.converter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytazo.music.player.audio8d.sound.converter.Databases.Database.FavoriteDao;
import com.cytazo.music.player.audio8d.sound.converter.Databases.Database.FavoriteDatabase;
import com.cytazo.music.player.audio8d.sound.converter.Service.MusicService;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllConvertedSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllFavouriteActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllPhoneSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.MainActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.SongsMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import host.MediaStoreProvider;
import models.SongItem;

/** The songs menu, the converted songs and the favourites screens, over Room and the folder. */
@RunWith(RobolectricTestRunner.class)
public class SongListsTest {
    /**
     * The same folder MainScreenTest expects the main screen to create.
     */
    final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "8DPlayer");

    @After
    public void tearDown() throws Exception {
        // The instance field is read and reset through reflection, since the test has no other way
        // to drop the singleton.
        Field field = FavoriteDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        if (field.get(null) != null) {
            ((FavoriteDatabase) field.get(null)).close();
        }
        // A null instance makes the next getInstance build a new database.
        field.set(null, null);
        MusicService.mediaPlayer = null;
    }

    File song(String name) throws Exception {
        // mkdirs has no effect once the folder exists, so every call can make it.
        dir.mkdirs();
        File file = new File(dir, name);
        // An empty file is enough for these screens to list it as a converted song.
        file.createNewFile();
        return file;
    }

    static <T> T db(Callable<T> call) throws Exception {
        // Runs the call on a new worker thread and blocks for its result, keeping database work
        // off the main thread; a failure arrives wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    static FavoriteDao dao() {
        return FavoriteDatabase.getInstance(RuntimeEnvironment.getApplication()).getFavoriteDao();
    }

    void favourite(String name) throws Exception {
        db(() -> {
            // A favourite is stored by its path in the folder, with no duration or artist, whether
            // or not the file exists.
            dao().insert(new SongItem(new File(dir, name).getPath(), name, null, null));
            return null;
        });
    }

    static List<SongItem> favourites() {
        try {
            return db(() -> dao().getAllFavorites());
        } catch (Exception e) {
            // Rethrown unchecked so this can run inside BooleanSupplier lambdas given to waitFor.
            throw new RuntimeException(e);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 4000 rounds of 20 ms looper time and a 5 ms sleep, letting background loads post
        // their results.
        for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
        // After the condition holds, 20 more rounds let follow-up posts such as adapter updates
        // and visibility changes settle; waitFor(() -> true) is used for this settling alone.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // Returns -1 when no adapter is attached, which tests tell apart from an attached adapter
        // with 0 rows.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    static View row(View list, int position) {
        // Works only for rows that are laid out; an unbound position throws NullPointerException.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void search(View edit, String text) {
        ((EditText) edit).setText(text);
    }

    static Intent started(Activity activity, Class<?> screen) {
        // Takes the next started intent and checks which screen it targets.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void songsMenuListsOpensAndRemovesFavourites() throws Exception {
        song("Alpha.mp3");
        song("Beta.mp3");
        favourite("Alpha.mp3");
        SongsMenuActivity menu = Robolectric.buildActivity(SongsMenuActivity.class).setup().get();
        // Two converted files and one favourite must both reach the menu's lists.
        waitFor(() -> count(menu.binding.convertedSongsRecyclerview) == 2 && count(menu.binding.recyclerView2) == 1);
        // Opening the menu stores "Yes" under Accept in AcceptPref.
        assertEquals("Yes", menu.getSharedPreferences("AcceptPref", 0).getString("Accept", null));

        // Tapping row 1 sends position 1 together with the whole list of 2 songs.
        row(menu.binding.convertedSongsRecyclerview, 1).findViewById(R.id.Cardview_main).performClick();
        Intent intent = started(menu, PlayerActivity.class);
        assertEquals(1, intent.getIntExtra("song_position", -1));
        assertEquals(2, intent.getParcelableArrayListExtra("convertedMusicFiles").size());

        View fav = row(menu.binding.recyclerView2, 0);
        fav.findViewById(R.id.Cardview_main).performClick();
        intent = started(menu, PlayerActivity.class);
        // A favourite tap sends its index as onFavoriteSongClick, the "fav" marker and the
        // favourites list.
        assertEquals(0, intent.getIntExtra("onFavoriteSongClick", -1));
        assertEquals("fav", intent.getStringExtra("fav"));
        assertEquals("Alpha.mp3", ((SongItem) intent.getParcelableArrayListExtra("favoriteMusicFiles").get(0)).name);

        // In the menu's favourites list the favourite button is shown, and tapping it removes the
        // song.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.added_to_fav).getVisibility());
        fav.findViewById(R.id.added_to_fav).performClick();
        waitFor(() -> favourites().isEmpty());
        assertEquals(0, count(menu.binding.recyclerView2));

        menu.binding.viewAllConvertedSongs.performClick();
        started(menu, AllConvertedSongActivity.class);
        menu.binding.viewAllFavoriteSongs.performClick();
        started(menu, AllFavouriteActivity.class);
        menu.binding.cdButton.performClick();
        started(menu, AllPhoneSongActivity.class);
    }

    @Test
    public void songsMenuEmptyMessagesSearchAndPreviewCap() throws Exception {
        SongsMenuActivity menu = Robolectric.buildActivity(SongsMenuActivity.class).setup().get();
        String noConverted = menu.getString(R.string.no_converted_song_found);
        String noFav = menu.getString(R.string.no_fav_song_found);
        // With no files and no favourites, both lists show their empty messages.
        waitFor(() -> text(menu.binding.textView4).equals(noConverted) && text(menu.binding.noFavFound).equals(noFav));
        assertEquals(View.VISIBLE, menu.binding.textView4.getVisibility());
        assertEquals(View.VISIBLE, menu.binding.noFavFound.getVisibility());

        // 24 numbered songs plus Rock Anthem make 25 files; the menu's preview shows 20 of them
        // while convertedSongs holds all 25.
        for (int i = 0; i < 24; i++) {
            song("Song " + i + ".mp3");
        }
        song("Rock Anthem.mp3");
        favourite("Rock Anthem.mp3");
        favourite("Song 1.mp3");
        // The tests rely on this text change to bring the new files and favourites into both
        // lists.
        search(menu.binding.edSearch, "");
        waitFor(() -> count(menu.binding.convertedSongsRecyclerview) == 20 && count(menu.binding.recyclerView2) == 2);
        assertEquals(25, menu.convertedSongs.size());

        // "rOCK" matches regardless of case and filters both lists at once.
        search(menu.binding.edSearch, "rOCK");
        assertEquals(1, count(menu.binding.convertedSongsRecyclerview));
        assertEquals("Rock Anthem.mp3", menu.convertedAdapter.songs.get(0).name);
        assertEquals(1, count(menu.binding.recyclerView2));
        assertEquals("Rock Anthem.mp3", menu.favoriteAdapter.songs.get(0).name);

        // A tap on a filtered row plays that song from the full lists.
        waitFor(() -> true);
        row(menu.binding.convertedSongsRecyclerview, 0).findViewById(R.id.Cardview_main).performClick();
        Intent intent = started(menu, PlayerActivity.class);
        // The sent position indexes the full list, not the filtered row 0, so it still points at
        // Rock Anthem.
        assertEquals("Rock Anthem.mp3", ((SongItem) intent.getParcelableArrayListExtra("convertedMusicFiles")
                .get(intent.getIntExtra("song_position", -1))).name);
        search(menu.binding.edSearch, "song 1");
        waitFor(() -> true);
        row(menu.binding.recyclerView2, 0).findViewById(R.id.Cardview_main).performClick();
        // "song 1" leaves Song 1.mp3 as the only favourite row; it is second in the full list of
        // favourites, so index 1 is sent.
        assertEquals(1, started(menu, PlayerActivity.class).getIntExtra("onFavoriteSongClick", -1));

        // A query matching nothing shows both empty messages.
        search(menu.binding.edSearch, "zzz");
        assertEquals("No converted songs found.", text(menu.binding.textView4));
        assertEquals("No favourite songs found.", text(menu.binding.noFavFound));
        assertEquals(View.VISIBLE, menu.binding.noFavFound.getVisibility());
    }

    @Test
    public void songsMenuBackAsksFirst() throws Exception {
        SongsMenuActivity menu = Robolectric.buildActivity(SongsMenuActivity.class).setup().get();
        // Back opens a confirm dialog: No closes it and keeps the menu, Yes opens the main screen
        // and finishes.
        menu.onBackPressed();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btnNO).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnYes).performClick();
        started(menu, MainActivity.class);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void convertedSongsSearchPlayAndFavourite() throws Exception {
        song("Alpha.mp3");
        song("Beta.mp3");
        song("Gamma.mp3");
        AllConvertedSongActivity screen = Robolectric.buildActivity(AllConvertedSongActivity.class).setup().get();
        View grid = screen.binding.songsRecyclerView;
        waitFor(() -> count(grid) == 3);

        // "bET" leaves only Beta.mp3.
        search(screen.binding.searchEditText, "bET");
        assertEquals(1, count(grid));
        assertEquals("Beta.mp3", screen.songAdapter.songs.get(0).name);
        search(screen.binding.searchEditText, "");
        waitFor(() -> count(grid) == 3);

        // Row 2 sends position 2 with all 3 songs.
        row(grid, 2).findViewById(R.id.Cardview_main).performClick();
        Intent intent = started(screen, PlayerActivity.class);
        assertEquals(2, intent.getIntExtra("song_position", -1));
        assertEquals(3, intent.getParcelableArrayListExtra("convertedMusicFiles").size());

        View first = row(grid, 0);
        String path = screen.songAdapter.songs.get(0).path;
        first.findViewById(R.id.added_to_fav).performClick();
        // The row switches to its remove button at once, while the insert finishes in the
        // background.
        assertEquals(View.VISIBLE, first.findViewById(R.id.unFav).getVisibility());
        waitFor(() -> favourites().size() == 1 && favourites().get(0).path.equals(path));
        first.findViewById(R.id.unFav).performClick();
        waitFor(() -> favourites().isEmpty());
    }

    @Test
    public void convertedSongsFollowTheFolderAndTheTypedQueryOnResume() throws Exception {
        // The favourite is stored before its file exists, so the screen opens empty.
        favourite("Beta.mp3");
        ActivityController<AllConvertedSongActivity> controller = Robolectric.buildActivity(AllConvertedSongActivity.class).setup();
        AllConvertedSongActivity screen = controller.get();
        View grid = screen.binding.songsRecyclerView;
        String none = screen.getString(R.string.no_converted_song_found);
        waitFor(() -> text(screen.binding.emptyText).equals(none));

        File alpha = song("Alpha.mp3");
        File beta = song("Beta.mp3");
        search(screen.binding.searchEditText, "bET");
        // pause and resume reload the folder and apply the typed query, leaving only Beta.mp3.
        controller.pause().resume();
        waitFor(() -> count(grid) == 1);
        assertEquals(View.GONE, screen.binding.emptyText.getVisibility());
        // a favourite row offers only its removal
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.added_to_fav).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.unFav).getVisibility());

        // With both files gone and the query cleared, the list loses its adapter and the empty
        // text returns.
        alpha.delete();
        beta.delete();
        search(screen.binding.searchEditText, "");
        waitFor(() -> count(grid) == -1);
        assertEquals(View.VISIBLE, screen.binding.emptyText.getVisibility());
    }

    @Test
    public void convertedSongsSelectionAndDelete() throws Exception {
        song("Alpha.mp3");
        song("Beta.mp3");
        song("Gamma.mp3");
        // Registers the media-store provider so the delete step has a provider to reach.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AllConvertedSongActivity screen = Robolectric.buildActivity(AllConvertedSongActivity.class).setup().get();
        View grid = screen.binding.songsRecyclerView;
        View select = screen.binding.deleteUnselectedIcon;
        View delete = screen.binding.deleteSelectedIcon;
        waitFor(() -> count(grid) == 3);
        // the first row, while the delete icon's listener holds the row bound last
        SongItem picked = screen.songAdapter.songs.get(0);
        File first = new File(picked.path);
        favourite(picked.name);
        // Indexes the chosen file in the media store so deleting it has a media-store row to act
        // on too.
        ContentValues indexed = new ContentValues();
        indexed.put("_data", first.getPath());
        screen.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, indexed);

        MusicService.mediaPlayer = new MediaPlayer();
        // A STARTED player makes select refuse with a dialog and leave the delete icon hidden.
        shadowOf(MusicService.mediaPlayer).setState(ShadowMediaPlayer.State.STARTED);
        select.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please stop the music first.", message.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        // With no player set, selection mode is allowed.
        MusicService.mediaPlayer = null;

        select.performClick();
        waitFor(() -> delete.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.checkbox).getVisibility());
        // Deleting with nothing selected leaves selection mode, hides the checkboxes and shows a
        // toast.
        delete.performClick();
        waitFor(() -> delete.getVisibility() == View.GONE);
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.VISIBLE, select.getVisibility());
        assertEquals("no files selected!", ShadowToast.getTextOfLatestToast());

        select.performClick();
        waitFor(() -> delete.getVisibility() == View.VISIBLE);
        // Only one song can be selected: tapping another row's card while one is chosen shows a
        // toast and checks nothing.
        row(grid, 1).findViewById(R.id.checkbox).performClick();
        assertEquals(1, screen.songAdapter.selectedSongs.size());
        row(grid, 0).findViewById(R.id.Cardview_main).performClick();
        assertEquals("Multiple selection is not available!", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) row(grid, 0).findViewById(R.id.checkbox)).isChecked());
        // Tapping the selected row's card again clears the selection, so row 0 can then be chosen.
        row(grid, 1).findViewById(R.id.Cardview_main).performClick();
        assertTrue(screen.songAdapter.selectedSongs.isEmpty());
        row(grid, 0).findViewById(R.id.Cardview_main).performClick();
        assertEquals(first, screen.songAdapter.selectedSongs.get(0).file);

        delete.performClick();
        // Cancelling keeps the file and all three rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertTrue(first.exists());
        assertEquals(3, count(grid));

        delete.performClick();
        // Confirming deletes the file, drops its row and its favourite, and leaves selection mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !first.exists());
        List<String> left = new ArrayList<>();
        screen.songAdapter.songs.forEach(s -> left.add(s.name));
        assertEquals(2, left.size());
        assertFalse(left.contains(picked.name));
        waitFor(() -> favourites().isEmpty());
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void favouritesListSearchPlayRemoveAndBack() throws Exception {
        favourite("Alpha.mp3");
        favourite("Beta.mp3");
        AllFavouriteActivity screen = Robolectric.buildActivity(AllFavouriteActivity.class).setup().get();
        View grid = screen.binding.songsRecyclerView;
        waitFor(() -> count(grid) == 2);
        // On the favourites screen each row shows the favourite button, which removes the song.
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.added_to_fav).getVisibility());

        search(screen.binding.searchEditText, "bET");
        assertEquals(1, count(grid));
        waitFor(() -> true);
        row(grid, 0).findViewById(R.id.Cardview_main).performClick();
        // Beta.mp3 is the only filtered row but second in the full list, so position 1 is sent.
        assertEquals(1, started(screen, PlayerActivity.class).getIntExtra("song_position", -1));
        search(screen.binding.searchEditText, "");
        waitFor(() -> count(grid) == 2);

        row(grid, 1).findViewById(R.id.Cardview_main).performClick();
        Intent intent = started(screen, PlayerActivity.class);
        assertEquals("fav", intent.getStringExtra("fav"));
        // This screen sends the index as song_position along with the "fav" marker, unlike the
        // menu's onFavoriteSongClick.
        assertEquals(1, intent.getIntExtra("song_position", -1));
        assertEquals(2, intent.getParcelableArrayListExtra("favoriteMusicFiles").size());

        String kept = screen.favouriteAdapter.songs.get(1).name;
        // Removing row 0 must leave only the song that was in row 1, in the database and in the
        // list.
        row(grid, 0).findViewById(R.id.added_to_fav).performClick();
        waitFor(() -> favourites().size() == 1 && count(grid) == 1);
        assertEquals(kept, favourites().get(0).name);

        screen.binding.backButton.performClick();
        // Back finishes the screen instead of starting another.
        assertTrue(screen.isFinishing());
    }
}

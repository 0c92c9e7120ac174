/*
 * Shows the songs found in the Music/8DPlayer folder as a searchable three-column grid and opens
 * PlayerActivity when one is tapped. onCreate looks up and binds every view, and throws if any is
 * missing. It then applies light or night styling, starts a native ad load and launches two
 * background tasks: one scans the folder into convertedSongs, the other reads favourites into
 * favouriteSongs. The scan task builds MenuSongsAdapter over convertedSongs, and filterSongs swaps
 * the adapter's list for the titles that match the search text. onResume rescans each time the
 * activity comes to the front, so the grid picks up files added or removed in the meantime.
 */
package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import results.DeleteRequestCallback;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.cytazo.music.player.audio8d.sound.converter.Databases.Database.FavoriteDatabase;
import com.cytazo.music.player.audio8d.sound.converter.R;

import androidx.core.content.ContextCompat;

import androidx.viewbinding.ViewBindings;

import media.SongScanner;

import models.SongItem;

import java.io.File;
import java.util.ArrayList;

import app.ui.listeners.ActivityClickListener;
import app.ui.listeners.ButtonClickListener;
import app.ui.listeners.ConvertedSongsAdListener;

import app.songs.MenuSongsAdapter;

import callbacks.ConvertedSongsListener;
import callbacks.SongClickListener;
import callbacks.SongSelectionListener;

import bindings.ConvertedSongsBinding;

public class AllConvertedSongActivity extends AppCompatActivity implements SongClickListener, SongSelectionListener,
        ConvertedSongsListener {

    /**
     * Registered as a field initializer, so it runs during construction, before the activity is
     * started, which registerForActivityResult requires. Results go to DeleteRequestCallback.
     */
    public final ActivityResultLauncher<IntentSenderRequest> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), new DeleteRequestCallback(this));
    /**
     * Set in onCreate before either loader starts; the loaders, filterSongs and the search watcher
     * reach every view through it.
     */
    public ConvertedSongsBinding binding;
    /**
     * Created and started in onCreate; ad results arrive through the ConvertedSongsAdListener set
     * on it, not through this activity.
     */
    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd nativeAd;
    public static final int defaultIndex = 0;
    /**
     * convertedSongs is replaced whole by each scan and is the full list that search narrows and
     * the player receives. favouriteSongs starts as an empty list in onCreate and is later
     * replaced by FavoriteSongsLoader.
     */
    public ArrayList<SongItem> convertedSongs, favouriteSongs;
    /**
     * Null until a scan finds at least one song; each later scan that finds songs replaces it with
     * a new adapter.
     */
    public MenuSongsAdapter songAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflated without a parent, so the root stands alone until setContentView; it must be a
        // ConstraintLayout, because it is cast to one below.
        View root = getLayoutInflater().inflate(R.layout.activity_all_converted_song, null, false);

        // Look up every view of the layout; the first missing one is reported by its id
        int missingId = R.id.all_songs_recyclerview;
        RecyclerView songsRecyclerView = ViewBindings.findChildViewById(root, R.id.all_songs_recyclerview);
        if (songsRecyclerView != null) {
            // Each id is stored before its lookup, so a failed check leaves missingId naming that
            // view. For example, a null back button skips every inner block with missingId still
            // equal to back_button.
            missingId = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(root, R.id.back_button);
            if (backButton != null) {
                // One root object serves as both the binding's root and its mainLayout; a root of
                // another type throws ClassCastException here instead of the missing-view
                // exception.
                ConstraintLayout mainLayout = (ConstraintLayout) root;
                ImageView deleteSelectedIcon = ViewBindings.findChildViewById(root, R.id.deleteFile_selected);
                if (deleteSelectedIcon != null) {
                    ImageView deleteUnselectedIcon = ViewBindings.findChildViewById(root,
                            R.id.deleteFile_unselected);
                    if (deleteUnselectedIcon != null) {
                        EditText searchEditText = ViewBindings.findChildViewById(root, R.id.ed_search);
                        if (searchEditText != null) {
                            Guideline guideline4 = ViewBindings.findChildViewById(root, R.id.guideline4);
                            if (guideline4 != null) {
                                Guideline guideline5 = ViewBindings.findChildViewById(root, R.id.guideline5);
                                if (guideline5 != null) {
                                    TextView headingText = ViewBindings.findChildViewById(root,
                                            R.id.main_text_heading);
                                    if (headingText != null) {
                                        FrameLayout nativeAdLayout = ViewBindings.findChildViewById(root,
                                                R.id.natvie_ad);
                                        if (nativeAdLayout != null) {
                                            ProgressBar progressBar = ViewBindings.findChildViewById(root,
                                                    R.id.progressBar);
                                            if (progressBar != null) {
                                                TextView emptyText = ViewBindings.findChildViewById(root,
                                                        R.id.textView4);
                                                if (emptyText != null) {
                                                    // Reached only when all eleven lookups returned a
                                                    // view; any single null skips this block and ends in
                                                    // the throw at the bottom.
                                                    binding = new ConvertedSongsBinding(mainLayout, songsRecyclerView,
                                                            backButton, mainLayout, deleteSelectedIcon,
                                                            deleteUnselectedIcon, searchEditText, guideline4,
                                                            guideline5, headingText, nativeAdLayout, progressBar,
                                                            emptyText);
                                                    // Must come before the findViewById call below,
                                                    // which searches the activity's content view and
                                                    // finds nothing until one is set.
                                                    setContentView(mainLayout);

                                                    // The same view as nativeAdLayout, looked up again
                                                    // through the activity and handed to the ad
                                                    // listener.
                                                    FrameLayout frameLayout = findViewById(R.id.natvie_ad);
                                                    nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);
                                                    nativeAdLoader.setNativeAdListener(
                                                            new ConvertedSongsAdListener(this, frameLayout));
                                                    // Starts an asynchronous request; onCreate goes on
                                                    // without waiting for an ad.
                                                    nativeAdLoader.loadAd();

                                                    // Starts empty so that MenuSongsAdapter never
                                                    // receives null. An adapter built before
                                                    // FavoriteSongsLoader replaces this field keeps this
                                                    // list.
                                                    favouriteSongs = new ArrayList<>();
                                                    // Only the night bits are compared. With
                                                    // UI_MODE_NIGHT_UNDEFINED neither case matches, and
                                                    // the layout's own colours and drawables stay.
                                                    int mode = this.getResources().getConfiguration().uiMode
                                                            & Configuration.UI_MODE_NIGHT_MASK;
                                                    switch (mode) {
                                                        case Configuration.UI_MODE_NIGHT_NO:
                                                            Drawable img = getResources()
                                                                    .getDrawable(R.drawable.search_light_mode);
                                                            // setCompoundDrawables draws within the drawable's
                                                            // own bounds, so they are set first: a 60 by 60
                                                            // pixel icon at the left of the search field. With
                                                            // the default empty bounds the icon would not show.
                                                            img.setBounds(0, 0, 60, 60);
                                                            binding.searchEditText
                                                                    .setCompoundDrawables(img, null, null, null);
                                                            binding.mainLayout.setBackgroundColor(
                                                                    ContextCompat.getColor(this,
                                                                            R.color.background_light));
                                                            binding.headingText.setTextColor(Color.BLACK);
                                                            binding.backButton.setImageResource(R.drawable.back_light);
                                                            binding.searchEditText.setBackgroundDrawable(
                                                                    getResources().getDrawable(
                                                                            R.drawable.search_edittext_background));
                                                            break;
                                                        case Configuration.UI_MODE_NIGHT_YES:
                                                            Drawable img1 = getResources()
                                                                    .getDrawable(R.drawable.search);
                                                            // The same 60 by 60 pixel bounds as the light case,
                                                            // applied to the night icon.
                                                            img1.setBounds(0, 0, 60, 60);
                                                            binding.searchEditText
                                                                    .setCompoundDrawables(img1, null, null, null);
                                                            binding.headingText.setTextColor(Color.WHITE);
                                                            binding.mainLayout.setBackgroundColor(
                                                                    ContextCompat.getColor(this,
                                                                            R.color.app_black));
                                                            binding.backButton.setImageResource(R.drawable.back);
                                                            binding.searchEditText.setBackgroundDrawable(
                                                                    getResources().getDrawable(
                                                                            R.drawable.ed_search_background_night));
                                                            break;

                                                    }

                                                    // Both tasks write fields of this activity on a
                                                    // worker thread, and the main thread reads those
                                                    // fields later. onResume runs right after onCreate,
                                                    // so a first launch starts a second scan there as
                                                    // well.
                                                    new ConvertedSongsLoader().execute();
                                                    new FavoriteSongsLoader().execute();
                                                    binding.deleteUnselectedIcon
                                                            .setOnClickListener(new ActivityClickListener(this, 0));

                                                    binding.searchEditText.addTextChangedListener(new TextWatcher() {
                                                        @Override
                                                        public void beforeTextChanged(CharSequence s, int start,
                                                                int count, int after) {

                                                        }

                                                        @Override
                                                        public void onTextChanged(CharSequence s, int start,
                                                                int before, int count) {

                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable s) {

                                                            // A non-empty query filters the current adapter.
                                                            // Clearing the box calls onResume, whose fresh scan
                                                            // builds a new adapter over every song rather than
                                                            // restoring the old list.
                                                            if (!s.toString().isEmpty()) {
                                                                filterSongs(s.toString());
                                                            } else {
                                                                onResume();
                                                            }
                                                        }
                                                    });
                                                    binding.backButton
                                                            .setOnClickListener(new ButtonClickListener(this, 0));
                                                    // The only way out of onCreate that avoids the
                                                    // exception below.
                                                    return;
                                                }
                                                missingId = R.id.textView4;
                                            } else {
                                                missingId = R.id.progressBar;
                                            }
                                        } else {
                                            missingId = R.id.natvie_ad;
                                        }
                                    } else {
                                        missingId = R.id.main_text_heading;
                                    }
                                } else {
                                    missingId = R.id.guideline5;
                                }
                            } else {
                                missingId = R.id.guideline4;
                            }
                        } else {
                            missingId = R.id.ed_search;
                        }
                    } else {
                        missingId = R.id.deleteFile_unselected;
                    }
                } else {
                    missingId = R.id.deleteFile_selected;
                }
            }
        }
        // Reached only after a failed lookup. getResourceName turns the stored id into a
        // package:type/entry name, for example ending in id/ed_search, for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public void onSongClick(int position) {
        Intent intent = new Intent(AllConvertedSongActivity.this, PlayerActivity.class);
        // Index into convertedSongs, which is sent whole along with it; position is in the shown,
        // possibly filtered, list.
        intent.putExtra("song_position", convertedSongs.indexOf(songAdapter.songs.get(position)));
        // ArrayList is passed through the Serializable overload of putExtra, so every SongItem in
        // it must be serializable at runtime.
        intent.putExtra("convertedMusicFiles", convertedSongs);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    @Override
    public void onResume() {
        // The superclass call comes first, as the activity lifecycle requires.
        super.onResume();


        // Runs on every return to the foreground, for example back from PlayerActivity or after a
        // delete, so the grid follows the folder's current contents.
        new ConvertedSongsLoader().execute();

    }

    /**
     * doInBackground scans the disk off the main thread, and onPostExecute rebuilds the grid on
     * the main thread. AsyncTask makes the convertedSongs value written in the background visible
     * to onPostExecute.
     */
    public class ConvertedSongsLoader extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Stays visible until onPostExecute hides it, whatever the scan finds.
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Converted songs are stored in Music/8DPlayer
            String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "8DPlayer";
            // The scanner's result replaces convertedSongs as a whole rather than being merged
            // into the earlier list.
            convertedSongs = new SongScanner(AllConvertedSongActivity.this).scanFolder(folderPath);
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            binding.progressBar.setVisibility(View.GONE);
            // With no songs the message is shown and any adapter left from an earlier scan is
            // detached, so songs deleted since then disappear from the grid.
            if (convertedSongs.size() == 0) {
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.emptyText.setText(R.string.no_converted_song_found);
                binding.songsRecyclerView.setAdapter(null);
            } else {
                binding.emptyText.setVisibility(View.GONE);
                // The grid's own size does not depend on how many items it holds, so changes to
                // the adapter's contents need no full relayout of the RecyclerView.
                binding.songsRecyclerView.setHasFixedSize(true);
                // A new adapter for each scan. It gets the full convertedSongs list, both delete
                // icons and favouriteSongs as it stands at this moment.
                songAdapter = new MenuSongsAdapter(AllConvertedSongActivity.this, convertedSongs, AllConvertedSongActivity.this,
                        binding.deleteSelectedIcon, binding.deleteUnselectedIcon,
                        AllConvertedSongActivity.this, favouriteSongs, AllConvertedSongActivity.this);
                // Typed as LinearLayoutManager, which GridLayoutManager extends. Three columns
                // fill row by row downward, so 7 songs make rows of 3, 3 and 1.
                LinearLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                binding.songsRecyclerView.setLayoutManager(linearLayoutManager);
                binding.songsRecyclerView.setAdapter(songAdapter);
                // A query still typed in the box narrows the new list too.
                if (binding.searchEditText.length() > 0) {
                    filterSongs(binding.searchEditText.getText().toString());
                }

            }

        }
    }

    /**
     * Case-insensitive substring match on the title, using the default locale. Only the adapter's
     * list is replaced; convertedSongs keeps every song, so a rescan restores them all. With no
     * songs found, the grid shows no adapter (songAdapter may still be null; the resulting
     * exception is caught and printed), so typing has no effect until a scan finds songs.
     */
    private void filterSongs(String query) {
        try {
            ArrayList<SongItem> filteredSongs = new ArrayList<>();
            // One pass over every scanned song for each edit. Both sides are lowercased, so the
            // query "RAIN" matches the title "Purple Rain 8D".
            for (SongItem song : convertedSongs) {
                if (song.name.toLowerCase().contains(query.toLowerCase() + "".toLowerCase())) {
                    filteredSongs.add(song);
                }
            }

            // The adapter gets a whole new list object, so notifyDataSetChanged rebinds every
            // visible row.
            songAdapter.songs = filteredSongs;
            songAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all favourites from FavoriteDatabase off the main thread into favouriteSongs; nothing
     * on screen changes when it finishes.
     */
    public class FavoriteSongsLoader extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Object doInBackground(Object[] objects) {
            FavoriteDatabase database;
            database = FavoriteDatabase.getInstance(AllConvertedSongActivity.this);

            // The cast needs the DAO's result to be an ArrayList at runtime; any other List type
            // throws ClassCastException on the worker thread.
            favouriteSongs = (ArrayList<SongItem>) database.getFavoriteDao().getAllFavorites();

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // Does nothing. The new list reaches only adapters built after this point, such as the
            // one the next scan creates.
            super.onPostExecute(o);


        }
    }
}

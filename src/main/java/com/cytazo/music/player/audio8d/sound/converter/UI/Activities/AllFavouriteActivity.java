/*
 * Shows the favourite songs stored in FavoriteDatabase as a searchable three-column grid and opens
 * PlayerActivity when one is tapped. onCreate binds every view, and throws if any is missing. It
 * then applies light or night styling, starts a native ad load and launches FavouriteSongsLoader.
 * That task reads the favourites off the main thread and builds FavSongsAdapter over them.
 * filterSongs narrows the adapter's list to matching titles, while favouriteSongs keeps the full
 * set. Favourites are read only once, in onCreate, because this activity has no onResume.
 */
package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.cytazo.music.player.audio8d.sound.converter.Databases.Database.FavoriteDatabase;
import com.cytazo.music.player.audio8d.sound.converter.R;

import androidx.core.content.ContextCompat;

import androidx.viewbinding.ViewBindings;

import models.SongItem;

import bindings.FavouriteSongsBinding;

import java.util.ArrayList;

import app.songs.FavSongsAdapter;

import app.ui.listeners.ActivityClickListener;
import app.ui.listeners.FavouriteSongsAdListener;

import callbacks.FavouriteSongClickListener;

public class AllFavouriteActivity extends AppCompatActivity implements FavouriteSongClickListener {
    public static final int defaultIndex = 0;
    /**
     * Bound in onCreate before the loader starts; the loader and filterSongs reach every view
     * through it.
     */
    public FavouriteSongsBinding binding;
    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd nativeAd;
    /**
     * Null until FavouriteSongsLoader has run. After that it is the full list that search narrows
     * and the player receives.
     */
    public ArrayList<SongItem> favouriteSongs;
    /**
     * Created only when at least one favourite exists; until then, filterSongs finds it null.
     */
    public FavSongsAdapter favouriteAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflated without a parent; the root must be a ConstraintLayout, because it is cast to
        // one below.
        View root = getLayoutInflater().inflate(R.layout.activity_all_favourite, null, false);

        // Look up every view of the layout; the first missing one is reported by its id
        int missingId = R.id.all_fav_songs_recyclerview;
        RecyclerView songsRecyclerView = ViewBindings.findChildViewById(root,
                R.id.all_fav_songs_recyclerview);
        if (songsRecyclerView != null) {
            // Each id is stored before its lookup, so a failure leaves missingId naming the
            // missing view. For example, a null progressBar sets it to progressBar in the matching
            // else branch, and every later lookup is skipped.
            missingId = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(root, R.id.back_button);
            if (backButton != null) {
                // One root object serves as both the binding's root and its mainLayout.
                ConstraintLayout mainLayout = (ConstraintLayout) root;
                EditText searchEditText = ViewBindings.findChildViewById(root, R.id.ed_search);
                if (searchEditText != null) {
                    Guideline guideline4 = ViewBindings.findChildViewById(root, R.id.guideline4);
                    if (guideline4 != null) {
                        Guideline guideline5 = ViewBindings.findChildViewById(root, R.id.guideline5);
                        if (guideline5 != null) {
                            FrameLayout nativeAdLayout = ViewBindings.findChildViewById(root,
                                    R.id.natvie_ad);
                            if (nativeAdLayout != null) {
                                ProgressBar progressBar = ViewBindings.findChildViewById(root,
                                        R.id.progressBar);
                                if (progressBar != null) {
                                    TextView headingText = ViewBindings.findChildViewById(root,
                                            R.id.text_main_heading);
                                    if (headingText != null) {
                                        TextView emptyText = ViewBindings.findChildViewById(root,
                                                R.id.textView4);
                                        if (emptyText != null) {
                                            // Reached only after all nine lookups returned a view;
                                            // any null ends in the throw at the bottom instead.
                                            binding = new FavouriteSongsBinding(mainLayout, songsRecyclerView,
                                                    backButton, mainLayout, searchEditText, guideline4, guideline5,
                                                    nativeAdLayout, progressBar, headingText, emptyText);
                                            setContentView(mainLayout);
                                            // Looked up through the activity after setContentView;
                                            // it is the same view as nativeAdLayout and is handed
                                            // to the ad listener.
                                            FrameLayout frameLayout = findViewById(R.id.natvie_ad);
                                            nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);
                                            nativeAdLoader.setNativeAdListener(
                                                    new FavouriteSongsAdListener(this, frameLayout));
                                            nativeAdLoader.loadAd();

                                            // Only the night bits are compared; with
                                            // UI_MODE_NIGHT_UNDEFINED no case runs, and the
                                            // layout's defaults stay.
                                            int mode = this.getResources().getConfiguration().uiMode
                                                    & Configuration.UI_MODE_NIGHT_MASK;
                                            switch (mode) {
                                                case Configuration.UI_MODE_NIGHT_NO:
                                                    Drawable img = getResources()
                                                            .getDrawable(R.drawable.search_light_mode);
                                                    // setCompoundDrawables draws within these bounds,
                                                    // giving a 60 by 60 pixel icon at the left of the
                                                    // search field; without them the icon would not
                                                    // show.
                                                    img.setBounds(0, 0, 60, 60);
                                                    binding.searchEditText.setCompoundDrawables(img, null, null, null);
                                                    binding.mainLayout.setBackgroundColor(
                                                            ContextCompat.getColor(this, R.color.background_light));
                                                    binding.headingText.setTextColor(Color.BLACK);
                                                    binding.backButton.setImageResource(R.drawable.back_light);
                                                    binding.searchEditText.setBackgroundDrawable(
                                                            getResources().getDrawable(
                                                                    R.drawable.search_edittext_background));

                                                    break;
                                                case Configuration.UI_MODE_NIGHT_YES:
                                                    Drawable img1 = getResources().getDrawable(R.drawable.search);
                                                    img1.setBounds(0, 0, 60, 60);
                                                    binding.searchEditText.setCompoundDrawables(img1, null, null, null);
                                                    binding.headingText.setTextColor(Color.WHITE);
                                                    binding.mainLayout.setBackgroundColor(
                                                            ContextCompat.getColor(this, R.color.app_black));
                                                    binding.backButton.setImageResource(R.drawable.back);
                                                    binding.searchEditText.setBackgroundDrawable(
                                                            getResources().getDrawable(
                                                                    R.drawable.ed_search_background_night));
                                                    break;
                                            }
                                            // The only load of favourites here, so changes made on
                                            // other screens appear only when this activity is
                                            // opened again.
                                            new FavouriteSongsLoader().execute();

                                            binding.backButton.setOnClickListener(new ActivityClickListener(this, 1));

                                            binding.searchEditText.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                        int after) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before,
                                                        int count) {

                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                    // Runs for every edit, including clearing the box.
                                                    // An empty query is contained in every title, so all
                                                    // favourites come back.
                                                    filterSongs(s.toString());
                                                }
                                            });
                                            // The only way out of onCreate that avoids the
                                            // exception below.
                                            return;
                                        }
                                        missingId = R.id.textView4;
                                    } else {
                                        missingId = R.id.text_main_heading;
                                    }
                                } else {
                                    missingId = R.id.progressBar;
                                }
                            } else {
                                missingId = R.id.natvie_ad;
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
            }
        }
        // Reached only after a failed lookup; the message names the resource, for example ending
        // in id/textView4.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public void onFavouriteSongClick(int position) {
        Intent intent = new Intent(AllFavouriteActivity.this, PlayerActivity.class);
        // The position is in the shown, possibly filtered, list; favouriteSongs holds them all.
        intent.putExtra("song_position", favouriteSongs.indexOf(favouriteAdapter.songs.get(position)));
        // Unlike the converted-songs screen, this intent adds a "fav" extra and sends its list
        // under the key favoriteMusicFiles.
        intent.putExtra("fav", "fav");
        // ArrayList is passed through the Serializable overload, so each SongItem must be
        // serializable at runtime.
        intent.putExtra("favoriteMusicFiles", favouriteSongs);

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Case-insensitive substring match on the title. favouriteSongs keeps every song, so clearing
     * the search restores them. With no favourites, favouriteAdapter stays null; the exception is
     * caught and printed, and a load that finds favourites applies the typed text.
     */
    private void filterSongs(String query) {
        try {
            ArrayList<SongItem> filteredSongs = new ArrayList<>();
            // One pass over all favourites for each edit. Both sides are lowercased, so "LOVE"
            // matches "Lovely 8D".
            for (SongItem song : favouriteSongs) {
                if (song.name.toLowerCase().contains(query.toLowerCase())) {
                    filteredSongs.add(song);
                }
            }

            // Only the adapter's list changes; favouriteSongs stays whole for the next query.
            favouriteAdapter.songs = filteredSongs;
            favouriteAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground reads the database off the main thread, and onPostExecute, on the main
     * thread, shows either the empty message or the grid.
     */
    public class FavouriteSongsLoader extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The empty text is also visible while loading and shows its layout text until
            // onPostExecute replaces or hides it.
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public Object doInBackground(Object[] objects) {
            FavoriteDatabase database;
            database = FavoriteDatabase.getInstance(AllFavouriteActivity.this);

            // The cast needs an ArrayList at runtime; any other List type throws
            // ClassCastException on the worker thread.
            favouriteSongs = (ArrayList<SongItem>) database.getFavoriteDao().getAllFavorites();


            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            binding.progressBar.setVisibility(View.GONE);
            // With an empty list the no-favourites text is set and no adapter is created, so
            // favouriteAdapter stays null.
            if (favouriteSongs.size() == 0) {
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.emptyText.setText(R.string.no_fav_song_found);
            } else {
                binding.emptyText.setVisibility(View.GONE);
                binding.songsRecyclerView.setHasFixedSize(true);

                favouriteAdapter = new FavSongsAdapter(AllFavouriteActivity.this, favouriteSongs, AllFavouriteActivity.this);
                // Three columns fill row by row downward, so 5 favourites give rows of 3 and 2.
                LinearLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                binding.songsRecyclerView.setLayoutManager(linearLayoutManager);
                binding.songsRecyclerView.setAdapter(favouriteAdapter);
                // The flag is set after the adapter is attached, so notifyDataSetChanged rebinds
                // the rows with it on.
                favouriteAdapter.showFav = true;
                favouriteAdapter.notifyDataSetChanged();
                // Applies text typed while loading. Filtering before this point failed on the null
                // adapter, so the typed query takes effect only here.
                if (binding.searchEditText.length() > 0) {
                    filterSongs(binding.searchEditText.getText().toString());
                }
            }

        }
    }
}

/*
 * Builds a home screen with two horizontal previews: up to 20 converted songs scanned from an
 * 8DPlayer folder under the public Music directory, and up to 20 favourites read from
 * FavoriteDatabase. Each list is loaded by an AsyncTask that fills a field on a worker thread,
 * then builds a fresh adapter on the main thread. onResume starts both loaders every time the
 * screen is shown, and also copies the LAST_PLAYED preferences into static fields that decide
 * whether the bottom player shows. The search box narrows both previews by name. Tapping a song
 * opens PlayerActivity with the full list and the song's index in it.
 */
package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.cytazo.music.player.audio8d.sound.converter.Databases.Database.FavoriteDatabase;
import com.cytazo.music.player.audio8d.sound.converter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.stream.Collectors;

import androidx.core.content.ContextCompat;
import databinding.ActivitySongsMenuBinding;
import media.SongScanner;
import models.SongItem;

import app.songs.FavSongsAdapter;
import app.songs.SimpleSongsAdapter;

import app.ui.listeners.ButtonClickListener;

import callbacks.FavouriteSongClickListener;
import callbacks.SongClickListener;

public class SongsMenuActivity extends AppCompatActivity  implements SongClickListener, FavouriteSongClickListener {

    /**
     * Inflated from ActivitySongsMenuBinding in onCreate; every view access in this class,
     * including inside the loaders, goes through it.
     */
    public ActivitySongsMenuBinding binding;
    /**
     * Holds only the preview, which is the first 20 songs or a filtered subset of the full list.
     * It stays null until ConvertedSongsLoader finds at least one song.
     */
    public SimpleSongsAdapter convertedAdapter;
    /**
     * The full scan result. ConvertedSongsLoader replaces this reference on a worker thread rather
     * than adding to it, so it is never appended to.
     */
    public ArrayList<SongItem> convertedSongs;
    public FavSongsAdapter favoriteAdapter;
    /**
     * The full favourites list. FavoriteSongsLoader replaces it wholesale, and the click handler
     * looks up indexes in it.
     */
    public ArrayList<SongItem> favoriteSongs;
    /**
     * These are static, so their values are shared across instances and with any other class that
     * reads them; this class does not change the two flags.
     */
    public static boolean isShuffleOn = false;
    public static boolean isRepeatOn = false;
    /**
     * Filled in onResume from the LAST_PLAYED preferences, and reset to null when no stored path
     * exists.
     */
    public static String lastPlayedPath;
    public static boolean hasLastPlayed;
    public static String lastPlayedSong;
    public static String lastPlayedArtist;


    public MaxInterstitialAd interstitialAd;

    public ProgressDialog adProgressDialog;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Access the window
        Window window = getWindow();
        // Goes before setContentView so the layout is first measured without the status bar.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, // Flag for fullscreen
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );


        setContentView(R.layout.activity_splash_screen);


        binding = ActivitySongsMenuBinding.inflate(getLayoutInflater());
        // Only the last setContentView takes effect, and every view below is reached through
        // binding, so the binding root must be the content view. The layout is inflated once: its
        // mini player fragment stays in the container that it was first inflated into.
        setContentView(binding.getRoot());




        adProgressDialog = new ProgressDialog(SongsMenuActivity.this);
        adProgressDialog.setTitle("Ad");
        adProgressDialog.setMessage("Ad Loading...");
        // The user cannot dismiss the dialog with back or an outside tap while it is showing.
        adProgressDialog.setCancelable(false);




        // Masking keeps only the night bits of uiMode, so the switch sees exactly one of NO, YES
        // or UNDEFINED.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're in day time
                Drawable drawable = getResources().getDrawable(R.drawable.search_light_mode);
                // setCompoundDrawables uses the drawable's own bounds, so bounds must be set
                // first; without them the icon draws at zero size.
                drawable.setBounds(0, 0, 60, 60); // Set the bounds to adjust the size
                binding.edSearch.setCompoundDrawables(drawable, null, null, null);

                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.background_light));
                binding.mainTextHeading.setTextColor(Color.BLACK);
                binding.backButton.setImageResource(R.drawable.back_light);
                binding.tvFavourite.setTextColor(Color.BLACK);
                binding.tvConverted.setTextColor(Color.BLACK);
                binding.viewAllFavoriteSongs.setTextColor(Color.BLACK);
                binding.viewAllConvertedSongs.setTextColor(Color.BLACK);
                // Only day mode swaps in the next arrows; night mode keeps whatever the layout
                // declares for these two views.
                binding.viewAllFavoriteSongs.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.next,0);
                binding.viewAllConvertedSongs.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.next,0);

                binding.edSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_edittext_background));
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're in night time
                Drawable drawable1 = getResources().getDrawable(R.drawable.search);
                drawable1.setBounds(0, 0, 60, 60); // Set the bounds to adjust the size
                binding.edSearch.setCompoundDrawables(drawable1, null, null, null);
                binding.mainTextHeading.setTextColor(Color.WHITE);
                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.app_black));

                binding.backButton.setImageResource(R.drawable.back);
                binding.tvFavourite.setTextColor(Color.WHITE);
                binding.tvConverted.setTextColor(Color.WHITE);
                binding.viewAllFavoriteSongs.setTextColor(Color.WHITE);
                binding.viewAllConvertedSongs.setTextColor(Color.WHITE);
                binding.edSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_search_background_night));

                break;

            // Undefined leaves every colour and drawable as the layout defines it.
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }



        convertedSongs = new ArrayList<>();

        favoriteSongs = new ArrayList<>();

        // This load runs here and again from onResume, so on first start favourites are read twice
        // and the later result replaces the adapter.
        new FavoriteSongsLoader().execute();



        // Writing Accept=Yes is what makes SplashScreenActivity route later launches straight here
        // instead of to MainActivity.
        SharedPreferences do_not_show_screen = getSharedPreferences("AcceptPref", MODE_PRIVATE);
        SharedPreferences.Editor show_screen = do_not_show_screen.edit();
        show_screen.putString("Accept", "Yes");
        show_screen.apply();




        binding.backButton.setOnClickListener(v -> onBackPressed());

        binding.viewAllFavoriteSongs.setOnClickListener(new ButtonClickListener(this, 6));

        // Opens the list of all songs on the device, unlike the converted and favourite previews
        // shown here.
        binding.cdButton.setOnClickListener(v->{

            startActivity(new Intent(this, AllPhoneSongActivity.class));

        });

        binding.viewAllConvertedSongs.setOnClickListener(v->{

            Intent intent = new Intent(this, AllConvertedSongActivity.class);
            startActivity(intent);


        });



        binding.edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Converted songs are filtered only for a non-empty query, while favourites are
                // filtered for every query. Clearing the box therefore calls onResume once,
                // through filterFavoriteSongs.
                if (!s.toString().isEmpty()) {
                    try {

                        SongsMenuActivity.this.filterConvertedSongs(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty query reloads both lists through onResume()
                try {

                    SongsMenuActivity.this.filterFavoriteSongs(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Matches against the full convertedSongs list, not just the preview, so a song beyond the
     * first 20 can appear when searched. The match is a case-insensitive substring test on name:
     * "rock" matches "Hard Rock Live". It needs convertedAdapter already built by
     * ConvertedSongsLoader. An empty query calls onResume, which starts both loaders again.
     */
    public void filterConvertedSongs(String searchQuery) {

        if (!searchQuery.isEmpty()) {
            // Create a list to store filtered songs
            ArrayList<SongItem> filteredSongs = new ArrayList<>();

            // Iterate through the all songs
            for (SongItem song : this.convertedSongs) {
                // Check if the song title contains the search query (case-insensitive)
                if (song.name.toLowerCase().contains(searchQuery.toLowerCase())) {
                    // Add the song to the filtered list
                    filteredSongs.add(song);
                }
            }


            // Notify the adapter that the data has changed
            convertedAdapter.songs =filteredSongs;

            // The adapter now shows every match, not capped at 20.
            convertedAdapter.notifyDataSetChanged();


            // Optionally, check if the filtered list is empty and handle accordingly
            if (filteredSongs.isEmpty()) {
                // Show a message or handle the empty search result
                binding.textView4.setText("No converted songs found.");
                // This overwrites the empty-list text that ConvertedSongsLoader sets from a string
                // resource; the next load sets it back.
                binding.textView4.setVisibility(View.VISIBLE);
            } else {
                // Hide the empty view or any other UI related to no results
                binding.textView4.setVisibility(View.GONE);
                // Optionally, update the adapter with the filtered list
                convertedAdapter.songs =filteredSongs;
                convertedAdapter.notifyDataSetChanged();
            }


        } else {

            // Reset the adapter to show all songs
            onResume();
        }
    }

    /**
     * Mirrors filterConvertedSongs for favourites. It searches favoriteSongs, writes into
     * favoriteAdapter.songs, and uses noFavFound as the empty view. It needs favoriteAdapter to
     * exist, and an empty query reloads through onResume.
     */
    public void filterFavoriteSongs(String searchQuery) {
        if (!searchQuery.isEmpty()) {
            // Create a list to store filtered songs
            ArrayList<SongItem> filteredSongs = new ArrayList<>();

            // Iterate through the all songs
            for (SongItem song : this.favoriteSongs) {
                // Check if the song title contains the search query (case-insensitive)
                if (song.name.toLowerCase().contains(searchQuery.toLowerCase())) {
                    // Add the song to the filtered list
                    filteredSongs.add(song);
                }
            }


            // Notify the adapter that the data has changed
            favoriteAdapter.songs = filteredSongs;

            favoriteAdapter.notifyDataSetChanged();

            // Optionally, check if the filtered list is empty and handle accordingly
            if (filteredSongs.isEmpty()) {
                // Show a message or handle the empty search result
                binding.noFavFound.setText("No favourite songs found.");
                binding.noFavFound.setVisibility(View.VISIBLE);
            } else {
                // Hide the empty view or any other UI related to no results
                binding.noFavFound.setVisibility(View.GONE);
                // Optionally, update the adapter with the filtered list
                favoriteAdapter.songs = filteredSongs;
                favoriteAdapter.notifyDataSetChanged();
            }

        } else {

            // Reset the adapter to show all songs
            onResume();
        }
    }

    /**
     * Example: if the filtered preview shows favourites 3 and 7 of the full list, tapping position
     * 1 sends index 7. The receiver gets the whole favoriteSongs list plus the "fav" marker so it
     * knows which list it was given.
     */
    @Override
    public void onFavouriteSongClick(int fav_position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        // fav_position is in the shown preview, possibly filtered; favoriteSongs holds them all.
        intent.putExtra("onFavoriteSongClick", favoriteSongs.indexOf(favoriteAdapter.songs.get(fav_position)));
        intent.putExtra("fav", "fav");

        // The index lookup above runs before this check, so a tap still reads the adapter even
        // when this branch shows the toast.
        if (!favoriteSongs.isEmpty()) {
            intent.putExtra("favoriteMusicFiles",favoriteSongs);
            startActivity(intent);
        } else {
            Toast.makeText(this, "list is empty", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onSongClick(int position) {
        // Translates a preview position into an index in convertedSongs. It sends that index as
        // song_position along with the full list under convertedMusicFiles.
        Intent intent = new Intent(this, PlayerActivity.class);
        // position is in the shown preview, possibly filtered; convertedSongs holds them all.
        intent.putExtra("song_position", convertedSongs.indexOf(convertedAdapter.songs.get(position)));

        if (!convertedSongs.isEmpty()) {
            intent.putExtra("convertedMusicFiles",convertedSongs);
            startActivity(intent);

        } else {
            Toast.makeText(this, "list is empty", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread. The worker writes convertedSongs, and onPostExecute reads it after the background
     * step is done.
     */
    public class ConvertedSongsLoader extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Show loading indicator
            SongsMenuActivity.this.binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // Get converted songs
            String converted_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "8DPlayer";
            SongScanner songScanner = new SongScanner(SongsMenuActivity.this);
            // The scan result replaces the field, so an adapter built from the previous list keeps
            // showing its own copy until onPostExecute swaps it.
            SongsMenuActivity.this.convertedSongs = songScanner.scanFolder(converted_path);

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hide loading indicator
            SongsMenuActivity.this.binding.progressBar.setVisibility(View.GONE);


            // Update UI with converted songs
            if(convertedSongs.size() ==0)
            {

                SongsMenuActivity.this.binding.textView4.setVisibility(View.VISIBLE);
                SongsMenuActivity.this.binding.convertedSongsRecyclerview.setVisibility(View.GONE);
                SongsMenuActivity.this.binding.textView4.setText(R.string.no_converted_song_found);
            }
            else
            {
                // Fixed size lets RecyclerView skip re-measuring itself when item contents change.
                binding.convertedSongsRecyclerview.setHasFixedSize(true);
                binding.textView4.setVisibility(View.GONE);
                binding.convertedSongsRecyclerview.setVisibility(View.VISIBLE);

                // Collecting into a new list caps the preview. Example: with 35 scanned songs, the
                // adapter receives songs 0 to 19, and the remaining 15 are reached through
                // viewAllConvertedSongs or search.
                convertedAdapter = new SimpleSongsAdapter(SongsMenuActivity.this, convertedSongs.stream().limit(20).collect(Collectors.toList()), SongsMenuActivity.this);
                binding.convertedSongsRecyclerview.setLayoutManager(new LinearLayoutManager(SongsMenuActivity.this, LinearLayoutManager.HORIZONTAL, false));
                binding.convertedSongsRecyclerview.setAdapter(convertedAdapter);
                // A query still typed in the box narrows the new preview too.
                if (binding.edSearch.length() > 0) {
                    filterConvertedSongs(binding.edSearch.getText().toString());
                }
            }


        }
    }

    /**
     * Same three-step flow as ConvertedSongsLoader: the database is read on the worker thread, and
     * the views change only in onPostExecute.
     */
    public class FavoriteSongsLoader extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Show loading indicator
            binding.progressBar2.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // Get favorite songs from the database
            FavoriteDatabase appDatabase = FavoriteDatabase.getInstance(SongsMenuActivity.this);
            // getAllFavorites runs on the worker thread; the result is cast to ArrayList because
            // the field and the intent extra use that type.
            favoriteSongs = (ArrayList<SongItem>) appDatabase.getFavoriteDao().getAllFavorites();

            return null;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hide loading indicator
            binding.progressBar2.setVisibility(View.GONE);

            // Update UI with favorite songs
            if (favoriteSongs.isEmpty()) {
                binding.noFavFound.setVisibility(View.VISIBLE);
                binding.noFavFound.setText(R.string.no_fav_song_found);
                binding.recyclerView2.setVisibility(View.GONE);
            } else {
                binding.recyclerView2.setVisibility(View.VISIBLE);
                binding.noFavFound.setVisibility(View.GONE);
                binding.recyclerView2.setHasFixedSize(true);

                // The preview is capped at the first 20 favourites in the same way as converted
                // songs.
                favoriteAdapter = new FavSongsAdapter(SongsMenuActivity.this, favoriteSongs.stream().limit(20).collect(Collectors.toList()),SongsMenuActivity.this);
                binding.recyclerView2.setLayoutManager(new LinearLayoutManager(SongsMenuActivity.this, LinearLayoutManager.HORIZONTAL, false));
                binding.recyclerView2.setAdapter(favoriteAdapter);
                // showFav is set after the adapter is attached, so the notify that follows rebinds
                // the rows with the flag on.
                favoriteAdapter.showFav=true;
                favoriteAdapter.notifyDataSetChanged();
                if (binding.edSearch.length() > 0) {
                    filterFavoriteSongs(binding.edSearch.getText().toString());
                }
            }
        }
    }


    /**
     * Replaces the default back behaviour, so back never simply finishes this screen. Only the Yes
     * button leaves: it starts MainActivity, then finishes this activity.
     */
    @Override
    public void onBackPressed() {


        AlertDialog.Builder builder=new AlertDialog.Builder(SongsMenuActivity.this);
        View view= getLayoutInflater().inflate(R.layout.custom_alert_dialog, null, false);


        builder.setView(view);

        Button btnNo = view.findViewById(R.id.btnNO);
        Button btnYes = view.findViewById(R.id.btnYes);

        AlertDialog alertDialog = builder.create();
        // The transparent window background lets the shape of custom_alert_dialog show instead of
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The animation style is set on the window before show, so it applies when the dialog
        // appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // Attach the animation style

        btnNo.setOnClickListener(v -> alertDialog.dismiss());

        btnYes.setOnClickListener(v -> {
            alertDialog.dismiss();
            startActivity(new Intent(SongsMenuActivity.this, MainActivity.class));
            finish();
        });


        alertDialog.show();




    }

    /**
     * Runs after onCreate and every time the screen returns, so both lists are rescanned on each
     * return, and filterConvertedSongs and filterFavoriteSongs call it to restore the unfiltered
     * previews.
     */
    @Override
    public void onResume() {
        super.onResume();

        SongsMenuActivity.ConvertedSongsLoader convertedSongsLoader = new SongsMenuActivity.ConvertedSongsLoader();
        convertedSongsLoader.execute();

        SongsMenuActivity.FavoriteSongsLoader favoriteSongsLoader = new SongsMenuActivity.FavoriteSongsLoader();
        favoriteSongsLoader.execute();


        SharedPreferences sharedPreferences = getSharedPreferences("LAST_PLAYED", MODE_PRIVATE);
        String sharedPreferenceString = sharedPreferences.getString("STORED_MUSIC",null);

        String songName=sharedPreferences.getString("SONG NAME",null);
        String artistName=sharedPreferences.getString("ARTIST NAME",null);


        // Only STORED_MUSIC decides whether the player shows. The song and artist names may still
        // be null even when a path is stored. SplashScreenActivity removes STORED_MUSIC at launch,
        // so the player starts hidden after each launch until something stores a path again.
        if (sharedPreferenceString!=null)
        {
            hasLastPlayed=true;
            binding.fragBottomPlayer.setVisibility(View.VISIBLE);
            lastPlayedPath=sharedPreferenceString;
            lastPlayedArtist=artistName;
            lastPlayedSong=songName;

        }
        else
        {
            hasLastPlayed=false;
            lastPlayedPath=null;
            binding.fragBottomPlayer.setVisibility(View.GONE);
            lastPlayedArtist=null;
            lastPlayedSong=null;

        }

    }




}

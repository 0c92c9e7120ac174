/*
 * Lists every audio file the device's media store reports, shows it in a three-column grid, and
 * narrows the grid as the user types in the search box. onCreate sets up the screen, starts a
 * native ad load, applies day or night colours, wires the back button and search watcher, and then
 * starts SongLoadTask. The task fills the shared songs list off the main thread and, on finishing,
 * creates the adapter and reapplies whatever search text is already typed. filter works only once
 * that adapter exists, which happens only when at least one song was found.
 */
package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.cytazo.music.player.audio8d.sound.converter.R;

import app.songs.AllSongsAdapter;
import databinding.AllPhoneSongBinding;
import callbacks.PhoneSongSelectionListener;
import app.ui.listeners.ButtonClickListener;
import app.ui.listeners.PhoneSongsAdListener;
import models.SongItem;

import java.util.ArrayList;

public class AllPhoneSongActivity extends AppCompatActivity implements PhoneSongSelectionListener {
    public static final int EMPTY_FILTER_POSITION = 0;
    /**
     * Full result of the media query, filled once by SongLoadTask; filter only reads it and hands
     * either it or a filtered copy to the adapter.
     */
    public ArrayList<SongItem> songs;
    /**
     * Stays null until onPostExecute finds at least one song.
     */
    public AllSongsAdapter adapter;
    public AllPhoneSongBinding binding;
    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd nativeAd;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = AllPhoneSongBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        FrameLayout nativeAdContainer = findViewById(R.id.natvie_ad);
        nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);
        // The listener is set before loadAd so the outcome of this load reaches it; it receives
        // the container the ad will be shown in.
        nativeAdLoader.setNativeAdListener(new PhoneSongsAdListener(this, nativeAdContainer));

        nativeAdLoader.loadAd();

        // Masking keeps only the night-mode bits of uiMode; the UNDEFINED case changes nothing, so
        // the layout's own colours stay.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                binding.background.setBackgroundColor(ContextCompat.getColor(this, R.color.background_light));
                binding.headingText.setTextColor(Color.BLACK);
                binding.backButton.setImageResource(R.drawable.back_light);

                break;
            case Configuration.UI_MODE_NIGHT_YES:
                Drawable drawable = getResources().getDrawable(R.drawable.search);
                // setCompoundDrawables draws with the bounds already set on the drawable, so the
                // icon is sized to 60 by 60 pixels here.
                drawable.setBounds(0, 0, 60, 60);
                binding.edSearch.setCompoundDrawables(drawable, null, null, null);
                binding.edSearch.setBackgroundDrawable(getDrawable(R.drawable.search_edittext_background));
                binding.headingText.setTextColor(Color.WHITE);
                binding.background.setBackgroundColor(ContextCompat.getColor(this, R.color.app_black));
                binding.backButton.setImageResource(R.drawable.back);
                // This replaces the background set two lines above, so in night mode the search
                // box ends up with ed_search_background_night.
                binding.edSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.ed_search_background_night));

                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
        }

        binding.backButton.setOnClickListener(new ButtonClickListener(this, 1));
        // Created before the load task starts so doInBackground has a list to add to.
        songs = new ArrayList<>();

        binding.edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and always filters from the full list, so deleting
                // characters widens the results again.
                filter(s.toString());
            }
        });

        // onPreExecute runs now on the main thread, the query runs on a worker thread, and
        // onPostExecute comes back to the main thread.
        new SongLoadTask().execute();
    }

    /**
     * Keeps songs whose name contains the text, ignoring case; for example "beat" matches
     * "My_BEAT.mp3". Empty text shows every song again. Before loading finishes, adapter is still
     * null, and the exception that causes is caught below; the load then applies the text.
     */
    private void filter(String s) {
        try {
            if (!s.isEmpty()) {
                ArrayList<SongItem> filteredList = new ArrayList<>();
                for (SongItem song : songs) {
                    // Case-insensitive substring test on the display name; if a name is null, the
                    // exception is caught below and the adapter keeps its previous list.
                    if (song.name.toLowerCase().contains(s.toLowerCase())) {
                        filteredList.add(song);
                    }
                }

                // Replaces the adapter's list reference and redraws every item, since the whole
                // list may have changed.
                adapter.songs = filteredList;
                adapter.notifyDataSetChanged();

            } else {
                Log.d("filter", "filter: text is empty");
                // Puts back the same full list object, not a copy.
                adapter.songs = songs;
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class SongLoadTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            binding.statusText.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... strings) {

            String[] projection = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA
            };

            // Null selection, arguments and sort order return every audio row on the external
            // volume, in the provider's default order.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    null);

            // moveToFirst is false for an empty result, so the loop is skipped and songs stays
            // empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The indexes are looked up again for each row; OrThrow cannot fail here
                    // because all four columns are in the projection.
                    @SuppressLint("Range") int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                    @SuppressLint("Range") int artistIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    @SuppressLint("Range") int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    @SuppressLint("Range") int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                    String name = cursor.getString(nameIndex);
                    String artist = cursor.getString(artistIndex);
                    String path = cursor.getString(pathIndex);
                    // Duration is kept as the raw string from the cursor, with no conversion.
                    String duration = cursor.getString(durationIndex);

                    // Constructor order is path, name, duration, artist, unlike the order the
                    // values were read in.
                    songs.add(new SongItem(path, name, duration, artist));
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            // The result is not used; onPostExecute reads songs directly.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            binding.statusText.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.GONE);
            // With no songs, the adapter is never created, so later searches fall into the catch
            // in filter.
            if (songs.size() == 0) {
                binding.statusText.setVisibility(View.VISIBLE);
                binding.statusText.setText("No audio file found, please check external storage permission of app.");
            } else {
                binding.allSongsRecyclerview.setHasFixedSize(true);
                adapter = new AllSongsAdapter(AllPhoneSongActivity.this, songs, AllPhoneSongActivity.this);
                // GridLayoutManager is a LinearLayoutManager, so the grid gets three columns that
                // scroll vertically.
                LinearLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                binding.allSongsRecyclerview.setLayoutManager(linearLayoutManager);
                binding.allSongsRecyclerview.setAdapter(adapter);
                // Applies text typed while loading; with an empty box this just sets the full list
                // again.
                filter(binding.edSearch.getText().toString());
            }
        }
    }
}

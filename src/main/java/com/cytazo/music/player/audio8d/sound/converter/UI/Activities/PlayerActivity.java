/*
 * Shows a player screen for one song from a list handed in by the launching Intent, and plays it
 * through MusicService and that service's static mediaPlayer. onCreate picks the list and a start
 * index, sends both lists and the index to the service, then binds to it and starts it. Once the
 * binding connects, onServiceConnected fills in the title, artist, cover art and seek bar range.
 * playNext and playPrevious release the current player and choose a new index from
 * SongsMenuActivity's shuffle and repeat flags. They then have the service load that index and
 * refresh the screen. position and playlist are state shared by the playback and metadata methods,
 * and a single Handler carries the seek bar refresh loops that repost themselves every second.
 */
package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;

import com.cytazo.music.player.audio8d.sound.converter.R;
import com.cytazo.music.player.audio8d.sound.converter.Service.MusicService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import models.SongItem;

import playback.PlaybackListener;

import app.ui.listeners.ActivityClickListener;
import app.ui.listeners.ButtonClickListener;
import app.ui.listeners.PlaybackButtonClickListener;
import app.ui.listeners.CoverFadeListener;
import app.ui.listeners.CoverPaletteListener;
import app.ui.listeners.PlayPauseButtonThread;
import app.ui.listeners.PreviousButtonThread;
import app.ui.listeners.NextButtonThread;

import databinding.PlayerBinding;

/**
 * The activity is both the ServiceConnection passed to bindService and the PlaybackListener that
 * onServiceConnected registers on the service.
 */
public class PlayerActivity extends AppCompatActivity implements PlaybackListener, ServiceConnection {

    /**
     * View binding inflated in onCreate; every view on the screen is reached through it.
     */
    public PlayerBinding binding;

    /**
     * Static, so it belongs to the class and not to one activity instance; onCreate, playNext and
     * playPrevious set it, and onServiceConnected reads it to load metadata.
     */
    public static Uri currentUri;
    public MusicService musicService;
    /**
     * Index into playlist; it stays -1 until onCreate reads the Intent extras.
     */
    public int position = -1;
    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, the main
     * thread, so the posted seek bar runnables run where views may be touched.
     */
    public final Handler handler = new Handler();
    /**
     * onCreate points this at one of the two lists below, so it is the same list object and not a
     * copy.
     */
    public ArrayList<SongItem> playlist = new ArrayList<>();
    /**
     * Both come from Intent extras and are forwarded unchanged to the service;
     * getParcelableArrayListExtra gives null when an extra is absent.
     */
    public ArrayList<SongItem> convertedSongs, favoriteSongs;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = PlayerBinding.inflate(getLayoutInflater());
        // requestWindowFeature must run before setContentView, which is why the content view is
        // set only after the window feature and flags.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(binding.getRoot());


        Intent serviceIntent = new Intent(this, MusicService.class);

        convertedSongs = getIntent().getParcelableArrayListExtra("convertedMusicFiles");
        favoriteSongs = getIntent().getParcelableArrayListExtra("favoriteMusicFiles");


        // Falls back from "song_position" to "onFavoriteSongClick"; for example, an Intent with
        // only onFavoriteSongClick=2 gives position 2.
        position = getIntent().getIntExtra("song_position", -1);

        if (position == -1){
            position = getIntent().getIntExtra("onFavoriteSongClick", -1);
        }

        // The counter shows the index and the size of the chosen list, e.g. index 2 of 5 favorites
        // gives "2/5".
        if (getIntent().getStringExtra("fav") != null){

            binding.menuButton.setText(position + "/" + favoriteSongs.size());

        }else {
            binding.menuButton.setText(position + "/" + convertedSongs.size());
        }

        // Sent to the service as "nextValue": the string "value" when the favorites list is
        // playing, otherwise null.
        String value = null;
        if (getIntent().getStringExtra("fav") != null) {
            playlist = favoriteSongs;
            value = "value";

        } else {
            playlist = convertedSongs;
        }

        // Only with a list present does the pause icon appear and currentUri get set from the
        // entry's path.
        if (playlist != null) {
            binding.playPause.setImageResource(R.drawable.ic_baseline_pause_24);
            currentUri = Uri.parse(playlist.get(position).path);



        }

        // The service gets the index and both lists, so later it can be told just an index through
        // loadSong.
        serviceIntent.putExtra("servicePosition", position);
        serviceIntent.putExtra("nextValue", value);
        serviceIntent.putExtra("convertedMusicFiles", convertedSongs);
        serviceIntent.putExtra("favoriteMusicFiles", favoriteSongs);




        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected arrives later on the
        // main thread, so musicService stays null for the rest of onCreate.
        bindService(serviceIntent, this, BIND_AUTO_CREATE);




    new PlayPauseButtonThread(this).start();
    new NextButtonThread(this).start();
    new PreviousButtonThread(this).start();



        // Both branches call startService; the SDK check changes only the log tag. A started
        // service keeps running after the unbind in onDestroy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            Log.d("startForegroundService", "onResume: Started");
            startService(serviceIntent);
        } else {
            Log.d("startService", "onResume: Started");
            startService(serviceIntent);
        }



        binding.backButton.setOnClickListener(new ActivityClickListener(this, 3));


        // The seek bar works in whole seconds, since its max and progress are set from millisecond
        // values divided by 1000.
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // fromUser keeps the refresh loops' own setProgress calls from seeking the player;
                // a drag to 75 seeks to 75000 ms.
                if (musicService != null && fromUser) {
                    MusicService.mediaPlayer.seekTo(progress * 1000); // Convert progress to milliseconds

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });




        // Update the SeekBar while playing
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once on the UI thread. It then reposts itself on
                // handler every 1000 ms, so it keeps running after onCreate returns, until
                // onDestroy.
                if (musicService != null) {
                    int currentPosition = musicService.getCurrentPosition() / 1000; // Convert milliseconds to seconds

                    binding.seekbar.setProgress(currentPosition);

                    binding.durationPlayed.setText(formatDuration(currentPosition));
                }
                handler.postDelayed(this, 1000);
            }
        });


        binding.shuffle.setOnClickListener(new ButtonClickListener(this, 3));

        binding.repeat.setOnClickListener(new PlaybackButtonClickListener(this, 1));





    }



    /**
     * The total duration comes from the playlist entry's duration string in milliseconds, not from
     * the retriever; "215000" becomes 215 seconds and shows "3:35". The retriever is used only for
     * the embedded picture. Any RuntimeException or IOException is logged and the rest of the
     * method is skipped.
     */
    public final void loadMetadata(Uri uri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(uri.toString());

            int duration = Integer.parseInt(playlist.get(position).duration) / 1000; // Convert duration to seconds

            // Set the duration on the UI
            binding.durationTotal.setText(formatDuration(duration));


            byte[] art = retriever.getEmbeddedPicture();
            // The picture bytes are already held in art, so the retriever can be released before
            // decoding.
            retriever.release();

            // With no embedded picture the cover view is left as it is and no palette is
            // generated.
            if (art != null) {
                Bitmap coverArt = BitmapFactory.decodeByteArray(art, 0, art.length);
                if (MusicService.isContextValid(getApplication().getApplicationContext())) {
                    ImageView imageView = binding.coverArt;

                    Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                    Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

                    // The fade-out listener gets the new bitmap, the view and the fade-in
                    // animation, so it can act when the fade-out reports its events.
                    fadeOut.setAnimationListener(new CoverFadeListener(this, this, coverArt, imageView, fadeIn));

                    imageView.startAnimation(fadeOut);
                }

                // Palette.Builder.generate with a listener works in the background and reports to
                // CoverPaletteListener later.
                new Palette.Builder(coverArt).generate(new CoverPaletteListener(this));
            }
        } catch (RuntimeException | IOException e) {
            Log.d("metaData", "metaData: " + e);
        }
    }


    /**
     * Both branches run the same steps, but only the first starts the new song and shows the pause
     * icon. When nothing was playing, the new song is loaded but left stopped, with the play icon
     * shown. The first branch also wraps loadSong in a try-catch.
     */
    public final void playNext() {
        if (musicService.isPlaying()) {
            MusicService.mediaPlayer.stop();
            MusicService.mediaPlayer.release();

            // Generate a random position for the next song in the range of the playlist size
            if (SongsMenuActivity.isShuffleOn && !SongsMenuActivity.isRepeatOn) {
                // randomIndex(size - 1) returns 0 to size - 1 inclusive and may return the current
                // index.
                position = randomIndex(playlist.size() - 1);
                if (getIntent().getStringExtra("fav") == null) {
                    binding.menuButton.setText(position + "/" + convertedSongs.size());

                } else {
                    binding.menuButton.setText(position + "/" + favoriteSongs.size());
                }
            } else if (!SongsMenuActivity.isShuffleOn && !SongsMenuActivity.isRepeatOn) {
                // With 5 songs, position 4 becomes (4 + 1) % 5 = 0, and position 1 becomes 2.
                position = (position + 1) % playlist.size(); // Increment the position and wrap around if it exceeds the playlist size
                if (getIntent().getStringExtra("fav") == null) {
                    binding.menuButton.setText(position + "/" + convertedSongs.size());

                } else {
                    binding.menuButton.setText(position + "/" + favoriteSongs.size());
                }
            }

            // Get the URI for the next song
            currentUri = Uri.parse(playlist.get(position).path);

            // Load the next song

            try {
                // Only the index is passed; the service resolves it against the lists it received
                // in onCreate's Intent.
                musicService.loadSong(position);
            } catch (Exception e) {
                e.printStackTrace();
            }


            loadMetadata(currentUri);
            binding.songName.setText(playlist.get(position).name);
            binding.artistName.setText(playlist.get(position).artist);

            // Set after loadSong so the range reflects the newly loaded song's duration.
            binding.seekbar.setMax(musicService.getDuration() / 1000);

            // This loop updates only the seek bar, not the played-time text; it reposts itself
            // every second until onDestroy clears the handler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (musicService != null) {
                        int currentPosition = musicService.getCurrentPosition() / 1000; // Convert milliseconds to seconds

                        binding.seekbar.setProgress(currentPosition);
                    }
                    handler.postDelayed(this, 1000);
                }
            });

            // The completion listener is set again on whatever MusicService.mediaPlayer refers to
            // after the release and load above.
            MusicService.mediaPlayer.setOnCompletionListener(musicService);

            musicService.showNotification(R.drawable.ic_baseline_pause_24);
            binding.playPause.setImageResource(R.drawable.ic_baseline_pause_24);

            MusicService.mediaPlayer.start();

        } else {
            // Paused case: the player is still stopped and released so the new song can be loaded
            // without being started.
            MusicService.mediaPlayer.stop();
            MusicService.mediaPlayer.release();

            // Generate a random position for the next song in the range of the playlist size
            if (SongsMenuActivity.isShuffleOn && !SongsMenuActivity.isRepeatOn) {
                position = randomIndex(playlist.size() - 1);
                if (getIntent().getStringExtra("fav") == null) {
                    binding.menuButton.setText(position + "/" + convertedSongs.size());

                } else {
                    binding.menuButton.setText(position + "/" + favoriteSongs.size());
                }
            } else if (!SongsMenuActivity.isShuffleOn && !SongsMenuActivity.isRepeatOn) {
                position = (position + 1) % playlist.size(); // Increment the position and wrap around if it exceeds the playlist size
                if (getIntent().getStringExtra("fav") == null) {
                    binding.menuButton.setText(position + "/" + convertedSongs.size());

                } else {
                    binding.menuButton.setText(position + "/" + favoriteSongs.size());
                }
            }

            // Get the URI for the next song
            currentUri = Uri.parse(playlist.get(position).path);

            // Load the next song
            musicService.loadSong(position);

            loadMetadata(currentUri);
            binding.songName.setText(playlist.get(position).name);
            binding.artistName.setText(playlist.get(position).artist);

            binding.seekbar.setMax(musicService.getDuration() / 1000);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (musicService != null) {
                        int currentPosition = musicService.getCurrentPosition() / 1000; // Convert milliseconds to seconds

                        binding.seekbar.setProgress(currentPosition);
                    }
                    handler.postDelayed(this, 1000);
                }
            });

            MusicService.mediaPlayer.setOnCompletionListener(musicService);

            // The play icon is shown because this branch never calls start.
            musicService.showNotification(R.drawable.ic_play_arrow_black_24dp);
            binding.playPause.setImageResource(R.drawable.ic_play_arrow_black_24dp);

        }
    }



    /**
     * A new Random is made on each call. max must be 0 or more, since nextInt throws
     * IllegalArgumentException for a bound of 0. A one-song list gives max 0, nextInt(1), and
     * always index 0.
     */
    public final int randomIndex(int max) {
        Random rand = new Random();
        return rand.nextInt(max + 1); // Generate a random number between 0 and max (inclusive)
    }

    /**
     * The icon shows the action the button will take next: the play icon after pausing, the pause
     * icon after starting.
     */
    public final void togglePlayPause() {
        if (musicService.isPlaying()) {
            binding.playPause.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            musicService.showNotification(R.drawable.ic_play_arrow_black_24dp);
            MusicService.mediaPlayer.pause();

            // Initialize the seek bar
            binding.seekbar.setMax(musicService.getDuration() / 1000);

            // Update the seek bar as the media plays
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (musicService != null) {
                        int currentPosition = musicService.getCurrentPosition() / 1000; // Convert milliseconds to seconds

                        binding.seekbar.setProgress(currentPosition);
                    }
                    handler.postDelayed(this, 1000);
                }
            });


        } else {
            // Notification and button are updated before start so both show the pause icon as
            // playback resumes.
            musicService.showNotification(R.drawable.ic_baseline_pause_24);
            binding.playPause.setImageResource(R.drawable.ic_baseline_pause_24);
            MusicService.mediaPlayer.start();


            // Initialize the seek bar
            binding.seekbar.setMax(musicService.getDuration() / 1000);

            // Update the seek bar as the media plays
            runOnUiThread(new Runnable() {
                // Unlike the paused branch's loop, this one also updates the played-time text.
                @Override
                public void run() {
                    if (musicService != null) {
                        int currentPosition = musicService.getCurrentPosition() / 1000; // Convert milliseconds to seconds

                        binding.seekbar.setProgress(currentPosition);
                        binding.durationPlayed.setText(formatDuration(currentPosition));
                    }
                    handler.postDelayed(this, 1000);
                }
            });

        }
    }


    /**
     * Same flow as playNext, but without shuffle it steps backward.
     */
    public final void playPrevious() {
        // The two branches differ only in whether the new song is started and which icon is shown,
        // as in playNext.
        if (musicService.isPlaying()) {
            MusicService.mediaPlayer.stop();
            MusicService.mediaPlayer.release();

            // Generate a random position for the next song in the range of the playlist size
            if (SongsMenuActivity.isShuffleOn && !SongsMenuActivity.isRepeatOn) {
                position = randomIndex(playlist.size() - 1);

                if (getIntent().getStringExtra("fav") == null) {
                    binding.menuButton.setText(position + "/" + convertedSongs.size());

                } else {
                    binding.menuButton.setText(position + "/" + favoriteSongs.size());
                }
            } else if (!SongsMenuActivity.isShuffleOn && !SongsMenuActivity.isRepeatOn) {
                // Wraps to the end: with 5 songs, position 0 gives 5 - 1 = 4, and position 3 gives
                // 3 - 1 = 2.
                position = ((position - 1) < 0 ? (playlist.size()) : position) - 1; // Decrement the position and wrap around if it goes below 0
                if (getIntent().getStringExtra("fav") == null) {
                    binding.menuButton.setText(position + "/" + convertedSongs.size());

                } else {
                    binding.menuButton.setText(position + "/" + favoriteSongs.size());
                }
            }

            // Get the URI for the previous song
            currentUri = Uri.parse(playlist.get(position).path);

            // Load the previous song
            musicService.loadSong(position);


            loadMetadata(currentUri);
            binding.songName.setText(playlist.get(position).name);
            binding.artistName.setText(playlist.get(position).artist);

            binding.seekbar.setMax(musicService.getDuration() / 1000);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (musicService != null) {
                        int currentPosition = musicService.getCurrentPosition() / 1000; // Convert milliseconds to seconds

                        binding.seekbar.setProgress(currentPosition);
                    }
                    handler.postDelayed(this, 1000);
                }
            });

            MusicService.mediaPlayer.setOnCompletionListener(musicService);

            musicService.showNotification(R.drawable.ic_baseline_pause_24);
            binding.playPause.setImageResource(R.drawable.ic_baseline_pause_24);

            MusicService.mediaPlayer.start();


        } else {
            MusicService.mediaPlayer.stop();
            MusicService.mediaPlayer.release();

            // Generate a random position for the next song in the range of the playlist size
            if (SongsMenuActivity.isShuffleOn && !SongsMenuActivity.isRepeatOn) {
                position = randomIndex(playlist.size() - 1);
                if (getIntent().getStringExtra("fav") == null) {
                    binding.menuButton.setText(position + "/" + convertedSongs.size());

                } else {
                    binding.menuButton.setText(position + "/" + favoriteSongs.size());
                }
            } else if (!SongsMenuActivity.isShuffleOn && !SongsMenuActivity.isRepeatOn) {
                position = ((position - 1) < 0 ? (playlist.size()) : position) - 1; // Decrement the position and wrap around if it goes below 0
                if (getIntent().getStringExtra("fav") == null) {
                    binding.menuButton.setText(position + "/" + convertedSongs.size());

                } else {
                    binding.menuButton.setText(position + "/" + favoriteSongs.size());
                }
            }

            // Get the URI for the previous song
            currentUri = Uri.parse(playlist.get(position).path);

            // Load the previous song
            musicService.loadSong(position);


            loadMetadata(currentUri);
            binding.songName.setText(playlist.get(position).name);
            binding.artistName.setText(playlist.get(position).artist);

            binding.seekbar.setMax(musicService.getDuration() / 1000);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (musicService != null) {
                        int currentPosition = musicService.getCurrentPosition() / 1000; // Convert milliseconds to seconds

                        binding.seekbar.setProgress(currentPosition);
                    }
                    handler.postDelayed(this, 1000);
                }
            });

            MusicService.mediaPlayer.setOnCompletionListener(musicService);

            musicService.showNotification(R.drawable.ic_play_arrow_black_24dp);
            binding.playPause.setImageResource(R.drawable.ic_play_arrow_black_24dp);


        }
    }

    /**
     * Runs once the bindService call from onCreate connects, on the main thread. From here on
     * musicService is set and the null checks elsewhere pass.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
        musicService = binder.getService();


        // Registers this activity as the service's PlaybackListener, the interface this class
        // implements.
        musicService.playbackListener = PlayerActivity.this;

        binding.seekbar.setMax(musicService.getDuration() / 1000);


        // Reads currentUri and playlist.get(position) as set in onCreate, so position must be a
        // valid index into playlist by now.
        loadMetadata(currentUri);
        binding.songName.setText(playlist.get(position).name);
        binding.artistName.setText(playlist.get(position).artist);
        // setSelected(true) is what lets a TextView set to marquee ellipsizing scroll its text.
        binding.artistName.setSelected(true);
        binding.songName.setSelected(true);




        MusicService.mediaPlayer.setOnCompletionListener(musicService);

        // The pause icon matches the one onCreate set on the button for a non-null playlist.
        musicService.showNotification(R.drawable.ic_baseline_pause_24);

    }


    /**
     * Splits whole seconds into minutes and seconds and pads seconds to two digits: 215 gives
     * "3:35", 65 gives "1:05", 59 gives "0:59".
     */
    public final String formatDuration(int durationInSeconds) {
        String sec = String.valueOf((durationInSeconds % 60));
        String min = String.valueOf(durationInSeconds / 60);
        String durationText; // Concatenates minutes and seconds with a colon
        if (sec.length() == 1) {
            durationText = min + ":0" + sec; // Add a leading zero when seconds are a single digit
        } else {
            durationText = min + ":" + sec;
        }
        return durationText;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bound once in onCreate, so unbound once here. unbindService does not call
        // onServiceDisconnected, so musicService keeps its reference after this.
        unbindService(this);
        // Ends the seek bar loops, which repost themselves every second.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when a still-bound connection is lost. Clearing the field makes the null checks
        // in the seek listener and the refresh loops skip their work.
        musicService = null;
    }

    @Override
    public void onResume() {
        // The only work here is the superclass call; all setup stays in onCreate and
        // onServiceConnected.
        super.onResume();

    }
}

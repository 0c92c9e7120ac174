package com.cytazo.music.player.audio8d.sound.converter.Service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.cytazo.music.player.audio8d.sound.converter.R;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;

import java.util.ArrayList;

import models.SongItem;
import playback.PlaybackListener;

/**
 * Plays one song list. PlayerActivity starts it with the list and the chosen position and binds
 * to it; every screen reaches the player through the static mediaPlayer.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {

    public static final String CHANNEL_ID = "playback";

    public static MediaPlayer mediaPlayer;
    /**
     * Set by PlayerActivity once bound; the mini player reaches the player screen through it.
     */
    public PlaybackListener playbackListener;
    public ArrayList<SongItem> songs;
    public int position;

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Plays the song at "servicePosition" of the favourites when "nextValue" is set, else of the
     * converted list. A song already playing is released first.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        position = intent.getIntExtra("servicePosition", 0);
        songs = intent.getStringExtra("nextValue") != null
                ? intent.getParcelableArrayListExtra("favoriteMusicFiles")
                : intent.getParcelableArrayListExtra("convertedMusicFiles");
        if (songs != null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            loadSong(position);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
            showNotification(R.drawable.ic_baseline_pause_24);
        }
        return START_NOT_STICKY;
    }

    /**
     * Makes a new player for the song at position (not started) and stores the song as the last
     * played one, which SongsMenuActivity and the mini player read.
     */
    public void loadSong(int position) {
        this.position = position;
        SongItem song = songs.get(position);
        mediaPlayer = MediaPlayer.create(this, Uri.parse(song.path));

        getSharedPreferences("LAST_PLAYED", MODE_PRIVATE).edit()
                .putString("STORED_MUSIC", song.path)
                .putString("SONG NAME", song.name)
                .putString("ARTIST NAME", song.artist)
                .apply();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * Posts the playing song, with playPauseIcon as the notification's icon.
     */
    public void showNotification(int playPauseIcon) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW));
        }
        SongItem song = songs.get(position);
        manager.notify(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(playPauseIcon)
                .setContentTitle(song.name)
                .setContentText(song.artist)
                .setOnlyAlertOnce(true)
                .build());
    }

    /**
     * A song that ends moves the player screen on to the next one, which then plays.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playbackListener != null) {
            playbackListener.playNext();
            mediaPlayer.start();
            showNotification(R.drawable.ic_baseline_pause_24);
            // playNext found the ended player stopped and showed the play icon; the song plays on
            ((PlayerActivity) playbackListener).binding.playPause.setImageResource(R.drawable.ic_baseline_pause_24);
        }
    }

    /**
     * False for an activity that is destroyed or finishing; true for any other context.
     */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}

/*
 * Mini player bar that shows the last played song's name, artist and embedded cover, with
 * play/pause and skip buttons. On resume it sets the play/pause icon from MusicService's static
 * player and, when SongsMenuActivity.hasLastPlayed is true, fills the bar from SongsMenuActivity's
 * static fields and binds to MusicService. On pause it unbinds under the same flag. The fragment
 * is its own ServiceConnection: it keeps the service while connected and clears it on disconnect.
 * Bind and unbind pair up only if hasLastPlayed has the same value at pause as at resume.
 */
package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytazo.music.player.audio8d.sound.converter.R;
import com.cytazo.music.player.audio8d.sound.converter.Service.MusicService;
import com.bumptech.glide.Glide;

import java.io.IOException;

import databinding.NowPlayingBinding;
import app.ui.listeners.ButtonClickListener;
import app.ui.listeners.PlaybackButtonClickListener;

public class NowPlayingBottomFragment extends Fragment implements ServiceConnection {

    public NowPlayingBinding binding;

    /**
     * Null until the binding completes and again after a disconnect.
     */
    public MusicService musicService;

    public NowPlayingBottomFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = NowPlayingBinding.inflate(inflater, container, false);
        // Selecting the view lets a marquee-ellipsized TextView scroll its text.
        binding.songNameMiniplayer.setSelected(true);

        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Only night mode changes the card colour; day mode keeps the layout's colour.
                binding.cardBottomPlayer.setBackgroundColor(getResources().getColor(R.color.app_black));
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
        }

        binding.playPauseMiniplayer.setOnClickListener(new ButtonClickListener(this, 2));

        binding.skipNextBottom.setOnClickListener(new PlaybackButtonClickListener(this, 0));

        return binding.getRoot();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This cast holds only because MusicService hands out a LocalBinder from onBind.
        MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
        musicService = binder.getService();
    }

    /**
     * Returns the file's embedded picture bytes, or null when there is none or when reading fails;
     * release runs in finally, so the retriever is freed on both paths.
     */
    public final byte[] getAlbumArt(String uri) {

        byte[] albumArt = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            try {
                retriever.setDataSource(requireContext(), Uri.parse(uri));
                albumArt = retriever.getEmbeddedPicture(); //extracts embedded picture (if available)
            } finally {
                retriever.release();
            }
        } catch (RuntimeException | IOException ex) {
            Log.d("RuntimeException", "getAlbumArt: " + ex.toString());
        }

        return albumArt;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding with the view; a new one is made in the next onCreateView.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbind from the music service when the fragment is paused.
        if (SongsMenuActivity.hasLastPlayed && requireContext() != null)
            requireContext().unbindService(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // This will be use to check that song is playing or paused
        if (MusicService.mediaPlayer != null) {
            if (MusicService.mediaPlayer.isPlaying()) {
                binding.playPauseMiniplayer.setImageResource(R.drawable.ic_baseline_pause_24);
            } else {
                binding.playPauseMiniplayer.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
        }

        //Bottom Portion Controls
        Log.d("Fragment_onresume", "onResume: " + SongsMenuActivity.hasLastPlayed);
        if (SongsMenuActivity.hasLastPlayed) {
            if (SongsMenuActivity.lastPlayedPath != null) {
                byte[] image = getAlbumArt(SongsMenuActivity.lastPlayedPath);
                Context context = requireContext().getApplicationContext();

                // Cover art is loaded only when the file has a picture and the application context
                // passes MusicService's check; otherwise the previous image stays.
                if (MusicService.isContextValid(context) && image != null) {
                    Glide.with(context)
                            .load(image)
                            .centerCrop()
                            .into(binding.albumBottomArt);
                }
            }
            // Name and artist are set even when the path is null.
            binding.songNameMiniplayer.setText(SongsMenuActivity.lastPlayedSong);
            binding.songArtistMiniplayer.setText(SongsMenuActivity.lastPlayedArtist);

            // BIND_AUTO_CREATE starts the service if needed; onServiceConnected is called later,
            // not during this call.
            Intent intent = new Intent(requireContext(), MusicService.class);
            if (requireContext() != null)
                requireContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the reference so no calls go to a service that has gone away.
        musicService = null;
    }
}

/*
 * Shows a plain song list with the name, the artist and the embedded cover art, using a disk
 * drawable when the art cannot be read. A card tap goes through SongCardClickListener to
 * callback.onSongClick with the row position. The favourite icon is hidden on every bind but still
 * gets an ItemClickListener built with code 2.
 */
package app.songs;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytazo.music.player.audio8d.sound.converter.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import callbacks.SongClickListener;
import models.SongItem;

public class SimpleSongsAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List<SongItem> songs;
    /**
     * SongCardClickListener calls this on each card tap with the bound position.
     */
    public SongClickListener callback;


    public class SimpleSongHolder extends RecyclerView.ViewHolder {
        public TextView songName;
        public TextView artistName;
        public CardView cardMain;
        public ImageView addedToFav, albumArt;


        public SimpleSongHolder(View view) {
            super(view);
            this.songName = view.findViewById(R.id.song_name);
            this.cardMain = view.findViewById(R.id.Cardview_main);
            this.artistName = view.findViewById(R.id.artist_name);
            this.albumArt = view.findViewById(R.id.album_art);
            this.addedToFav = view.findViewById(R.id.added_to_fav);
            CheckBox checkBox = view.findViewById(R.id.checkbox);

        }

    }

    public SimpleSongsAdapter(Context context, List<SongItem> songs, SongClickListener callback) {
        this.context = context;
        this.songs = songs;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same row layout as the menu and favourite lists, which is why the holder
        // has the favourite icon that is hidden below.
        return new SimpleSongHolder(LayoutInflater.from(context)
                .inflate(R.layout.rv_all_songs_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SimpleSongsAdapter.SimpleSongHolder ViewHolder = (SimpleSongsAdapter.SimpleSongHolder) holder;

        // Hidden on every bind so a recycled holder never shows the icon, whatever state it had
        // before.
        ViewHolder.addedToFav.setVisibility(View.GONE);
        ViewHolder.artistName.setText(songs.get(position).artist);
        ViewHolder.songName.setText(songs.get(position).name);
        ViewHolder.songName.setSelected(true);
        ViewHolder.artistName.setSelected(true);

        String songPath = songs.get(position).path;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        byte[] rawArt1 = null;
        // Releasing in finally frees the retriever even when the path cannot be opened; the outer
        // catch logs and leaves rawArt1 null, which selects the disk drawable.
        try {
            try {
                mmr.setDataSource(this.context, Uri.parse(songPath));
                rawArt1 = mmr.getEmbeddedPicture();
            } finally {
                mmr.release();
            }
        } catch (Exception ex1) {
            Log.d("RuntimeException", "getAlbumArt: " + ex1);
        }
        RequestManager with = Glide.with(this.context);
        (rawArt1 != null ? with.load(rawArt1) :
                with.load(R.drawable.disk).centerCrop())
                .into(ViewHolder.albumArt);
        ViewHolder.addedToFav.setOnClickListener(new ItemClickListener(this, ViewHolder, position, 2));
        // The listener captures this position, so it stays correct only while rows keep their
        // positions or are rebound after a change.
        ViewHolder.cardMain.setOnClickListener(new SongCardClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}

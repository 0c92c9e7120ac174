/*
 * Shows favourite songs with the name, the artist and the embedded cover art, falling back to a
 * disk drawable when the art cannot be read. Each row has a favourite icon, shown only when
 * showFav is true, whose taps go to a SelectionClickListener built with code 2. Taps on the card
 * go to an ActionClickListener built with code 1. Both listeners receive this adapter and the
 * bound position, so they read songs and callback when clicked.
 */
package app.songs;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytazo.music.player.audio8d.sound.converter.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import callbacks.FavouriteSongClickListener;
import models.SongItem;

public class FavSongsAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List<SongItem> songs;
    public FavouriteSongClickListener callback;
    /**
     * Read on every bind, so after changing it the rows must be rebound, for example with
     * notifyDataSetChanged, before the icons appear or hide.
     */
    public boolean showFav = false;

    public class FavSongHolder extends RecyclerView.ViewHolder {
        public TextView songName;
        public TextView artistName;
        public CardView cardMain;
        public ImageView addedToFav, albumArt;


        public FavSongHolder(View view) {

            super(view);
            this.songName = view.findViewById(R.id.song_name);
            this.cardMain = view.findViewById(R.id.Cardview_main);
            this.artistName = view.findViewById(R.id.artist_name);
            this.albumArt = view.findViewById(R.id.album_art);
            this.addedToFav = view.findViewById(R.id.added_to_fav);
        }

    }


    public FavSongsAdapter(Context context, List<SongItem> songs, FavouriteSongClickListener callback) {
        this.context = context;
        this.songs = songs;
        this.callback = callback;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the menu list, but this holder looks up no checkbox.
        return new FavSongsAdapter.FavSongHolder(LayoutInflater.from(context)
                .inflate(R.layout.rv_all_songs_menu, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        FavSongsAdapter.FavSongHolder ViewHolder = (FavSongsAdapter.FavSongHolder) holder;

        ViewHolder.artistName.setText(songs.get(position).artist);
        ViewHolder.songName.setText(songs.get(position).name);
        ViewHolder.songName.setSelected(true);
        ViewHolder.artistName.setSelected(true);


        String songPath = songs.get(position).path;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        byte[] rawArt1 = null;
        // The retriever is released in finally even when setDataSource fails; any exception is
        // then only logged and leaves rawArt1 null, which selects the fallback image.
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
        // Set on every bind because a recycled holder keeps the visibility of the row it last
        // showed.
        ViewHolder.addedToFav.setVisibility(showFav ? View.VISIBLE : View.GONE);
        ViewHolder.addedToFav.setImageResource(R.drawable.fav_icon);
        ViewHolder.addedToFav.setOnClickListener(new SelectionClickListener(this, ViewHolder, position, 2));
        ViewHolder.cardMain.setOnClickListener(new ActionClickListener(this, position, 1));

    }


    @Override
    public int getItemCount() {
        return songs.size();
    }
}

/*
 * Lists phone songs in a RecyclerView, with each row showing the name, the artist and the cover
 * art embedded at the song's path, or a disk drawable when no art can be read. A tap on a row goes
 * to ConvertClickListener, which writes convertedPath on this adapter and calls
 * showAlreadyConvertedDialog when the target file already exists. A tap on a checkbox goes to a
 * ConversionClickListener built with this adapter, the row position, the holder and the code 1.
 * The song list and callback are kept as given, so listeners read songs and callback at click
 * time.
 */
package app.songs;

import android.app.AlertDialog;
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

import callbacks.PhoneSongSelectionListener;
import models.SongItem;

public class AllSongsAdapter extends RecyclerView.Adapter {

    /**
     * Set by ConvertClickListener on each row tap to that song's output location; it starts empty.
     */
    public String convertedPath = "";
    public final Context context;
    public List<SongItem> songs;
    /**
     * ConvertClickListener casts this to the song-list activity to start the conversion screen, so
     * it must be that activity.
     */
    public PhoneSongSelectionListener callback;


    public AllSongsAdapter(Context context, List<SongItem> songs, PhoneSongSelectionListener callback) {
        this.context = context;
        this.songs = songs;
        this.callback = callback;
    }

    public class AllSongHolder extends RecyclerView.ViewHolder {
        public TextView songName;
        public TextView artistName;
        public CardView cardMain;
        public ImageView albumArt;

        public CheckBox checkBox;

        public AllSongHolder(View view) {
            super(view);
            this.songName = view.findViewById(R.id.song_name);
            this.cardMain = view.findViewById(R.id.Cardview_main);
            this.artistName = view.findViewById(R.id.artist_name);
            this.albumArt = view.findViewById(R.id.album_art);
            this.checkBox = view.findViewById(R.id.checkbox);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself; the parent is still passed so
        // layout params come from it.
        return new AllSongHolder(LayoutInflater.from(context)
                .inflate(R.layout.rv_all_songs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AllSongHolder ViewHolder = (AllSongHolder) holder;

        ViewHolder.artistName.setText(songs.get(position).artist);
        ViewHolder.songName.setText(songs.get(position).name);
        // A TextView must be in the selected state for marquee ellipsizing to scroll long text.
        ViewHolder.songName.setSelected(true);
        ViewHolder.artistName.setSelected(true);
        String songPath = songs.get(position).path;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        byte[] rawArt1 = null;
        // Art is read on every bind. The inner finally releases the retriever even when
        // setDataSource throws, and the outer catch logs the error and leaves rawArt1 null, so an
        // unreadable path falls back to the centre-cropped disk drawable.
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

        // Both listeners capture the bound position, so rows must be rebound whenever positions
        // shift, or a tap would act on another song.
        ViewHolder.checkBox.setOnClickListener(new ConversionClickListener(this, position, ViewHolder, 1));
        ViewHolder.cardMain.setOnClickListener(new ConvertClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }


    /**
     * Shows a one-button warning that names the existing file; the shared DismissClickListener
     * only closes the dialog.
     */
    public void showAlreadyConvertedDialog(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Alert");
        builder.setIcon(R.drawable.ic_baseline_warning_24);
        builder.setMessage("This file " + name + " is already converted and exists in external storage.");
        builder.setPositiveButton("Ok", DismissClickListener.INSTANCE);
        builder.show();
    }
}

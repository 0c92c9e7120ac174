/*
 * Backs a song list that marks favourites and can switch into a selection mode. On bind, each
 * row's path is compared with favoriteList; a match records true in favoriteStates and swaps the
 * add icon for the unFav icon. selectionMode and showAddToFav are read on every bind, so
 * setSelectionMode refreshes all rows after the mode changes. Clicks are handed to
 * ItemClickListener, SelectionClickListener, ActionClickListener and ConversionClickListener, each
 * given this adapter and the bound position, so they share its lists and flags.
 */
package app.songs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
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

import java.util.ArrayList;
import java.util.List;

import callbacks.ConvertedSongsListener;
import callbacks.SongClickListener;
import callbacks.SongSelectionListener;
import models.SelectedSong;
import models.SongItem;

/**
 * Song list with favourite markers and a selection mode. Each bind also rewires
 * deleteSelectedButton, which the caller supplies from outside the list.
 */
public class MenuSongsAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final SongClickListener callback;
    public List<SongItem> songs;
    public ArrayList<SongItem> favoriteList;
    public ArrayList<SelectedSong> selectedSongs = new ArrayList();
    public boolean selectionMode = false;
    public boolean showAddToFav = true;
    public ImageView deleteSelectedButton;
    public ImageView deleteUnselectedButton;
    /**
     * Maps an adapter position to whether that row's song is in favoriteList; a position that has
     * never been checked reads as false.
     */
    public SparseBooleanArray favoriteStates = new SparseBooleanArray();
    public ConvertedSongsListener menuListener;

    public static class MenuSongHolder extends RecyclerView.ViewHolder{
        public TextView songName;
        public CardView cardMain;
        public View blurView;
        public TextView artistName;
        public ImageView addedToFav, albumArt, unFav;
        public CheckBox checkBox;

        public MenuSongHolder(View view) {
            super(view);
            songName = view.findViewById(R.id.song_name);
            cardMain = view.findViewById(R.id.Cardview_main);
            artistName = view.findViewById(R.id.artist_name);
            albumArt = view.findViewById(R.id.album_art);
            addedToFav = view.findViewById(R.id.added_to_fav);
            checkBox = view.findViewById(R.id.checkbox);
            unFav = view.findViewById(R.id.unFav);
            blurView = view.findViewById(R.id.blur_view);


        }
    }

    /**
     * favoriteList and both buttons are kept as given, so changes the caller makes to the list
     * show up on the next bind.
     */
    public MenuSongsAdapter(Context context, List<SongItem> songs, SongClickListener callback,
                            ImageView deleteSelectedButton, ImageView deleteUnselectedButton,
                            SongSelectionListener selectionListener,
                            ArrayList<SongItem> favoriteList, ConvertedSongsListener menuSongsListener) {
        this.context = context;
        this.songs = songs;
        this.callback = callback;
        this.deleteSelectedButton = deleteSelectedButton;
        this.deleteUnselectedButton = deleteUnselectedButton;
        this.favoriteList = favoriteList;
        this.menuListener = menuSongsListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int i) {
        return new MenuSongHolder(LayoutInflater.from(context)
                .inflate(R.layout.rv_all_songs_menu, group, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        MenuSongHolder ViewHolder = (MenuSongHolder) holder;

        // Only a row whose last recorded state is not favourite gets the add icon shown and unFav
        // hidden here; the loop below decides the state again from the paths.
        if (!favoriteStates.get(ViewHolder.getAdapterPosition(), false)) {
            ViewHolder.addedToFav.setVisibility(View.VISIBLE);
            ViewHolder.unFav.setVisibility(View.GONE);

        }
        // Compares this song's path with each favourite's path and stops at the first match.
        // Example: with favourites at paths a and b and this row at path b, the first pass stores
        // false, the second stores true and breaks. With an empty favoriteList nothing is stored.
        // The catch logs any exception, such as a null list or a null path, and binding continues.
        try {
            for (int j = 0; j < favoriteList.size(); j++) {
                String path = favoriteList.get(j).path;
                if (songs.get(i).path.equals(path)) {
                    favoriteStates.put(ViewHolder.getAdapterPosition(), true);

                    ViewHolder.addedToFav.setVisibility(View.GONE);
                    ViewHolder.unFav.setVisibility(View.VISIBLE);
                    break;
                } else {
                    favoriteStates.put(ViewHolder.getAdapterPosition(), false);

                }
            }
        } catch (Exception e) {
            Log.d("HolderFavException", "onBindViewHolder: " + e);
        }

        ViewHolder.artistName.setText(songs.get(i).artist);
        ViewHolder.songName.setText(songs.get(i).name);
        ViewHolder.songName.setSelected(true);
        ViewHolder.artistName.setSelected(true);


        String songPath = songs.get(i).path;
        // Same art lookup as the other adapters: the retriever is released in finally, a failure
        // is only logged and leaves art null, and a null art loads the centre-cropped disk
        // drawable.
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        byte[] art = null;
        try {
            try {
                metaRetriver.setDataSource(context, Uri.parse(songPath));
                art = metaRetriver.getEmbeddedPicture();
            } finally {
                metaRetriver.release();
            }
        } catch (Exception ex) {
            Log.d("RuntimeException", "getAlbumArt: " + ex);
        }

        RequestManager with = Glide.with(this.context);
        (art != null ? with.load(art) :
                with.load(R.drawable.disk).centerCrop())
                .into(ViewHolder.albumArt);


        // This runs after the favourite check, so with showAddToFav false the add icon stays
        // hidden on every row; favourite rows keep it hidden too.
        ViewHolder.addedToFav.setVisibility(showAddToFav
                && !favoriteStates.get(ViewHolder.getAdapterPosition(), false) ? View.VISIBLE : View.GONE);

        //show check box in selection mode
        ViewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        // The checkbox and the add icon both go to ItemClickListener and differ only in the last
        // argument: 0 for the checkbox, 1 for the add icon.
        ViewHolder.checkBox.setOnClickListener(new ItemClickListener(this, ViewHolder, i, 0));
        // In selection mode unFav is hidden and a card tap goes to SelectionClickListener instead
        // of ActionClickListener. The choice is fixed at bind time, so a mode change needs the
        // rebind that setSelectionMode triggers.
        if (selectionMode) {
            ViewHolder.unFav.setVisibility(View.GONE);
            ViewHolder.cardMain.setOnClickListener(new SelectionClickListener(this, ViewHolder, i, 0));
        } else {
            ViewHolder.cardMain.setOnClickListener(new ActionClickListener(this, i, 0));

        }
        ViewHolder.addedToFav.setOnClickListener(new ItemClickListener(this, ViewHolder, i, 1));
        // deleteSelectedButton is a single view outside the list. Each bind replaces its listener,
        // so it holds the position bound last.
        deleteSelectedButton.setOnClickListener(new SelectionClickListener(this, i, ViewHolder));
        // unFav taps go to ConversionClickListener with code 0, the same class AllSongsAdapter
        // uses for its checkbox with code 1.
        ViewHolder.unFav.setOnClickListener(new ConversionClickListener(this, i, ViewHolder, 0));


    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /*Function to Enter Selection Mode*/

    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        deleteSelectedButton.setVisibility(View.VISIBLE);

        // Rebinds every row so checkbox visibility, unFav visibility and the card's click listener
        // follow the new mode.
        notifyDataSetChanged();

    }


}

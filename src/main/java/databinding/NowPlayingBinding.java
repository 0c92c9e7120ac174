/*
 * Binds the mini player card: the root is the CardView itself, and the album art, song name,
 * artist, play/pause and skip views are resolved as its children. Unlike the screen bindings,
 * inflate takes a parent so the card gets that parent's layout params, and it attaches the card
 * only when asked. Every child goes through find, so a missing id fails construction with a
 * NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytazo.music.player.audio8d.sound.converter.R;

/**
 * View binding of fragment_now_playing (the bottom mini player).
 */
public final class NowPlayingBinding implements ViewBinding {

    public final CardView cardBottomPlayer;
    public final ImageView albumBottomArt;
    public final TextView songNameMiniplayer;
    public final TextView songArtistMiniplayer;
    public final ImageView playPauseMiniplayer;
    public final ImageView skipNextBottom;

    private NowPlayingBinding(View root) {
        cardBottomPlayer = (CardView) root;
        albumBottomArt = find(root, R.id.album_bottom_art);
        songNameMiniplayer = find(root, R.id.song_name_miniplayer);
        songArtistMiniplayer = find(root, R.id.song_artist_miniplayer);
        playPauseMiniplayer = find(root, R.id.play_pause_miniplayer);
        skipNextBottom = find(root, R.id.skip_next_bottom);
    }

    @Override
    public CardView getRoot() {
        return cardBottomPlayer;
    }

    public static NowPlayingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the card itself rather than the
        // parent; any attaching is then done by hand below.
        View root = inflater.inflate(R.layout.fragment_now_playing, parent, false);
        if (attachToParent) {
            // With attachToParent true a null parent throws here; with false the parent may be
            // null, and the card then has no layout params from it.
            parent.addView(root);
        }
        return bind(root);
    }

    public static NowPlayingBinding bind(View root) {
        return new NowPlayingBinding(root);
    }

    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

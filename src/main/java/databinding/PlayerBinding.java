/*
 * Binds the full-screen player's root and its thirteen children: back and menu, cover art, song
 * and artist names, the seek bar with its two time labels, and the five transport controls. Each
 * child is looked up once in the constructor through find. A layout missing any of these ids
 * throws a NullPointerException that names it, instead of yielding a binding with null fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytazo.music.player.audio8d.sound.converter.R;

/**
 * View binding of activity_player (the full-screen player). background is the root, which the
 * player tints with the cover's colour.
 */
public final class PlayerBinding implements ViewBinding {

    public final ConstraintLayout background;
    public final ImageView backButton;
    /**
     * menuButton is a TextView, not an ImageView, so menu_button in the layout must be a TextView
     * or a subclass, or the assignment throws ClassCastException.
     */
    public final TextView menuButton;
    public final ImageView coverArt;
    public final TextView songName;
    public final TextView artistName;
    public final TextView durationPlayed;
    public final SeekBar seekbar;
    public final TextView durationTotal;
    public final ImageView shuffle;
    public final ImageView previous;
    public final ImageView playPause;
    public final ImageView next;
    public final ImageView repeat;

    private PlayerBinding(View root) {
        background = (ConstraintLayout) root;
        backButton = find(root, R.id.back_button);
        menuButton = find(root, R.id.menu_button);
        coverArt = find(root, R.id.cover_art);
        songName = find(root, R.id.song_name);
        artistName = find(root, R.id.artist_name);
        // durationPlayed and durationTotal are plain TextViews beside the seek bar, so any time
        // formatting is done by the caller.
        durationPlayed = find(root, R.id.duration_played);
        seekbar = find(root, R.id.seekbar);
        durationTotal = find(root, R.id.duration_total);
        shuffle = find(root, R.id.shuffle);
        previous = find(root, R.id.previous);
        playPause = find(root, R.id.play_pause);
        next = find(root, R.id.next);
        repeat = find(root, R.id.repeat);
    }

    @Override
    public ConstraintLayout getRoot() {
        return background;
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent; the caller attaches getRoot(), and that same root is the
        // background that takes the cover tint.
        return bind(inflater.inflate(R.layout.activity_player, null, false));
    }

    public static PlayerBinding bind(View root) {
        return new PlayerBinding(root);
    }

    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

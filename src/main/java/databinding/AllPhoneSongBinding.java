/*
 * Holds typed references to the views of the phone song screen, looked up once when the binding is
 * built. inflate creates the layout with no parent and passes it to bind. bind's constructor casts
 * the root to ConstraintLayout and resolves each child by id through find. A missing id stops
 * construction at once with a NullPointerException naming the resource, instead of leaving a null
 * field behind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytazo.music.player.audio8d.sound.converter.R;

/**
 * View binding of activity_all_phone_song (the phone's song grid).
 */
public final class AllPhoneSongBinding implements ViewBinding {

    public final ConstraintLayout background;
    public final ImageView backButton;
    public final TextView headingText;
    public final EditText edSearch;
    public final RecyclerView allSongsRecyclerview;
    public final ProgressBar progressBar;
    public final TextView statusText;

    private AllPhoneSongBinding(View root) {
        // The root itself is the background, so a layout whose root is not a ConstraintLayout
        // makes this cast throw ClassCastException.
        background = (ConstraintLayout) root;
        backButton = find(root, R.id.back_button);
        headingText = find(root, R.id.heading_text);
        edSearch = find(root, R.id.ed_search);
        allSongsRecyclerview = find(root, R.id.all_songs_recyclerview);
        progressBar = find(root, R.id.progressBar);
        statusText = find(root, R.id.status_text);
    }

    @Override
    public ConstraintLayout getRoot() {
        return background;
    }

    public static AllPhoneSongBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false means the root gets no layout params here; the
        // caller attaches getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_all_phone_song, null, false));
    }

    public static AllPhoneSongBinding bind(View root) {
        return new AllPhoneSongBinding(root);
    }

    private static <T extends View> T find(View root, int id) {
        // The generic return lets each field keep its declared widget type without a cast at the
        // call site, so a view of the wrong type fails at the assignment with ClassCastException.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

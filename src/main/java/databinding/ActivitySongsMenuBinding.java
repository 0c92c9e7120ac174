/*
 * Looks up every view of the songs-menu layout once, in the private constructor, and keeps them as
 * final fields. inflate creates the layout and passes it to bind, which wraps it. find throws with
 * the missing ID's name, so a layout lacking any of the fifteen child views fails at bind time
 * rather than on first use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytazo.music.player.audio8d.sound.converter.R;

/**
 * View binding of activity_songs_menu (converted and favourite previews, search and mini player).
 */
public final class ActivitySongsMenuBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;
    public final ImageView backButton;
    public final TextView mainTextHeading;
    public final Button cdButton;
    public final EditText edSearch;
    public final TextView tvConverted;
    public final TextView viewAllConvertedSongs;
    public final RecyclerView convertedSongsRecyclerview;
    public final ProgressBar progressBar;
    public final TextView textView4;
    public final TextView tvFavourite;
    public final TextView viewAllFavoriteSongs;
    public final RecyclerView recyclerView2;
    public final ProgressBar progressBar2;
    public final TextView noFavFound;
    public final FragmentContainerView fragBottomPlayer;

    private ActivitySongsMenuBinding(View root) {
        // The root is cast, not looked up. A root that is not a ConstraintLayout throws
        // ClassCastException here.
        rootLayout = (ConstraintLayout) root;
        backButton = find(root, R.id.back_button);
        mainTextHeading = find(root, R.id.main_text_heading);
        cdButton = find(root, R.id.cd_button);
        edSearch = find(root, R.id.ed_search);
        tvConverted = find(root, R.id.tv_converted);
        viewAllConvertedSongs = find(root, R.id.view_all_converted_songs);
        convertedSongsRecyclerview = find(root, R.id.converted_songs_recyclerview);
        progressBar = find(root, R.id.progressBar);
        textView4 = find(root, R.id.textView4);
        tvFavourite = find(root, R.id.tv_favourite);
        viewAllFavoriteSongs = find(root, R.id.view_all_favorite_songs);
        recyclerView2 = find(root, R.id.recyclerView2);
        progressBar2 = find(root, R.id.progressBar2);
        noFavFound = find(root, R.id.noFavFound);
        fragBottomPlayer = find(root, R.id.frag_bottom_player);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ActivitySongsMenuBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and without attaching. The caller must place getRoot in its
        // window itself, for example through setContentView.
        return bind(inflater.inflate(R.layout.activity_songs_menu, null, false));
    }

    public static ActivitySongsMenuBinding bind(View root) {
        return new ActivitySongsMenuBinding(root);
    }

    /**
     * T is inferred from the field being assigned. A view of another type fails with
     * ClassCastException at that assignment, not inside find.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the numeric ID into its resource name for the message, and it
            // runs only on this failure path.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

/*
 * Holds the views of the converted-songs screen as final fields filled once by the constructor, so
 * callers reach each view directly without further lookups. getRoot returns the top-level layout
 * that ViewBinding requires.
 */
package bindings;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_all_converted_song (the converted-songs grid), looked up by
 * AllConvertedSongActivity.
 */
public final class ConvertedSongsBinding implements ViewBinding {

    /**
     * Private, unlike the other views; it is reachable only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final RecyclerView songsRecyclerView;
    public final ImageView backButton;
    public final ConstraintLayout mainLayout;
    public final ImageView deleteSelectedIcon;
    public final ImageView deleteUnselectedIcon;
    public final EditText searchEditText;
    /**
     * Guidelines draw nothing; they only anchor the positions of other views in the
     * ConstraintLayout.
     */
    public final Guideline guideline4;
    public final Guideline guideline5;
    public final TextView headingText;
    public final FrameLayout nativeAdLayout;
    public final ProgressBar progressBar;
    public final TextView emptyText;

    /**
     * Arguments are stored in the order given, with no null checks. A null argument leaves its
     * field null and fails only when that view is first used.
     */
    public ConvertedSongsBinding(ConstraintLayout rootView, RecyclerView songsRecyclerView, ImageView backButton,
                             ConstraintLayout mainLayout, ImageView deleteSelectedIcon, ImageView deleteUnselectedIcon,
                             EditText searchEditText, Guideline guideline4, Guideline guideline5, TextView headingText,
                             FrameLayout nativeAdLayout, ProgressBar progressBar, TextView emptyText) {
        this.rootView = rootView;
        this.songsRecyclerView = songsRecyclerView;
        this.backButton = backButton;
        this.mainLayout = mainLayout;
        this.deleteSelectedIcon = deleteSelectedIcon;
        this.deleteUnselectedIcon = deleteUnselectedIcon;
        this.searchEditText = searchEditText;
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.headingText = headingText;
        this.nativeAdLayout = nativeAdLayout;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
    }

    /**
     * Returns the root passed to the constructor. mainLayout is a separate argument and need not
     * be the same layout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

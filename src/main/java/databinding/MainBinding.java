/*
 * Binds the start screen's root ConstraintLayout and its two children, cdButton and headingText,
 * resolving both through find when bind runs.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytazo.music.player.audio8d.sound.converter.R;

/**
 * View binding of activity_main (the start screen).
 */
public final class MainBinding implements ViewBinding {

    public final ConstraintLayout background;
    public final Button cdButton;
    public final TextView headingText;

    private MainBinding(View root) {
        background = (ConstraintLayout) root;
        // Lookups run in field order, so if cd_button is absent the constructor throws before
        // heading_text is looked up.
        cdButton = find(root, R.id.cd_button);
        headingText = find(root, R.id.heading_text);
    }

    @Override
    public ConstraintLayout getRoot() {
        return background;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static MainBinding bind(View root) {
        return new MainBinding(root);
    }

    /**
     * Returns the descendant with this id as the caller's type, or throws with the resource name,
     * so a layout and binding that disagree fail on the first inflate.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

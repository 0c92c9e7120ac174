/*
 * Gives the conversion screen typed access to its heading, status text, progress bar and
 * percentage text. The constructor resolves every child once through find, which throws a
 * NullPointerException naming any missing id, so an existing binding has all fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytazo.music.player.audio8d.sound.converter.R;

/**
 * View binding of activity_conversion (the conversion progress screen).
 */
public final class ConversionBinding implements ViewBinding {

    public final ConstraintLayout background;
    public final TextView headingText;
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final TextView progressText;

    private ConversionBinding(View root) {
        background = (ConstraintLayout) root;
        headingText = find(root, R.id.heading_text);
        statusText = find(root, R.id.status_text);
        progressBar = find(root, R.id.progressBar);
        // The flow test reads progressText after each main-thread task and expects it to end at
        // 100%.
        progressText = find(root, R.id.progress_text);
    }

    @Override
    public ConstraintLayout getRoot() {
        return background;
    }

    public static ConversionBinding inflate(LayoutInflater inflater) {
        // With no parent, no container layout params are applied; bind then does all the lookups.
        return bind(inflater.inflate(R.layout.activity_conversion, null, false));
    }

    public static ConversionBinding bind(View root) {
        return new ConversionBinding(root);
    }

    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}

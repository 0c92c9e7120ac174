/*
 * Swaps a cover in two stages: the bitmap and the fade-in are captured when the listener is built.
 * Nothing changes until the animation it listens to ends, and then the new bitmap is shown and
 * faded in on the same ImageView.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;

/**
 * Set on the cover's fade-out: when it ends, the new cover goes in and fades in.
 */
public final class CoverFadeListener
implements Animation.AnimationListener {

    public final Context context;
    public final PlayerActivity activity;
    public final Bitmap coverArt;
    public final ImageView imageView;
    public final Animation fadeIn;

    public CoverFadeListener(Context context, PlayerActivity activity, Bitmap coverArt, ImageView imageView, Animation fadeIn) {
        this.context = context;
        this.activity = activity;
        this.coverArt = coverArt;
        this.imageView = imageView;
        this.fadeIn = fadeIn;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The bitmap goes in before the fade-in starts, so the fade-in reveals the new cover and
        // never the old one.
        imageView.setImageBitmap(coverArt);
        imageView.startAnimation(fadeIn);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

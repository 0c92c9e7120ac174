package app.ui.listeners;

import androidx.palette.graphics.Palette;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.PlayerActivity;

/**
 * Palette result for the cover of the playing song: the player takes its dominant colour.
 */
public final class CoverPaletteListener
implements Palette.PaletteAsyncListener {

    public final PlayerActivity activity;

    public CoverPaletteListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGenerated(Palette palette) {
        Palette.Swatch swatch = palette == null ? null : palette.getDominantSwatch();
        if (swatch != null) {
            activity.binding.getRoot().setBackgroundColor(swatch.getRgb());
        }
    }
}

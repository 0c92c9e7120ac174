/*
 * Displays each native ad that loads for the favourites screen, swapping it into the container and
 * keeping it on the activity. The previously held ad is destroyed through the activity's loader
 * first, while failures and clicks are ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllFavouriteActivity;

public class FavouriteSongsAdListener extends MaxNativeAdListener {

    public final AllFavouriteActivity activity;
    public final FrameLayout adContainer;

    public FavouriteSongsAdListener(final AllFavouriteActivity activity, final FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Null before the first successful load, in which case there is nothing to destroy.
        if (activity.nativeAd != null) {
            activity.nativeAdLoader.destroy(activity.nativeAd);
        }
        activity.nativeAd = ad;
        adContainer.setVisibility(View.VISIBLE);
        // Emptying the container before adding keeps exactly one ad view visible.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {

    }
}

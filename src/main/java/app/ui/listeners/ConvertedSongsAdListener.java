/*
 * Puts a loaded native ad into the converted-songs screen's container and records it on the
 * activity, first releasing any ad held from an earlier load. Failed loads and clicks have empty
 * handlers, so a failure leaves the container as it was.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllConvertedSongActivity;

public class ConvertedSongsAdListener extends MaxNativeAdListener {

    public final AllConvertedSongActivity activity;
    public final FrameLayout adContainer;

    public ConvertedSongsAdListener(final AllConvertedSongActivity activity,
            final FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // The activity's loader destroys the old ad before the new one is stored; nothing is
        // released when no ad has loaded yet.
        if (activity.nativeAd != null) {
            activity.nativeAdLoader.destroy(activity.nativeAd);
        }
        activity.nativeAd = ad;
        adContainer.setVisibility(View.VISIBLE);
        // The container is emptied before the add, so repeated loads never stack ad views.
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

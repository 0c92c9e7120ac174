/*
 * Shows native ads on the phone-songs screen: each loaded ad replaces the one the activity held,
 * which is destroyed through the activity's loader, and its view fills the container. The failure
 * and click callbacks do nothing, so a failed load leaves the container unchanged.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllPhoneSongActivity;

public class PhoneSongsAdListener extends MaxNativeAdListener {

    public final AllPhoneSongActivity activity;
    public final FrameLayout adContainer;

    public PhoneSongsAdListener(final AllPhoneSongActivity activity, final FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Releasing the held ad before overwriting nativeAd keeps the activity holding only the
        // newest ad.
        if (activity.nativeAd != null) {
            activity.nativeAdLoader.destroy(activity.nativeAd);
        }
        activity.nativeAd = ad;
        adContainer.setVisibility(View.VISIBLE);
        // Old ad views are removed first, so the container shows only the new one.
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

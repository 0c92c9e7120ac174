/*
 * Shows a native ad on the conversion screen when one loads, placing it in the given container and
 * keeping the new ad on the activity so the next load can release it. Load failures and clicks are
 * ignored, so the container keeps whatever it showed before.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.ConversionActivity;

public class ConversionAdListener extends MaxNativeAdListener {

    public final ConversionActivity activity;
    public final FrameLayout adContainer;

    public ConversionAdListener(final ConversionActivity activity, final FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Releases the previous ad through the activity's loader before replacing it; on the first
        // load nativeAd is null and nothing is destroyed.
        if (activity.nativeAd != null) {
            activity.nativeAdLoader.destroy(activity.nativeAd);
        }
        activity.nativeAd = ad;
        adContainer.setVisibility(View.VISIBLE);
        // Clearing first leaves exactly one ad view in the container after each load.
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

// Stand-in for the AppLovin ad SDK, which no registry serves: an interstitial ad. No ad is ever served.
package com.applovin.mediation.ads;

public class MaxInterstitialAd {
}

// Stand-in for the AppLovin ad SDK, which no registry serves: a loaded ad. No ad is ever served.
package com.applovin.mediation;

public interface MaxAd {
}

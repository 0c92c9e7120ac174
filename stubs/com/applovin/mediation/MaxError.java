// Stand-in for the AppLovin ad SDK, which no registry serves: why an ad load failed.
package com.applovin.mediation;

public class MaxError {
}

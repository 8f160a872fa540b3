// Stand-in for the ad service's AdListener: onAdLoaded is called when an ad has loaded,
// onAdFailedToLoad when none could be, onAdClosed when the ad is closed.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}

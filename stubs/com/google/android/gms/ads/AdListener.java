// Stand-in for the ad service's AdListener: a() is called when an ad has loaded,
// onAdFailedToLoad when none could be, c() when the ad is closed.
package com.google.android.gms.ads;

public class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }
}

// Stand-in for the ad service's MobileAds: there is no ad network to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}

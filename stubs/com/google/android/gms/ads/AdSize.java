// Stand-in for the ad service's AdSize: no ad network is reachable here; only the size the
// activities name is kept.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}

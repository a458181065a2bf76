/*
 * Stand-in for the ad SDK's interstitial ad, which no registry here serves. Ad services are not
 * rebuilt: no ad ever loads.
 */
package com.google.android.gms.ads;

public class h {
    /** Whether an ad has loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}

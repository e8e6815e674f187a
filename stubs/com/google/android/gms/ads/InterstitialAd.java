// Stand-in for the ads library: there is no ad network behind it, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never fills: it loads as a banner does, isLoaded stays false, show shows nothing. */
public class InterstitialAd {
    private final AdView ad;

    public InterstitialAd(Context context) {
        ad = new AdView(context, null);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        ad.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {}
}

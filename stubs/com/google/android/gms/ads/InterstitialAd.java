/*
 * Stand-in for Google Mobile Ads' InterstitialAd: it serves no ad, so b() (loaded) stays false
 * and c() (show) has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}

/*
 * Stand-in for Google Mobile Ads' AdListener; onAdClosed() is never called, since the
 * stand-in serves no ad.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}

// Stand-in for the Google Mobile Ads listener (the ads SDK is not served here): called members only.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}

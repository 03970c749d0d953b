// Stand-in for the Google Mobile Ads full-screen ad (the ads SDK is not served here); none is ever made.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void show(Activity activity);
}

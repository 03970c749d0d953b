// Stand-in for the Google Mobile Ads native ad (the ads SDK is not served here); none is ever made.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}

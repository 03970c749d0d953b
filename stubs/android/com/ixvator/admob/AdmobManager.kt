// Stand-in for the maker's own ad module (not published): the members the app calls, and no ad
// ever loads, so every list stays empty and no ad is ever pending.
package com.ixvator.admob

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import java.util.concurrent.CopyOnWriteArrayList

class AdmobManager {
    companion object {
        @JvmField val nativeAds = CopyOnWriteArrayList<NativeAd>()
        @JvmField val nativeListeners: MutableList<AdListener> = CopyOnWriteArrayList()
        @JvmField val adListeners: MutableList<AdListener> = CopyOnWriteArrayList()
        @JvmField var pendingAd: InterstitialAd? = null
        @JvmField var isInitialized = false
        @JvmField var nativeAdShown = false
        @JvmField var adsEnabled = false
        @JvmField var isAdAllowed = false
        @JvmField var isAdShowing = false

        /** Ads would be shown over the activities that filter accepts; none loads here. */
        fun init(context: Context, filter: (Activity) -> Boolean) {
            isInitialized = true
        }

        val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
    }
}

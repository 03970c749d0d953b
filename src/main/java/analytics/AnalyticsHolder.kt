package analytics

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHolder {
    lateinit var analytics: FirebaseAnalytics
}

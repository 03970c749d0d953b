package consent

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * Asks for the user's consent before ads start.
 */
object ConsentManager {
    lateinit var consentInformation: ConsentInformation

    /** Updates the consent state, shows the form when one is required, then calls onReady. */
    fun gather(activity: Activity, onReady: () -> Unit) {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(activity, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { onReady() }
        }, { onReady() })
    }
}

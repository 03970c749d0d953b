package config

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Holds the app's Remote Config. Fetched values are read as soon as they are activated.
 */
class RemoteConfigHolder private constructor() : OnSuccessListener<Boolean> {
    fun config(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    override fun onSuccess(activated: Boolean) {
    }

    companion object {
        val instance = RemoteConfigHolder()
    }
}

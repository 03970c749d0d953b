package config

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

/**
 * Activates values that change on the server while the app runs.
 */
class ConfigUpdateListener : com.google.firebase.remoteconfig.ConfigUpdateListener {
    override fun onUpdate(configUpdate: ConfigUpdate) {
        RemoteConfigHolder.instance.config().activate()
    }

    override fun onError(error: FirebaseRemoteConfigException) {
    }
}

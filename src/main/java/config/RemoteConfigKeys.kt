package config

import android.os.Environment
import java.io.File

/**
 * Remote Config keys and their defaults. The parse API is reached at scheme (https when
 * ssl_enable) :// api_host.
 */
class RemoteConfigKeys {
    companion object {
        const val apiKey = "ixvator"
        const val apiHost = "localhost:8000"

        /** The save folder below API 29. */
        @JvmField
        val downloadDir: String = Environment.getExternalStorageDirectory().absolutePath + File.separator + "IxvaTor_Picture"
    }
}

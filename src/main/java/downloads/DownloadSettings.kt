package downloads

import android.content.Context
import app.media.AppContextHolder
import prefs.SharedPrefsCache

/**
 * The download mode: 0 asks each time, 1 saves the no-watermark video, 2 saves the audio. It starts
 * from the "download_mode" the settings screen stored, and the settings screen sets it on change.
 */
object DownloadSettings {
    @JvmField
    var downloadMode: Int = (SharedPrefsCache.sharedPreferences
        ?: AppContextHolder.context.getSharedPreferences("hooyee", Context.MODE_PRIVATE)
            .also { SharedPrefsCache.sharedPreferences = it }).getInt("download_mode", 0)
}

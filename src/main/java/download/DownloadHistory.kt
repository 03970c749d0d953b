package download

import app.download.DownloadItem
import app.ui.listeners.SaveDownloadCoroutine
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main.MainActivity

/**
 * Records a finished download as a history row, through the main screen's save coroutine.
 */
object DownloadHistory {
    fun save(activity: MainActivity, result: DownloadItem) {
        SaveDownloadCoroutine(activity, result, result, null).apply(null, null)
    }
}

/*
 * Runs getMetadata for a URL on the IO dispatcher and returns TTMetadata(-1) instead of null.
 */
package app.ui.listeners

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata

suspend fun parseProcess(url: String): TTMetadata {
    // The caller suspends here while getMetadata runs, so the calling thread is not blocked.
    val result = withContext(Dispatchers.IO) {
        getMetadata(url)
    }
    return result ?: TTMetadata(-1)
}

package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.download.DownloadItem
import app.ui.listeners.parseProcess
import download.Progress
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata

/**
 * Parses links for the main screen and carries its downloads' progress and results.
 */
class ParseViewModel : ViewModel() {
    val progress = MutableLiveData<Progress?>()
    val result = MutableLiveData<DownloadItem>()

    suspend fun parse(url: String): TTMetadata = parseProcess(url)
}

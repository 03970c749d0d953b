/*
 * Carries one submitted link from parsing to saving. MainActivity.download sets the busy flag and
 * runs this on the main thread. run shows the loading dialog while ParseViewModel parses, then
 * hands the metadata to MainActivity's downloadVideo or downloadAudio.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main

import android.widget.TextView
import downloads.DownloadSettings
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R
import app.media.ToastUtil

/**
 * Runs one parse of url on the main thread, then saves according to DownloadSettings.downloadMode.
 */
internal class DownloadParseCoroutine(
    private val activity: MainActivity,
    private val url: String
) {

    suspend fun run() {
        activity.loadingDialog?.show()
        val metadata = activity.parseViewModel.parse(url)
        // A nonzero code is treated as a failed parse, so nothing is saved and the failure toast
        // is shown.
        if (metadata.code != 0) {
            activity.isDownloading = false
            ToastUtil.showToastResource(activity, R.string.parse_failure)
            activity.loadingDialog?.dismiss()
        } else {
            activity.loadingDialog?.dismiss()
            // 0 asks for the file type, 1 saves the video, 2 saves the audio
            when (DownloadSettings.downloadMode) {
                0 -> {
                    // The sheet is shared across runs, and setOnClickListener replaces the
                    // previous listeners each time, so the buttons act on this run's url and
                    // metadata.
                    val dialog = activity.resolutionDialog
                    dialog.findViewById<TextView>(R.id.tv_audio)?.setOnClickListener {
                        activity.downloadAudio(url, metadata)
                        dialog.dismiss()
                    }
                    dialog.findViewById<TextView>(R.id.tv_video)?.setOnClickListener {
                        activity.downloadVideo(url, metadata)
                        dialog.dismiss()
                    }
                    dialog.show()
                }
                1 -> activity.downloadVideo(url, metadata)
                2 -> activity.downloadAudio(url, metadata)
            }
        }
        // Reached on every path once the parse has returned, so the flag is cleared even in mode 0
        // before a button is tapped. A mode outside 0 to 2 also arrives here with nothing saved.
        activity.isDownloading = false
    }

}

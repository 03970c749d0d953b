package app.download

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata

/**
 * A finished download: savedType 0 is a video, 2 its audio; localMediaPath is the saved file.
 */
class DownloadItem(
    @JvmField val id: Int,
    @JvmField val tiktokUrl: String,
    @JvmField val savedType: Int,
    @JvmField val metadata: TTMetadata?,
    @JvmField val localMediaPath: String?,
    val success: Boolean
)

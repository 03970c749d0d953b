package download

import androidx.lifecycle.MutableLiveData
import app.download.DownloadItem
import app.media.AppContextHolder
import app.media.MediaStoreUtils
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.net.URL
import java.util.Locale

/**
 * Downloads a parsed item's video (savedType 0, the no-watermark play URL) or audio (savedType 2)
 * into the save folder, adds it to the gallery and posts progress, then the result.
 */
object Downloader {
    fun download(metadata: TTMetadata, url: String, savedType: Int, progress: MutableLiveData<Progress?>, result: MutableLiveData<DownloadItem>) {
        val data = metadata.data ?: return
        val source = if (savedType == 2) data.music ?: data.musicInfo?.play else data.play
        GlobalScope.launch(Dispatchers.IO) {
            val file = File(MediaStoreUtils.lazyDirectory.value as String, (data.id ?: System.currentTimeMillis().toString()) + if (savedType == 2) ".mp3" else ".mp4")
            val saved = runCatching {
                val connection = URL(source).openConnection()
                val length = connection.contentLengthLong
                file.parentFile?.mkdirs()
                connection.getInputStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var done = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            if (length > 0) progress.postValue(Progress(false, "%.1f".format(Locale.US, done * 100f / length)))
                        }
                    }
                }
                MediaStoreUtils.saveToMediaStore(AppContextHolder.context, file.name, file.path)
            }.isSuccess
            if (saved) progress.postValue(Progress(true, "100"))
            result.postValue(DownloadItem(0, url, savedType, metadata, file.path, saved))
        }
    }
}

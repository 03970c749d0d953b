package converter

import com.google.gson.Gson

import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata

/**
 * Room's converter of the NorvoZa.metadata column: the metadata is stored as its JSON.
 */
class MetadataConverter {
    companion object {
        @JvmField
        val gson: Lazy<Gson> = lazy { Gson() }

        @JvmStatic
        fun toMetadata(json: String?): TTMetadata? = gson.value.fromJson(json, TTMetadata::class.java)
    }
}

/*
 * Gson maps the music_info object of a media item onto these nullable fields by their
 * @SerializedName keys.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Any absent key stays null. A duration outside the Int range makes Gson throw, failing the whole
 * parse.
 */
@Keep
data class MusicInfo(
    @SerializedName("album")
    val album: String? = null,
    @SerializedName("author")
    val author: String? = null,
    @SerializedName("cover")
    val cover: String? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("original")
    val original: Boolean? = null,
    @SerializedName("play")
    val play: String? = null,
    @SerializedName("title")
    val title: String? = null
) : Serializable

package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * This duration has no default value, so it may be null, unlike the 0 default of Data.duration.
 */
@Keep
data class MusicInfo(
    @b_2("album")
    val album: String? = null,
    @b_2("author")
    val author: String? = null,
    @b_2("cover")
    val cover: String? = null,
    @b_2("duration")
    val duration: Int? = null,
    @b_2("id")
    val id: String? = null,
    @b_2("original")
    val original: Boolean? = null,
    @b_2("play")
    val play: String? = null,
    @b_2("title")
    val title: String? = null
) : Serializable

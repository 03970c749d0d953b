/*
 * Holds one parsed media item from a JSON response. Gson fills each property from the key in its
 * @SerializedName, nests author and music_info into their own classes, and leaves null any key the
 * JSON lacks.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class Data(
    @SerializedName("author")
    val author: Author? = null,
    @SerializedName("aweme_id")
    val awemeId: String? = null,
    @SerializedName("comment_count")
    val commentCount: Int? = null,
    @SerializedName("cover")
    val cover: String? = null,
    @SerializedName("create_time")
    val createTime: Int? = null,
    @SerializedName("digg_count")
    val diggCount: Int? = null,
    @SerializedName("download_count")
    val downloadCount: Int? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("music")
    val music: String? = null,
    @SerializedName("music_info")
    val musicInfo: MusicInfo? = null,
    @SerializedName("origin_cover")
    val originCover: String? = null,
    @SerializedName("play")
    val play: String? = null,
    @SerializedName("play_count")
    val playCount: Int? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("share_count")
    val shareCount: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("wmplay")
    val wmplay: String? = null,
    var duration:Int? = 0
) : Serializable

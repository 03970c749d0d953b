package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Every annotated field is nullable and defaults to null, so an instance builds with any subset of
 * values. Only duration is mutable, unannotated, and defaults to 0 rather than null.
 */
@Keep
data class Data(
    @b_2("author")
    val author: Author? = null,
    @b_2("aweme_id")
    val awemeId: String? = null,
    @b_2("comment_count")
    val commentCount: Int? = null,
    @b_2("cover")
    val cover: String? = null,
    @b_2("create_time")
    val createTime: Int? = null,
    @b_2("digg_count")
    val diggCount: Int? = null,
    @b_2("download_count")
    val downloadCount: Int? = null,
    @b_2("id")
    val id: String? = null,
    @b_2("music")
    val music: String? = null,
    @b_2("music_info")
    val musicInfo: MusicInfo? = null,
    @b_2("origin_cover")
    val originCover: String? = null,
    @b_2("play")
    val play: String? = null,
    @b_2("play_count")
    val playCount: Int? = null,
    @b_2("region")
    val region: String? = null,
    @b_2("share_count")
    val shareCount: Int? = null,
    @b_2("title")
    val title: String? = null,
    @b_2("wmplay")
    val wmplay: String? = null,
    var duration:Int? = 0
) : Serializable

package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

@Keep
data class Author(
    @field:b_2("avatar")
    val avatar: String? = null,
    @field:b_2("id")
    val id: String? = null,
    @field:b_2("nickname")
    val nickname: String? = null,
    @field:b_2("unique_id")
    val uniqueId: String? = null
) : Serializable

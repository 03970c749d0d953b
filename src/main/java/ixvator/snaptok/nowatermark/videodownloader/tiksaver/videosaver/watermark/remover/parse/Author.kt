/*
 * Holds an author's profile fields, which Gson fills from the annotated JSON keys. Every field is
 * optional and stays null when its key is absent.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class Author(
    @field:SerializedName("avatar")
    val avatar: String? = null,
    @field:SerializedName("id")
    val id: String? = null,
    @field:SerializedName("nickname")
    val nickname: String? = null,
    @field:SerializedName("unique_id")
    val uniqueId: String? = null
) : Serializable

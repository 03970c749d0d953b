package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * All fields default to null, so check data before reading it.
 */
@Keep
data class TTMetadata(
    @b_2("code")
    val code: Int? = null,
    @b_2("data")
    val data: Data? = null,
    @b_2("msg")
    val msg: String? = null,
    @b_2("processed_time")
    val processedTime: Double? = null
) : Serializable

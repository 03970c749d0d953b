/*
 * Top-level envelope of the response: Gson reads code, msg and processed_time beside the nested
 * Data item.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable, so callers must check data before use.
 */
@Keep
data class TTMetadata(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("processed_time")
    val processedTime: Double? = null
) : Serializable

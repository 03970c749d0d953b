package app.ui.listeners

import config.RemoteConfigHolder
import converter.MetadataConverter
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.parse.TTMetadata
import java.net.URL
import java.net.URLEncoder

/**
 * Asks the parse API for a share link's metadata: https when ssl_enable, at api_host, with
 * api_key. Null when the API cannot be reached or answers nothing readable.
 */
fun getMetadata(url: String): TTMetadata? = runCatching {
    val config = RemoteConfigHolder.instance.config()
    val scheme = if (config.getBoolean("ssl_enable")) "https" else "http"
    val query = "url=" + URLEncoder.encode(url, "UTF-8") + "&key=" + URLEncoder.encode(config.getString("api_key"), "UTF-8")
    URL("$scheme://${config.getString("api_host")}/api/parse?$query").openStream().bufferedReader().use {
        MetadataConverter.gson.value.fromJson(it, TTMetadata::class.java)
    }
}.getOrNull()

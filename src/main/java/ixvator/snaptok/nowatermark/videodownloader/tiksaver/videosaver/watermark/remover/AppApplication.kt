/*
 * Sets up process-wide state. attachBaseContext stores the application, installs multidex and
 * wraps the crash handler before other app code runs. onCreate then starts Firebase, registers ad
 * lifecycle tracking and analytics, and configures remote config. Remote config gets local
 * defaults first, so reads return them until fetched values are activated.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import app.media.AppContextHolder

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixvator.admob.AdmobManager

import analytics.AnalyticsHolder

import ui.base.ExceptionHandlerWrapper

import config.ConfigUpdateListener
import config.RemoteConfigHolder
import config.RemoteConfigKeys

class AppApplication : Application() {
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        AppContextHolder.context = this
        MultiDex.install(base)
        // Wraps the existing default handler, if there is one
        Thread.getDefaultUncaughtExceptionHandler().let {
            // With no existing handler, null is set again, so nothing changes.
            Thread.setDefaultUncaughtExceptionHandler(
                if (it != null) ExceptionHandlerWrapper(it) else null
            )
        }
    }


    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        this.registerActivityLifecycleCallbacks(AdmobManager.lifecycleCallbacks)
        AnalyticsHolder.analytics = FirebaseAnalytics.getInstance(this)

        RemoteConfigHolder.instance.run {
            this.config().setDefaultsAsync(
                mapOf(
                    "api_key" to RemoteConfigKeys.apiKey,
                    "ssl_enable" to true,
                    "api_host" to RemoteConfigKeys.apiHost
                )
            )

            // The holder itself receives the activation result, and later server-side changes go
            // to ConfigUpdateListener.
            this.config().fetchAndActivate().addOnSuccessListener(this)
            config().addOnConfigUpdateListener(ConfigUpdateListener())
        }
    }
}

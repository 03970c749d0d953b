package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import app.settings.DownloadModeListener
import app.ui.ActionClickListener
import app.ui.ClickHandler
import app.ui.PrivacyOptionClickListener
import downloads.DownloadSettings
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R
import listener.ViewClickListener
import ui.base.BaseActivity

/**
 * Settings: the download mode, sharing the app, more apps and the privacy options.
 */
class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(ViewClickListener(this, 1))
        val modes = findViewById<RadioGroup>(R.id.rg_download_mode)!!
        modes.check(
            when (DownloadSettings.downloadMode) {
                1 -> R.id.rb_no_watermark_video
                2 -> R.id.rb_audio
                else -> R.id.rb_always_asking
            }
        )
        modes.setOnCheckedChangeListener(DownloadModeListener())
        findViewById<View>(R.id.tv_share_app)!!.setOnClickListener(ActionClickListener(this, 5))
        findViewById<View>(R.id.tv_more_apps)!!.setOnClickListener(ClickHandler(this, 3))
        findViewById<View>(R.id.tv_privacy_options)!!.setOnClickListener(PrivacyOptionClickListener(this, 1))
    }
}

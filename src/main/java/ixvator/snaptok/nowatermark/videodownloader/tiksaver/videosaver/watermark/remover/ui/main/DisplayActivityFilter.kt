/*
 * Predicate passed to AdmobManager.init by MainActivity; it returns true only when the given
 * activity is a DisplayActivity.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main

import android.app.Activity
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.display.DisplayActivity

object DisplayActivityFilter : (Activity) -> Boolean {
    override fun invoke(activity: Activity): Boolean = activity is DisplayActivity
}

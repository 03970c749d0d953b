/*
 * Returns the activity's ViewModelStore when invoked, giving ViewModelLazy in MainActivity the
 * store that keeps ParseViewModel.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

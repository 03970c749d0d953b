/*
 * Supplies the activity's default ViewModel factory when invoked, so ViewModelLazy in MainActivity
 * fetches it only on first access.
 */
package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
        private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

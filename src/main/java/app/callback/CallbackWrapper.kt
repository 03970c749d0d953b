/*
 * Lets one object serve as a tasks continuation, an adapter item-click and load-more listener, a
 * tab-title strategy and a LiveData observer. Both fields are fixed at construction: `target` is
 * the object each callback acts on, and `kind` chooses the behaviour in `onItemClick` and `then`.
 * Each method casts `target` to the type it expects, so a caller must pair `kind` and `target` to
 * match the callback it registers, or the cast throws.
 */
package app.callback

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.util.Util
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import app.norvoza.NorvoZa
import history.AudioHistoryFragment
import history.AudioHistoryFragment.LoadHistoryCoroutine
import history.HistoryFragment
import history.HistoryFragment.DeleteHistoryCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.display.DisplayActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.Logger
import history.HistoryPagerAdapter
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.HistoryActivity

/**
 * One callback object serving several listener types; [kind] selects what [then] does.
 */
class CallbackWrapper(
    val target: Any,
    val kind: Int,
) :
    Continuation<Any?, Any?>,
    OnItemClickListener,
    TabLayoutMediator.TabConfigurationStrategy,
    OnLoadMoreListener,
    Observer<Any?> {
    /**
     * Maps a time in microseconds to a sample index, clamped to 0 through totalSamples - 1. For
     * example, at 44100 Hz, 2,000,000 µs gives 88200, and with 50000 total samples the result is
     * clamped to 49999. Multiplying before dividing keeps sub-second precision.
     */
    fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = target as FlacStreamMetadata
        return Util.constrainValue(
            (timeUs * metadata.sampleRate) / 1000000L,
            0L,
            metadata.totalSamples - 1L
        )
    }

    /** Titles each history tab after its page's fragment. */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // `position` must be a valid index into the adapter's fragment list.
        tab.text = ((target as HistoryActivity).pagerAdapter as HistoryPagerAdapter<*>).fragments[position].getTitle()
    }

    override fun onLoadMore() {
        val target = target as AudioHistoryFragment
        // Runs the next page load on the IO dispatcher in the fragment's lifecycle scope, so the
        // load is cancelled when that lifecycle is destroyed.
        target.lifecycleScope.launch(Dispatchers.IO, block = LoadHistoryCoroutine(target, null))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // kind 6 is the audio tab: a row whose file is gone is deleted there.
        if (kind == 6) {
            val audio = target as AudioHistoryFragment
            val item = adapter.data[position] as NorvoZa
            if (!DisplayActivity.DisplayStarter.startDisplay(audio.requireActivity(), item)) {
                // The delete runs on the IO dispatcher, off the main thread.
                audio.lifecycleScope.launch(Dispatchers.IO) { audio.deleteItem(item) }
            }
            return
        }
        // Any kind other than 6 treats `target` as a HistoryFragment.
        val target = target as HistoryFragment
        val item = adapter.data[position] as NorvoZa
        if (!DisplayActivity.DisplayStarter.startDisplay(target.requireActivity(), item)) {
            target.lifecycleScope.launch(Dispatchers.IO, block = DeleteHistoryCoroutine(item, target, null))
        }
    }

    /**
     * Hands each observed value to the function stored in `target`.
     */
    override fun onChanged(value: Any?) {
        val target = target as (Any?) -> Unit
        target.invoke(value)
    }

    /**
     * Kind 4 logs the outcome of enqueuing a report. Kind 5 forwards the task's outcome to a
     * completion source. Every other kind reports whether a config activation task succeeded.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            4 -> {
                var sent = false
                if (task.isSuccessful) {
                    val report = task.result as CrashlyticsReportWithSessionId
                    val logger = Logger.getLogger()
                    logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
                    val file = report.reportFile
                    // A failed delete only logs a warning. The result stays true, because it
                    // reflects the enqueue, not the file cleanup.
                    if (file.delete()) {
                        logger.d("Deleted report file: " + file.path)
                    } else {
                        logger.w("Crashlytics could not delete report file: " + file.path, null)
                    }
                    sent = true
                } else {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Crashlytics report could not be enqueued to DataTransport",
                        task.exception
                    )
                }
                return sent
            }
            5 -> {
                val source = target as TaskCompletionSource<Any?>
                if (task.isSuccessful) {
                    source.setResult(task.result)
                } else if (task.exception != null) {
                    source.setException(task.exception!!)
                }
                return null
            }
            else -> {
                // This branch handles every kind except 4 and 5.
                val target = target as FirebaseRemoteConfig
                var activated = false
                if (task.isSuccessful) {
                    if (task.result != null) {
                        (task.result as ConfigContainer).abtExperiments
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
                    }
                    // Activation counts as done even when the result is null.
                    activated = true
                }
                // Returns false only when the task did not succeed.
                return activated
            }
        }
    }
}

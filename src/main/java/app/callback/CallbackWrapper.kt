package app.callback

import abtesting.AbtException
import adapter.BaseAdapter
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.s
import config.ConfigContainer
import crashlytics.ReportWithSessionId
import database.TikData
import decoder.OutputBuffer
import events.BundleReceiver
import extractor.BinarySeeker
import extractor.StreamMetadata
import history.AudioHistoryFragment
import history.AudioHistoryFragment.LoadHistoryCoroutine
import history.HistoryFragment
import history.HistoryFragment.DeleteHistoryCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.OnItemClickListener
import listener.OnLoadMoreListener
import org.json.JSONException
import proxy.ReceiverProxy
import remoteconfig.RemoteConfig
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.display.DisplayActivity
import tasks.Continuation
import tasks.Task
import tasks.TaskCompletionSource
import tasks.Tasks
import text.CaptionDecoder
import util.Logger
import util.MathUtil

/**
 * One callback object serving several listener types; [kind] selects what [then] does.
 */
class CallbackWrapper(
    val target: Any,
    val kind: Int,
) :
    BinarySeeker.TimestampConverter,
    OutputBuffer.Owner,
    BundleReceiver,
    Continuation<Any?, Any?>,
    OnItemClickListener,
    com.google.android.material.tabs.e.b_2,
    OnLoadMoreListener,
    s<Any?> {
    /**
     * Maps a time in microseconds to a sample index clamped to 0..totalSamples-1; e.g. 500000 us
     * at 44100 Hz gives 22050. Multiplying before dividing keeps the sub-second part.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        return MathUtil.constrainValue(
            (timeUs * metadata.sampleRate) / 1000000L,
            0L,
            metadata.totalSamples - 1L
        )
    }

    override fun onLoadMore() {
        val target = target as AudioHistoryFragment
        target.lifecycleScope.launch(Dispatchers.IO, block = LoadHistoryCoroutine(target, null))
    }

    /**
     * Clears flags and subtitle before the buffer goes back to the pool, so a reused buffer
     * carries nothing from its last caption.
     */
    override fun releaseOutputBuffer(g: OutputBuffer) {
        val decoder = target as CaptionDecoder
        val holder = g as CaptionDecoder.CaptionOutputBuffer
        holder.flags = 0
        holder.subtitle = null
        decoder.availableOutputBuffers.add(holder)
    }

    override fun onItemClick(adapter: BaseAdapter<*, *>, view1: View, position: Int) {
        val target = target as HistoryFragment
        val item = adapter.data[position] as TikData
        // If the display cannot be started for this item, its history entry is deleted on the IO
        // dispatcher.
        if (!DisplayActivity.DisplayStarter.startDisplay(target.requireActivity(), item)) {
            target.lifecycleScope.launch(Dispatchers.IO, block = DeleteHistoryCoroutine(item, target, null))
        }
    }

    override fun e(obj1: Any?) {
        val target = target as (Any?) -> Unit
        target.invoke(obj1)
    }

    override fun handleBundle(bundle: Bundle) {
        (target as ReceiverProxy).receiver.handleBundle(bundle)
    }

    /**
     * kind 4 finishes a Crashlytics send, 5 forwards the outcome into a TaskCompletionSource, and
     * any other value finishes a Remote Config activation.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            4 -> {
                var sent = false
                if (task.isSuccessful) {
                    val report = task.result as ReportWithSessionId
                    val logger = Logger.instance
                    logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
                    val file = report.reportFile
                    // A failed delete is only logged; the report still counts as sent.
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
                    source.setException(task.exception)
                }
                return null
            }
            else -> {
                val target = target as RemoteConfig
                var activated = false
                if (task.isSuccessful) {
                    val cacheClient = target.activatedConfigsCache
                    // The cached container task is reset under the cache lock before the stored
                    // configs are cleared.
                    synchronized(cacheClient) {
                        cacheClient.cachedContainerTask = Tasks.forResult(null)
                    }
                    cacheClient.storageClient.clear()
                    if (task.result != null) {
                        val experiments = (task.result as ConfigContainer).abtExperiments
                        val abTesting = target.abTesting
                        if (abTesting != null) {
                            try {
                                abTesting.replaceAllExperiments(RemoteConfig.toExperimentInfoMaps(experiments))
                            } catch (p0: JSONException) {
                                Log.e(
                                    "FirebaseRemoteConfig",
                                    "Could not parse ABT experiments from the JSON response.",
                                    p0
                                )
                            } catch (r1: AbtException) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", r1)
                            }
                        }
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
                    }
                    // Activation counts as done even when the result is null or the A/B
                    // experiments could not be updated.
                    activated = true
                }
                return activated
            }
        }
    }
}

/*
 * Lists saved NorvoZa records from the shared database in a recycler view, one page at a time.
 * setupView attaches the adapter and observes the first page, which replaces the list each time
 * the data changes. loadHistory appends later pages, starting after the items already shown.
 * Either path ends further loading once a page returns fewer rows than pageSize.
 */
package history

import androidx.lifecycle.LiveData
import app.callback.CallbackWrapper
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.AppContextHolder
import app.media.ToastUtil
import app.norvoza.NorvoZa
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.view.CustomRecyclerView
import ui.base.BaseFragment

class AudioHistoryFragment : BaseFragment() {
    private val viewCache = mutableMapOf<Any, Any?>()
    /**
     * Sets both the size of the observed first page and the size of each page that loadHistory
     * fetches.
     */
    private val pageSize = 1000

    private val adapterLazy = lazy {
        AudioHistoryAdapter()
    }

    // The shared database, created on first use from the application context, so it holds no
    // reference to this fragment's activity.
    private val db: IxvaTorDatabase
        get() = IxvaTorDatabase.getInstance(requireContext())

    /**
     * Returns the cached recycler view, or finds it in the current view and caches it; returns
     * null when the fragment has no view.
     */
    fun getCachedView(id: Int): View? {
        @Suppress("UNCHECKED_CAST") val view = viewCache[id] as View?
        if (view != null) {
            return view
        }
        val viewId = R.id.rv_main_history
        return this.view
            ?.findViewById<View>(viewId)?.apply {
                viewCache[viewId] = this
            }
    }

    /**
     * Overrides the base version, so onDestroyView() empties this class's map rather than the private one in
     * BaseFragment.
     */
    override fun clearCache() {
        viewCache.clear()
    }

    override fun onPreInflate() {
    }

    override fun getTitle(): String {
        return AppContextHolder.getString(R.string.audio)
    }

    override fun setupView(view: View): View {
        (getCachedView(R.id.rv_main_history) as CustomRecyclerView).layoutManager = LinearLayoutManager(requireContext())

        (getCachedView(R.id.rv_main_history) as CustomRecyclerView).adapter = adapter
        adapter.loadMoreModule.isEnableLoadMore = false
        adapter.loadMoreModule.setOnLoadMoreListener(CallbackWrapper(this, 7))

        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.setOnItemClickListener(CallbackWrapper(this, 6))

        (db.norvoZaDao().observeSavedPage(pageSize) as LiveData<List<NorvoZa>>).observe(this) { result: List<NorvoZa> ->
            adapter.setList(result)
            // The observer runs again on each change, and setList replaces every row with the
            // first page; for example, 250 saved rows fill the list and end loading at once.
            if (result.size < pageSize) adapter.loadMoreModule.loadMoreEnd()
        }

        return view
    }


    /**
     * Created on first access and kept by the fragment, so the same adapter is reused when the
     * view is rebuilt.
     */
    val adapter get() = adapterLazy.value

    // Loads the next page after the items already shown and appends it on the main thread.
    suspend fun loadHistory() {
        // The offset is the adapter's current item count: with 1000 rows shown, the query starts
        // at row 1000, and a reply of 400 rows ends loading.
        val data = db.norvoZaDao().getSavedPage(pageSize, adapter.data.size) as List<NorvoZa>
        withContext(Dispatchers.Main) {
            adapter.addData(data)
            if (data.size < pageSize) adapter.loadMoreModule.loadMoreEnd()
        }
    }

    suspend fun deleteItem(item: NorvoZa) {
        // Taken before the delete, so a detached fragment throws here and nothing is deleted.
        val context = requireContext()
        db.norvoZaDao().deleteItem(item)
        ToastUtil.showToastResource(context, R.string.file_not_exit)
    }

    /** Loads the next page. */
    class LoadHistoryCoroutine(private val fragment: AudioHistoryFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.loadHistory()
    }
}

package history

import app.callback.k_2
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.AppContextHolder
import app.media.ToastUtil
import app.norvoza.NorvoZa
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R as AppR
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.view.CustomRecyclerView
import ui.base.BaseFragment

class AudioHistoryFragment : BaseFragment() {
    private val viewCache = mutableMapOf<Any, Any?>()
    private val pageSize = 1000

    private val adapterLazy = lazy {
        HistoryAdapter()
    }

    // Creates the shared database instance on first use.
    private val db: IxvaTorDatabase
        get() {
            val context = M()
            // Built from the application context, so the database holds no reference to this
            // fragment's activity, and it is shared through IxvaTorDatabase.instance.
            if (IxvaTorDatabase.instance == null) {
                synchronized(IxvaTorDatabase::class) {
                    IxvaTorDatabase.instance = h1.x.a(
                        context.applicationContext, IxvaTorDatabase::class.java, "snap_tik"
                    ).b()
                }
            }
            return IxvaTorDatabase.instance!!
        }

    /**
     * Returns null when the view is not found; a null result is not cached, so the next call
     * searches again.
     */
    fun getCachedView(i: Int): View? {
        @Suppress("UNCHECKED_CAST") val view = viewCache[i] as View?
        if (view != null) {
            return view
        }
        val viewId = AppR.id.rv_main_history
        return R
            ?.findViewById<View>(viewId)?.apply {
                viewCache[viewId
                ] = this
            }
    }

    /**
     * Overrides the base version, so x() empties this class's map rather than the private one in
     * BaseFragment.
     */
    override fun clearCache() {
        viewCache.clear()
    }

    override fun onPreInflate() {
    }

    override fun getTitle(): String {
        return AppContextHolder.getString(AppR.string.audio)
    }

    override fun setupView(view: View): View {
        (getCachedView(AppR.id.rv_main_history) as CustomRecyclerView).layoutManager = LinearLayoutManager(M())

        (getCachedView(AppR.id.rv_main_history) as CustomRecyclerView).adapter = adapter
        adapter.s().e(false)
        adapter.s().b = k_2(this, 7)

        adapter.s().e(true)
        adapter.v()
        adapter.h = h1.c_2(this, 6)

        // A result shorter than pageSize is treated as the final page: with 1000 per page, 999
        // rows triggers this call.
        db.tiktokDao().observeHistory(pageSize).d(this) { result: List<NorvoZa> ->
            adapter.w(result)
            if (result.size < pageSize) o3.c_2.d(adapter.s())
        }

        return view
    }


    val adapter get() = adapterLazy.value

    override fun x() {
        super<BaseFragment>.x()
        clearCache()
    }

    // Loads the next page after the items already shown and appends it on the main thread.
    suspend fun loadHistory() {
        val data = db.tiktokDao().getHistory(pageSize, adapter.d())
        // The query runs on the caller's dispatcher; only the adapter update switches to Main,
        // where views must be changed.
        withContext(Dispatchers.Main) {
            adapter.p(data)
            if (data.size < pageSize) o3.c_2.d(adapter.s())
        }
    }

    suspend fun deleteItem(item: NorvoZa) {
        db.tiktokDao().delete(item)
        ToastUtil.showToastResource(M(), AppR.string.file_not_exit)
    }

    companion object {
        const val initialOffset = 0
    }
}

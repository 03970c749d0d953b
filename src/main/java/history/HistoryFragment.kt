package history

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.CallbackWrapper
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.media.AppContextHolder
import app.media.ToastUtil
import app.norvoza.NorvoZa
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.view.CustomRecyclerView
import ui.base.BaseFragment

class HistoryFragment : BaseFragment() {

    /** Deletes a row whose file is gone. */
    class DeleteHistoryCoroutine(private val item: NorvoZa, private val fragment: HistoryFragment, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.deleteHistory(item)
    }

    override fun onPreInflate() {
    }

    /**
     * Both the observed first page and every later page use this size; any result shorter than it
     * is treated as the last page.
     */
    private val pageSize = 1_000

    private val adapter: HistoryAdapter by lazy {
        HistoryAdapter()
    }

    override fun setupView(view: View): View {
        requireView().findViewById<CustomRecyclerView>(R.id.rv_main_history)!!.layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<CustomRecyclerView>(R.id.rv_main_history)!!.adapter =
            adapter
        adapter.loadMoreModule.isEnableLoadMore = false
        // register the load-more listener, which also turns loading more back on
        val loadMoreModule = adapter.loadMoreModule
        loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener { loadHistory() })
        loadMoreModule.isEnableLoadMore = true
        // A tapped row opens its item; a row whose file is gone is deleted.
        adapter.setOnItemClickListener(CallbackWrapper(this, 1))

        val data =
            IxvaTorDatabase.getInstance(requireContext()).norvoZaDao().observeDownloadsPage(pageSize) as LiveData<List<NorvoZa>>
        // This observer is tied to the fragment's lifecycle, and each emission hands the whole
        // list of at most pageSize rows to the adapter.
        data.observe(this, { list ->
            adapter.setList(list)
            // A short list means everything stored already fits, e.g. 250 rows against 1,000, so
            // loading more ends at once.
            if (list.size < pageSize) {
                adapter.loadMoreModule.loadMoreEnd()
            }
        })

        return view
    }

    override fun getTitle(): String {
        return AppContextHolder.getString(R.string.video)
    }


    private fun loadHistory() {
        // The query runs on the IO dispatcher, and the result reaches the adapter only on Main,
        // where view updates belong. The context is taken before the launch, while the fragment
        // is still attached.
        val context = requireContext()
        GlobalScope.launch(Dispatchers.IO) {
            val offset = adapter.data.size
            val norvoZaDao = IxvaTorDatabase.getInstance(context).norvoZaDao()
            val curList = norvoZaDao.getDownloadsPage(pageSize, offset) as List<NorvoZa>
            withContext(Dispatchers.Main) {
                adapter.addData(curList)
                if (curList.size < pageSize) {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }
        }
    }

    private fun deleteHistory(norvoZa: NorvoZa) {
        val context = requireContext()
        GlobalScope.launch(Dispatchers.IO) {
            val instance = IxvaTorDatabase.getInstance(context)
            val norvoZaDao = instance.norvoZaDao()
            norvoZaDao.deleteItem(norvoZa)
            ToastUtil.showToastResource(context, R.string.file_not_exit)
        }
    }
}

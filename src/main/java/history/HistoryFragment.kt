package history

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.CallbackWrapper
import app.callback.OnLoadMoreListener
import app.media.AppContextHolder
import app.media.ToastUtil
import app.norvoza.NorvoZa
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o3.c_2
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.database.IxvaTorDatabase
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.view.CustomRecyclerView
import ui.base.BaseFragment

class HistoryFragment : BaseFragment() {

    companion object {
        const val defaultOffset = 0
    }

    /**
     * Both the observed first page and every later page use this size; any result shorter than it
     * is treated as the last page.
     */
    private val pageSize = 1_000

    private val viewModel: HistoryViewModel by lazy {
        HistoryViewModel()
    }
    private val historyViewModel: HistoryViewModel
        get() = viewModel

    override fun setupView(view: View): View {
        requireView().findViewById<CustomRecyclerView>(R.id.rv_main_history).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<CustomRecyclerView>(R.id.rv_main_history).adapter =
            historyViewModel
        historyViewModel.s().e(false)
        // register the load-more listener, which also turns loading more back on
        val loadMoreModule = historyViewModel.s()
        loadMoreModule.b = OnLoadMoreListener { loadHistory() }
        loadMoreModule.e(true)
        historyViewModel.v()
        // Null models are ignored; only a non-null entry is deleted.
        historyViewModel.h = CallbackWrapper(callback = fun(model: NorvoZa?) {
            model?.let {
                deleteHistory(it)
            }
        })

        val data =
            IxvaTorDatabase.getInstance(requireContext()).norvoZaDao().observeHistory(limit = pageSize)
        // This observer is tied to the fragment's lifecycle, and each emission hands the whole
        // list of at most pageSize rows to w.
        data.observe(this, { list ->
            historyViewModel.w(list)
            // A short list means everything stored already fits, e.g. 250 rows against 1,000, so
            // c_2.d is called at once.
            if (list.size < pageSize) {
                c_2.d(historyViewModel.s())
            }
        })

        return view
    }

    override fun getTitle(): String {
        return AppContextHolder.getString(R.string.video)
    }

    override fun initData() {}

    private fun loadHistory() {
        // The query runs on the IO dispatcher, and the result reaches the adapter only on Main,
        // where view updates belong.
        GlobalScope.launch(Dispatchers.IO) {
            val offset = historyViewModel.d()
            val norvoZaDao = IxvaTorDatabase.getInstance(requireContext()).norvoZaDao()
            val curList = norvoZaDao.getHistoryPage(pageSize, offset)
            withContext(Dispatchers.Main) {
                historyViewModel.p(curList)
                if (curList.size < pageSize) {
                    c_2.d(historyViewModel.s())
                }
            }
        }
    }

    private fun deleteHistory(norvoZa: NorvoZa) {
        GlobalScope.launch(Dispatchers.IO) {
            val instance = IxvaTorDatabase.getInstance(requireContext())
            val norvoZaDao = instance.norvoZaDao()
            norvoZaDao.delete(norvoZa)
            ToastUtil.showToastResource(requireContext(), R.string.file_not_exit)
        }
    }
}

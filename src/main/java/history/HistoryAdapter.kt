package history

import app.norvoza.NorvoZa
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.HistoryViewHolder

/**
 * The video tab's rows, with paging.
 */
class HistoryAdapter : BaseQuickAdapter<NorvoZa, HistoryViewHolder>(R.layout.item_history_video), LoadMoreModule {
    override fun convert(holder: HistoryViewHolder, item: NorvoZa) = holder.setData(item)
}

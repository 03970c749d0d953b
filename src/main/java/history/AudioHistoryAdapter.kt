package history

import app.norvoza.NorvoZa
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.history.AudioHistoryViewHolder

/**
 * The audio tab's rows, with paging.
 */
class AudioHistoryAdapter : BaseQuickAdapter<NorvoZa, AudioHistoryViewHolder>(R.layout.item_history_audio), LoadMoreModule {
    override fun convert(holder: AudioHistoryViewHolder, item: NorvoZa) = holder.setData(item)
}

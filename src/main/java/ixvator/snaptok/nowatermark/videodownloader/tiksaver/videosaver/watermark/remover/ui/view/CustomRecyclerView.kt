package ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import listener.RecyclerScrollListener

/**
 * Tells its rows when it starts scrolling and when it comes to rest.
 */
class CustomRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        for (i in 0 until childCount) {
            val row = getChildViewHolder(getChildAt(i)) as? RecyclerScrollListener ?: continue
            if (state == SCROLL_STATE_IDLE) row.onRecyclerViewIdle() else row.onRecyclerViewScroll()
        }
    }
}

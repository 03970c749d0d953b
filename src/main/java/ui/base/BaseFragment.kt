package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ixvator.snaptok.nowatermark.videodownloader.tiksaver.videosaver.watermark.remover.R

abstract class BaseFragment : Fragment() {

    // Called once, right before the root layout is inflated for the first time.
    abstract fun onPreInflate()

    abstract fun setupView(view: View): View
    private var rootView: ViewGroup? = null
    private val viewCache = mutableMapOf<Any?, Any?>()
    open fun clearCache() {
        viewCache.clear()
    }

    open fun getTitle(): String {
        return ""
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Final so subclasses hook in only through setupView; the view it returns is discarded here.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView(view)
    }

    // The root view is inflated once and reused on later calls.
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onPreInflate runs only on this first pass; later calls return the same rootView, taken
        // out of any old container first, so its views keep their state.
        if (rootView == null) {
            onPreInflate()
            rootView = inflater.inflate(
                R.layout.fragment_video, container, false
            ) as ViewGroup
        } else {
            (rootView!!.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }
}

package history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ui.base.BaseFragment

/**
 * The history screen's pages, one fragment each, in the order they were added.
 */
class HistoryPagerAdapter<T>(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    @JvmField
    val fragments = ArrayList<BaseFragment>()

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}

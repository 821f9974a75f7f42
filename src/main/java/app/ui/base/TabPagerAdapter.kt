/*
 * Backs a ViewPager2 with BaseFragment pages kept in the order they were added. Each position is
 * used directly as the list index. Optional titles can be renamed by position.
 */
package app.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(activity: FragmentActivity) :
  FragmentStateAdapter(activity) {

  val fragments = mutableListOf<BaseFragment>()

  // 将 titles 设置为可为空的字段
  var titles: MutableList<String>? = null

  // 添加 Fragment
  fun addFragment(fragment: BaseFragment) {
    fragments.add(fragment)
  }

  // 更改标题
  fun updateTitle(position: Int, title: String) {
    // Null titles or an out-of-range position are ignored instead of throwing; for example, with
    // two titles, position 2 simply returns.
    if (titles == null || position < 0 || position >= titles!!.size) {
      return
    }
    titles?.set(position, title)
    notifyDataSetChanged()
  }

  override fun createFragment(position: Int): Fragment {
    return fragments[position]
  }

  override fun getItemCount(): Int {
    return fragments.size
  }
}

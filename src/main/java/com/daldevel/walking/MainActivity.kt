/*
 * Main screen that shows three pages (home, sign, mine) in a ViewPager2, with a TabLayout kept in
 * step by TabLayoutMediator; tab titles come from a string array indexed by page position.
 */
package com.daldevel.walking

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.daldevel.walking.ui.home.HomeFragment
import com.daldevel.walking.ui.mine.MineFragment
import com.daldevel.walking.ui.sign.SignFragment
import com.zenronix.commonlib.BaseActivity
import com.zenronix.commonlib.BaseFragment

class MainActivity : BaseActivity(R.layout.activity_main) {
    /**
     * Each fragment is created once per activity and returned by createFragment, so list order
     * fixes page order and must match tab_names.
     */
    val fragments: List<BaseFragment> = listOf<BaseFragment>(HomeFragment(), SignFragment(), MineFragment())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<ViewPager2>(R.id.view_pager).adapter =
            object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int = fragments.size

                override fun createFragment(position: Int): Fragment = fragments[position]
            }
        // The false argument turns off autoRefresh, so tabs are not rebuilt when adapter data
        // changes; attach() relies on the adapter being set first.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tab_layout),
            findViewById<ViewPager2>(R.id.view_pager),
            false
        ) { tab, position ->
            tab.text = resources.getStringArray(R.array.tab_names)[position]
        }.attach()
    }
}

/*
 * Tests MainActivity's three tabs and the sign-in list. Tapping a row turns its button to
 * complete, the mark is stored through SPHelper, and a new MainActivity still shows it. Every test
 * starts a StepService first so MainActivity can bind to it.
 */
package com.daldevel.walking.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.daldevel.walking.MainActivity
import com.daldevel.walking.Phone
import com.daldevel.walking.R
import com.daldevel.walking.utils.SPHelper
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainSignTest {
    private val phone = Phone().apply { startStepService() }

    /**
     * Builds a new MainActivity, selects the tab at position, and gives the pager 1000 ms to
     * settle.
     */
    private fun openTab(position: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        phone.idle()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.select()
        phone.idle(1000)
        return main
    }

    @Test
    fun tabsShowTheirPages() {
        val main = openTab(2)
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("首页", "签到", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Selecting tab 2 moves the pager to page 2, where the about row is on screen.
        assertEquals(2, main.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertTrue(main.findViewById<android.view.View>(R.id.mine_fragment_item_about).isShown)
    }

    @Test
    fun signingARowMarksItAndIsKeptForTheDay() {
        val main = openTab(1)
        val list = main.findViewById<RecyclerView>(R.id.sign_list)
        val titles = main.resources.getStringArray(R.array.sign_titles)
        // The list has one row per entry in sign_titles.
        assertEquals(titles.size, list.adapter!!.itemCount)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()
        assertEquals(titles[1], text(1, R.id.sign_item_title))
        assertEquals(main.resources.getStringArray(R.array.sign_subtitles)[1], text(1, R.id.sign_item_subtitle))
        assertEquals(main.getString(R.string.sign), text(1, R.id.sign_item_complete))

        // Only row 1 is tapped, so only index 1 must be marked and index 0 stays unsigned.
        row(1).performClick()
        phone.idle()
        assertEquals(main.getString(R.string.complete), text(1, R.id.sign_item_complete))
        assertEquals(main.getColor(R.color.colorGray), row(1).findViewById<TextView>(R.id.sign_item_complete).currentTextColor)
        assertTrue(SPHelper.getSign(1))
        assertFalse(SPHelper.getSign(0))
        // A second tap leaves the row complete rather than undoing it.
        row(1).performClick()
        phone.idle()
        assertEquals(main.getString(R.string.complete), text(1, R.id.sign_item_complete))

        // A fresh activity reads the stored mark, so row 1 starts out complete.
        val again = openTab(1).findViewById<RecyclerView>(R.id.sign_list)
        val signed = again.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.sign_item_complete)
        assertEquals(main.getString(R.string.complete), signed.text.toString())
        // Row 0 must also be laid out.
        assertNotNull(again.findViewHolderForAdapterPosition(0))
    }
}

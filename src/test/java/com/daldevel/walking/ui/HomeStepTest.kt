/*
 * Tests StepService counting, the rows it saves per date, and how the home screen shows today and
 * the past days. Steps reach the service through Phone.step, and savedSteps reads the StepData
 * rows whose today column equals a date.
 */
package com.daldevel.walking.ui

import android.widget.ProgressBar
import android.widget.TextView
import cn.bluemobi.dylan.step.UpdateUiCallBack
import cn.bluemobi.dylan.step.bean.StepData
import cn.bluemobi.dylan.step.utils.DbUtils
import com.daldevel.walking.MainActivity
import com.daldevel.walking.Phone
import com.daldevel.walking.R
import com.daldevel.walking.ui.home.HomeViewModel
import com.daldevel.walking.utils.DateUtil
import com.daldevel.walking.view.DayStepProgressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeStepTest {
    private val phone = Phone()

    private fun savedSteps(date: String) =
        DbUtils.getQueryByWhere(StepData::class.java, "today", arrayOf(date)).map { it.step }

    @Test
    fun stepServiceCountsSavesAndGoesOnAfterRestart() {
        val service = phone.startStepService()
        val updates = mutableListOf<Int>()
        service.get().registerCallback(object : UpdateUiCallBack {
            override fun updateUi(stepCount: Int) {
                updates.add(stepCount)
            }
        })
        listOf(500, 530, 600, 20).forEach { phone.step(it) }
        // The first reading is the base; after a reboot (600 -> 20) the sensor starts from 0.
        assertEquals(listOf(0, 30, 100, 120), updates)
        // The total is kept as a single string row for today's date, so each update replaces the
        // row instead of adding one.
        assertEquals(listOf("120"), savedSteps(DateUtil.today()))

        service.destroy()
        val restarted = phone.startStepService().get()
        // The new service reads 120 back from the database.
        assertEquals(120, restarted.getStepCount())
        phone.step(1000)
        phone.step(1005)
        // 1000 becomes the new base, so only the 5 steps after it are added.
        assertEquals(125, restarted.getStepCount())
        assertEquals(listOf("125"), savedSteps(DateUtil.today()))
    }

    @Test
    fun newDateStartsAtZero() {
        phone.startStepService().destroy()
        DbUtils.save(StepData(DateUtil.yesterday(), "700"), "today")
        val service = phone.startStepService().get()
        // Yesterday's 700 is not carried into today.
        assertEquals(0, service.getStepCount())
        phone.step(10)
        phone.step(15)
        // 10 is the base, so today saves 5 while yesterday's row stays as it was.
        assertEquals(listOf("5"), savedSteps(DateUtil.today()))
        assertEquals(listOf("700"), savedSteps(DateUtil.yesterday()))
    }

    @Test
    fun homeShowsTodayAndThePastDays() {
        phone.startStepService()
        DbUtils.save(StepData(DateUtil.yesterday(), "8000"), "today")
        DbUtils.save(StepData(DateUtil.beforeday(), "6000"), "today")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        phone.idle()
        // 100 is the base, so today counts 2050 steps before the screen is read.
        phone.step(100)
        phone.step(2150)
        phone.idle(3000)

        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        assertEquals("1.0公里", text(R.id.today_km))
        assertEquals("0小时12.0分钟", text(R.id.today_time))
        assertEquals("100千卡", text(R.id.today_hot))
        assertEquals(main.getString(R.string.more), text(R.id.step_detail))
        // rank is only checked to fall within 2000..6999.
        assertTrue(text(R.id.rank).toInt() in 2000..6999)
        val yesterday = main.findViewById<DayStepProgressView>(R.id.yesterday_step)
        assertEquals(DateUtil.yesterday(), yesterday.findViewById<TextView>(R.id.date).text.toString())
        assertEquals("8000", yesterday.findViewById<TextView>(R.id.steps).text.toString())
        val bar = yesterday.findViewById<ProgressBar>(R.id.progress)
        // Yesterday's bar shows 8000 steps against a maximum of 50000.
        assertEquals(listOf(8000, 50000), listOf(bar.progress, bar.max))
    }

    @Test
    fun comparisonOfTheTwoPastDays() {
        val viewModel = HomeViewModel()
        // compareSteps takes two day counts: 6000 against 8000 gives less, and equal counts give
        // alg.
        assertEquals(phone.app.getString(R.string.less), viewModel.compareSteps(6000, 8000))
        assertEquals(phone.app.getString(R.string.alg), viewModel.compareSteps(5, 5))
    }
}

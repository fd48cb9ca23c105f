/*
 * Supplies the home screen's data. startService starts and binds StepService through the
 * application context. On connection, today's count is pushed into todayLiveData immediately and
 * again on every service callback. Stored counts for yesterday and the day before are read through
 * DbUtils into DayStepProgressBean values with a 50000 goal, plus a comparison string. Nothing is
 * posted before the service connects. The helper methods turn a step count into distance, time and
 * calorie text through format resources.
 */
package com.daldevel.walking.ui.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.bluemobi.dylan.step.UpdateUiCallBack
import cn.bluemobi.dylan.step.bean.StepData
import cn.bluemobi.dylan.step.service.StepService
import cn.bluemobi.dylan.step.utils.DbUtils
import com.daldevel.walking.APP
import com.daldevel.walking.R
import com.daldevel.walking.model.DayStepProgressBean
import com.daldevel.walking.utils.DateUtil

class HomeViewModel : ViewModel() {

    /**
     * Goal used both for the step view's progress and for every history bean.
     */
    val totalCount = 50000
    val todayLiveData = MutableLiveData<Int>()
    val yesterdayLiveData = MutableLiveData<DayStepProgressBean>()
    val beforedayLiveData = MutableLiveData<DayStepProgressBean>()
    val stepDetailLiveData = MutableLiveData<String>()
    /**
     * Connection callbacks arrive on the main thread, which is why plain value assignment is used
     * here instead of postValue.
     */
    private var conn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val stepService: StepService = (service as StepService.StepBinder).service
            todayLiveData.value = stepService.getStepCount()
            stepService.registerCallback(object : UpdateUiCallBack {
                override fun updateUi(stepCount: Int) {
                    todayLiveData.value = stepCount
                }
            })
            // History is read only when the service connects, not on each step update.
            val yestBean: DayStepProgressBean = getYesterdayBean()
            val befBean: DayStepProgressBean = getBeforedayBean()
            yesterdayLiveData.value = yestBean
            beforedayLiveData.value = befBean
            // Compares yesterday with the day before. For example, 3000 against 2500 gives a
            // difference of 500 and selects the more string.
            stepDetailLiveData.value = compareSteps(yestBean.steps, befBean.steps)
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * Only the sign of steps1 minus steps2 matters: positive selects more, negative selects less,
     * and zero selects alg.
     */
    internal fun compareSteps(steps1: Int, steps2: Int): String {
        val step = steps1 - steps2
        if (step > 0) {
            return APP.instance.resources.getString(R.string.more)
        } else if (step < 0) {
            return APP.instance.resources.getString(R.string.less)
        } else {
            return APP.instance.resources.getString(R.string.alg)
        }
    }

    internal fun getYesterdayBean(): DayStepProgressBean {
        // Looks up rows whose today column matches yesterday's date. Only the first row's step
        // value is used, and an empty result counts as 0 steps.
        val queryList = DbUtils.getQueryByWhere(
                StepData::class.java,
                "today",
                arrayOf(DateUtil.yesterday())
        )
        val yestStepCount: Int
        if (queryList.size > 0) {
            yestStepCount = queryList[0].step.toInt()
        } else {
            yestStepCount = 0
        }
        return DayStepProgressBean(DateUtil.yesterday(), totalCount, yestStepCount)
    }

    internal fun getBeforedayBean(): DayStepProgressBean {
        // Same lookup as the yesterday query, keyed by the date from DateUtil.beforeday.
        val queryList = DbUtils.getQueryByWhere(
                StepData::class.java,
                "today",
                arrayOf(DateUtil.beforeday())
        )
        val befStepCount: Int
        if (queryList.size > 0) {
            befStepCount = queryList[0].step.toInt()
        } else {
            befStepCount = 0
        }
        return DayStepProgressBean(DateUtil.beforeday(), totalCount, befStepCount)
    }

    fun startService() {
        // Starting the service as well as binding it keeps it running independently of this
        // binding. BIND_AUTO_CREATE creates the service if needed.
        APP.instance.startService(Intent(APP.instance, StepService::class.java))
        APP.instance.bindService(Intent(APP.instance, StepService::class.java), conn, Context.BIND_AUTO_CREATE)
    }

    /**
     * Integer division drops the remainder before scaling. For example, 2000 steps becomes 20 ×
     * 0.05, giving 1.0, and 2099 steps gives the same.
     */
    fun stepToKm(steps: Int): String {
        return APP.instance.resources.getString(
                R.string.km,
                ((steps / 100).toDouble() * 0.05).toString()
        )
    }

    /**
     * 12000 steps becomes 120 × 0.6 = 72. The first argument is the whole quotient of 72 / 60,
     * which is 1. The second is the remainder 72 % 60, which is 12.0.
     */
    fun stepToTime(steps: Int): String {
        return APP.instance.resources.getString(
                R.string.time, (((steps / 100).toDouble() * 0.6) / 60).toInt().toString(), ((steps / 100).toDouble() * 0.6 % 60).toString()
        )
    }

    /**
     * All integer arithmetic. For example, 1234 steps becomes 12 × 5 = 60.
     */
    fun stepToHot(steps: Int): String {
        return APP.instance.resources.getString(
                R.string.hot,
                (steps / 100 * 5).toString()
        )
    }
}

/*
 * Drives the walking home screen. It gets a HomeViewModel, observes its four LiveData streams and
 * writes each value into the matching view. It then asks the view model to start and bind the step
 * service whose connection fills those streams. A random rank is shown alongside.
 */
package com.daldevel.walking.ui.home

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.daldevel.walking.R
import com.daldevel.walking.model.DayStepProgressBean
import com.daldevel.walking.view.DayStepProgressView
import com.daldevel.walking.view.StepView
import com.zenronix.commonlib.BaseFragment
import java.util.Random

class HomeFragment : BaseFragment(R.layout.fragment_home) {
    private lateinit var viewModel: HomeViewModel
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // NewInstanceFactory.create builds a new HomeViewModel directly, without a ViewModelStore,
        // so this instance is not kept across fragment recreation.
        viewModel = ViewModelProvider.NewInstanceFactory().create(HomeViewModel::class.java)
        initView()
    }

    private fun initView() {
        // Every observer is tied to viewLifecycleOwner, so callbacks only arrive while the view
        // exists, and requireView inside them does not throw.
        viewModel.todayLiveData.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(t: Int) {
                requireView().findViewById<StepView>(R.id.step_view)
                    .setCurrentCount(viewModel.totalCount, t)
                requireView().findViewById<TextView>(R.id.today_km).setText(viewModel.stepToKm(t))
                requireView().findViewById<TextView>(R.id.today_time).setText(viewModel.stepToTime(t))
                requireView().findViewById<TextView>(R.id.today_hot).setText(viewModel.stepToHot(t))
            }
        })
        // Yesterday and the day before each get their own bean stream and their own progress view.
        viewModel.yesterdayLiveData.observe(viewLifecycleOwner, object : Observer<DayStepProgressBean> {
            override fun onChanged(t: DayStepProgressBean) {
                requireView().findViewById<DayStepProgressView>(R.id.yesterday_step).setValue(t)
            }
        })
        viewModel.beforedayLiveData.observe(viewLifecycleOwner, object : Observer<DayStepProgressBean> {
            override fun onChanged(t: DayStepProgressBean) {
                requireView().findViewById<DayStepProgressView>(R.id.beforeday_step).setValue(t)
            }
        })
        viewModel.stepDetailLiveData.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(t: String) {
                requireView().findViewById<TextView>(R.id.step_detail).setText(t)
            }
        })
        // The service is started only after all observers are registered, so values posted when
        // the connection comes up reach the views. The rank set next is nextInt(5000) + 2000, a
        // value from 2000 to 6999, and is regenerated on each call.
        viewModel.startService()
        //随机排行
        requireView().findViewById<TextView>(R.id.rank).setText((Random().nextInt(5000) + 2000).toString())
    }
}

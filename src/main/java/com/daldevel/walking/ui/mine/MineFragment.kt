/*
 * Builds the profile screen: the about and feedback rows are each handed to setupItem with an
 * icon, a label and a click action that starts their own activity.
 */
package com.daldevel.walking.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.daldevel.walking.R
import com.daldevel.walking.ui.about.AboutActivity
import com.daldevel.walking.ui.feedback.FeedBackActivity
import com.zenronix.commonlib.BaseFragment

class MineFragment : BaseFragment(R.layout.fragment_mine) {

    lateinit var viewModel: MineViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // NewInstanceFactory builds a new MineViewModel on every call instead of reusing one from
        // the fragment's ViewModelStore, so it is recreated whenever the view is.
        viewModel = ViewModelProvider.NewInstanceFactory().create(MineViewModel::class.java)
        initView()
    }

    /**
     * Must run after the view exists, as in onViewCreated; requireView throws if called before
     * then.
     */
    private fun initView() {
        setupItem(requireView().findViewById(R.id.mine_fragment_item_about)
                , R.mipmap.ic_about, getString(R.string.about)) {
            startActivity(Intent(requireContext(), AboutActivity::class.java))
        }
        setupItem(requireView().findViewById(R.id.mine_fragment_item_feedback)
                , R.mipmap.ic_yijianfankui, getString(R.string.feedback)) {
            startActivity(Intent(requireContext(), FeedBackActivity::class.java))
        }
    }
}

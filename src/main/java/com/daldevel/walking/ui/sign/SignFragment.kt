/*
 * Shows the sign list from SignViewModel.buildData and handles taps on its rows. The data list
 * passed to SignAdapter is the same object that the click lambda changes, so the adapter reads the
 * new complete flag when the row is rebound. The row position is the key given to
 * SPHelper.setSign.
 */
package com.daldevel.walking.ui.sign

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldevel.walking.R
import com.daldevel.walking.utils.SPHelper
import com.zenronix.commonlib.BaseFragment

class SignFragment : BaseFragment(R.layout.fragment_sign) {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewModel = ViewModelProvider.NewInstanceFactory().create(SignViewModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.sign_list).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // buildData reads the saved flags, so the rows come back in their signed state when the
        // fragment is created again.
        val data = viewModel.buildData(requireContext())
        requireView().findViewById<RecyclerView>(R.id.sign_list).adapter = SignAdapter(requireContext(), data) {
            // Only an unsigned day can be signed; the state is persisted and the row redrawn
            if (!data[it].complete) {
                data[it].complete = true
                SPHelper.setSign(it, true)
                // Only the tapped row is rebound, and onBindViewHolder redraws its label from the
                // changed bean.
                requireView().findViewById<RecyclerView>(R.id.sign_list).adapter?.notifyItemChanged(it)
            }
        }
    }
}

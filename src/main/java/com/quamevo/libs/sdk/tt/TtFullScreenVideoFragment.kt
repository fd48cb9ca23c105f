/*
 * Embeds a draw-style video feed fragment, built by DPSdk's factory, inside this fragment's
 * layout, and keeps it in step with this host. The inner fragment is created once in onCreate and
 * placed into R.id.container after the view exists. Pause, resume, hidden and user-visible changes
 * pass straight through to it. A successful report result pops the parent back stack, and a failed
 * one shows a short toast.
 */
package com.quamevo.libs.sdk.tt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.quamevo.libs.api.R

class TtFullScreenVideoFragment : Fragment() {

    private var cache: HashMap<Any, Any>? = null
    private lateinit var screenFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // screenFragment is lateinit, so it must be assigned here before onViewCreated or any
        // forwarded callback reads it, or those calls throw.
        screenFragment = DPSdk.factory().createDraw(
            DPWidgetDrawParams.obtain()
                .adCodeId("945128296")
                .hideClose(true, null)
                .listener(object : IDPDrawListener() {
                    override fun onDPClose() {}

                    override fun onDPVideoOver(map: Map<String, Any>) {}

                    override fun onDPRefreshFinish() {}

                    override fun onDPVideoPlay(map: Map<String, Any>) {}

                    override fun onDPPageChange(index: Int) {}

                    // A successful report leaves this screen by popping the parent manager's back
                    // stack, and a failed one only shows a toast using the current context.
                    override fun onDPReportResult(isSucceed: Boolean) {
                        if (isSucceed) {
                            parentFragmentManager.popBackStack()
                        } else {
                            Toast.makeText(context, "举报失败，请稍后再试", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        ).fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.libs_sdk_fragment_fullscreen_video,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache?.clear()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        screenFragment.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        screenFragment.onPause()
    }

    override fun onResume() {
        super.onResume()
        screenFragment.onResume()
    }

    /**
     * Swaps the SDK fragment into R.id.container through the parent fragment manager.
     * commitAllowingStateLoss does not throw if state was already saved.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.container, screenFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Copies the hint onto the embedded fragment so its visibility follows this host's.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        screenFragment.userVisibleHint = isVisibleToUser
    }
}

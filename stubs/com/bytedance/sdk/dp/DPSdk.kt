// Stand-in for the TT video SDK (com.bytedance.sdk.dp): the members that com.quamevo.libs calls.
// A video/ad service is not rebuilt here: init reports whether the config is complete, and the draw
// widget is a plain, empty Fragment that keeps its params.
package com.bytedance.sdk.dp

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

object DPSdk {
    /**
     * Success here only means that appId, secureKey and partner are all non-empty; no SDK is
     * actually started.
     */
    fun init(context: Context, config: DPSdkConfig) {
        config.initListener?.onInitComplete(
            listOf(config.appId, config.secureKey, config.partner).all { it.isNotEmpty() })
    }

    fun factory() = DPWidgetFactory
}

object DPWidgetFactory {
    fun createDraw(params: DPWidgetDrawParams) = DPWidget(DPDrawFragment(params))
}

class DPWidget(val fragment: Fragment)

/**
 * An empty fragment: it shows nothing and never calls the listener in its params.
 */
class DPDrawFragment(val params: DPWidgetDrawParams) : Fragment()

class DPSdkConfig private constructor(
    val appId: String, val secureKey: String, val partner: String, val initListener: InitListener?
) {
    interface InitListener {
        fun onInitComplete(success: Boolean)
    }

    class Builder {
        private var appId = ""
        private var secureKey = ""
        private var partner = ""
        private var initListener: InitListener? = null
        fun debug(debug: Boolean) = this
        fun needInitAppLog(need: Boolean) = this
        fun partner(partner: String) = apply { this.partner = partner }
        fun secureKey(secureKey: String) = apply { this.secureKey = secureKey }
        fun appId(appId: String) = apply { this.appId = appId }
        fun initListener(initListener: InitListener) = apply { this.initListener = initListener }
        fun build() = DPSdkConfig(appId, secureKey, partner, initListener)
    }
}

class DPWidgetDrawParams private constructor() {
    var listener: IDPDrawListener? = null
        private set

    fun adCodeId(adCodeId: String) = this
    fun hideClose(hide: Boolean, closeListener: View.OnClickListener?) = this
    fun listener(listener: IDPDrawListener) = apply { this.listener = listener }

    companion object {
        fun obtain() = DPWidgetDrawParams()
    }
}

abstract class IDPDrawListener {
    open fun onDPClose() {}
    open fun onDPVideoOver(map: Map<String, Any>) {}
    open fun onDPRefreshFinish() {}
    open fun onDPVideoPlay(map: Map<String, Any>) {}
    open fun onDPPageChange(index: Int) {}
    open fun onDPReportResult(isSucceed: Boolean) {}
}

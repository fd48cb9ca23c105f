// Stand-in for the TX ad SDK's entry point: init only. An ad service is not rebuilt here.
package com.qq.e.comm.managers

import android.content.Context

object GDTAdSdk {
    var appId: String? = null
        private set

    fun init(context: Context, appId: String) {
        // Only records appId; no SDK starts.
        this.appId = appId
    }
}

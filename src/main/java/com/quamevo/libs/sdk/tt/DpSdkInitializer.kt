/*
 * Implements SdkInitializer by starting DPSdk with the given app id, secure key and partner, with
 * debug on and app log init off, and reporting the result to a shared listener.
 */
package com.quamevo.libs.sdk.tt

import android.app.Application
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.quamevo.libs.LibLogger

class DpSdkInitializer : SdkInitializer {
    override fun initSdk(application: Application, id: String, secure: String, partner: String) {
        DPSdk.init(
            application, DPSdkConfig.Builder()
                .debug(true)
                .needInitAppLog(false)
                .partner(partner)
                .secureKey(secure)
                .appId(id)
                .initListener(InitListener.instance)
                .build()
        )
    }

    /**
     * One shared listener instance is reused for every init; only a failed init is logged, and
     * success is silent.
     */
    private class InitListener : DPSdkConfig.InitListener {
        override fun onInitComplete(success: Boolean) {
            if (!success) LibLogger.logError("初始化头条视频失败！！")
        }

        companion object {
            val instance = InitListener()
        }
    }
}

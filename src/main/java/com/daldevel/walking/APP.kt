/*
 * Application entry point that stores itself in a global instance, initializes preferences, then
 * sets up the ad and video SDKs through Libs and syncs limits.
 */
package com.daldevel.walking

import android.app.Application
import com.quamevo.libs.Libs
import com.quamevo.libs.sdk.SdkTtAdPar
import com.quamevo.libs.sdk.SdkTtVdPar
import com.quamevo.libs.sdk.SdkTxAdPar
import com.daldevel.walking.utils.SPHelper
import com.zenronix.commonlib.TT_KEY

class APP : Application() {
    companion object {
        lateinit var instance: APP
    }

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading it before onCreate runs throws.
        instance = this
        SPHelper.init(this)
        Libs.obtain(this)
            .initSdks(SdkTtAdPar("福步多多", TT_KEY), SdkTxAdPar.DEFAULT, SdkTtVdPar.DEFAULT)
        Libs.obtain(this).doSyncLimits()
    }
}

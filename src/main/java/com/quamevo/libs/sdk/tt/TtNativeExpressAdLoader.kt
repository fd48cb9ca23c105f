/*
 * Declares the contract for starting the ad SDK with an app id and name, then loading native
 * express ads for an activity and code id.
 */
package com.quamevo.libs.sdk.tt

import android.app.Activity
import android.app.Application
import androidx.annotation.MainThread
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quamevo.libs.sdk.AdSdkProvider

interface TtNativeExpressAdLoader : AdSdkProvider {

    fun initSdk(application: Application, appId: String, appName: String)

    @MainThread
    suspend fun loadExpressAds(activity: Activity, codeId: String): Array<TTNativeExpressAd>?
}

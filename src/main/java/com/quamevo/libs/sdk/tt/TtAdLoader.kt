/*
 * Starts the TT ad SDK and loads native express ads, turning the SDK's listener callbacks into one
 * suspend call.
 */
package com.quamevo.libs.sdk.tt

import android.app.Activity
import android.app.Application
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TtAdLoader : TtNativeExpressAdLoader {

    override fun initSdk(application: Application, appId: String, appName: String) {
        // The config carries only the app id and name; this must run before loadExpressAds, which
        // goes through the same ad manager.
        TTAdSdk.init(application, TTAdConfig.Builder().appId(appId).appName(appName).build())
    }

    override suspend fun loadExpressAds(activity: Activity, codeId: String): Array<TTNativeExpressAd>? =
        suspendCoroutine { continuation ->
            TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(
                AdSlot.Builder().setCodeId(codeId).build(),
                object : TTAdNative.NativeExpressAdListener {
                    // Every error resumes with null, so callers see a failure only as null and
                    // lose its code and message; a successful load can still give an empty array.
                    override fun onError(code: Int, message: String) = continuation.resume(null)

                    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) =
                        continuation.resume(ads.toTypedArray())
                })
        }
}

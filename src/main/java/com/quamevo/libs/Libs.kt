/*
 * Puts the ad SDKs behind one object per application: obtain returns it, initSdks starts the TT ad
 * SDK, the TX SDK and the TT video SDK, and loadSplashAdvert shows a TT splash ad in a caller's
 * container and reports how it ended. initSdks must run before any ad is loaded, because loads go
 * through TTAdSdk's ad manager.
 */
package com.quamevo.libs

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.qq.e.comm.managers.GDTAdSdk
import com.quamevo.libs.sdk.SdkTtAdPar
import com.quamevo.libs.sdk.SdkTtVdPar
import com.quamevo.libs.sdk.SdkTxAdPar
import com.quamevo.libs.sdk.tt.DpSdkInitializer
import com.quamevo.libs.sdk.tt.TtAdLoader
import com.quamevo.libs.sdk.tt.TtNativeExpressAdLoader

/**
 * The app's entry to its ad SDKs: one instance per application.
 */
class Libs private constructor(private val application: Application) : ILibs {

    companion object {
        private var instance: Libs? = null

        @Synchronized
        fun obtain(context: Context): Libs {
            val application = context.applicationContext as Application
            // The cached instance is reused only when it was built for this same Application
            // object; another Application replaces it. The cast needs applicationContext to be an
            // Application.
            return instance?.takeIf { it.application === application }
                ?: Libs(application).also { instance = it }
        }
    }

    private val ttAdLoader: TtNativeExpressAdLoader = TtAdLoader()

    fun initSdks(ttAd: SdkTtAdPar, txAd: SdkTxAdPar, ttVd: SdkTtVdPar) {
        // Starts the three SDKs in this order, each with its own parameters; ttAdLoader sets up
        // the TT ad SDK that loadSplashAdvert uses later.
        ttAdLoader.initSdk(application, ttAd.appId, ttAd.appName)
        GDTAdSdk.init(application, txAd.appId)
        DpSdkInitializer().initSdk(application, ttVd.id, ttVd.secure, ttVd.partner)
    }

    /**
     * Runs after initSdks. The ad limits are kept by the SDKs themselves, so nothing is left to
     * sync here.
     */
    fun doSyncLimits() {
    }

    /**
     * Loads the splash ad for sdkId into view. uiCallBack runs when it shows; callback gets SKIP or
     * OVER when it ends, or FAIL when there is none.
     */
    fun loadSplashAdvert(
        sdkId: String,
        view: ViewGroup,
        callback: (ILibs.SdkSplashResult) -> Unit,
        uiCallBack: () -> Unit
    ) {
        TTAdSdk.getAdManager().createAdNative(view.context).loadSplashAd(
            AdSlot.Builder().setCodeId(sdkId).build(),
            object : TTAdNative.SplashAdListener {
                override fun onError(code: Int, message: String) {
                    // A failed load is logged with its code and message and reported as FAIL, and
                    // uiCallBack is not called.
                    LibLogger.logError("开屏广告加载失败：$code $message")
                    callback(ILibs.SdkSplashResult.FAIL)
                }

                override fun onSplashAdLoad(ad: TTSplashAd) {
                    // The container is cleared first, so the splash view becomes its only child.
                    view.removeAllViews()
                    view.addView(ad.splashView)
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdShow() = uiCallBack()

                        override fun onAdSkip() = callback(ILibs.SdkSplashResult.SKIP)

                        override fun onAdTimeOver() = callback(ILibs.SdkSplashResult.OVER)
                    })
                }
            })
    }
}

// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): the members that com.quamevo.libs calls.
// An ad service is not rebuilt here: it takes the app id and answers every ad request with "no ad".
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.view.View

object TTAdSdk {
    var config: TTAdConfig? = null
        private set

    fun init(context: Context, config: TTAdConfig) {
        // Only stores the config, which can be read through this stub's own config property; no
        // SDK starts.
        this.config = config
    }

    fun getAdManager() = TTAdManager
}

class TTAdConfig private constructor(val appId: String, val appName: String) {
    class Builder {
        private var appId = ""
        private var appName = ""
        fun appId(appId: String) = apply { this.appId = appId }
        fun appName(appName: String) = apply { this.appName = appName }
        fun build() = TTAdConfig(appId, appName)
    }
}

object TTAdManager {
    fun createAdNative(context: Context) = TTAdNative()
}

class AdSlot private constructor(val codeId: String) {
    class Builder {
        private var codeId = ""
        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun build() = AdSlot(codeId)
    }
}

class TTAdNative {
    interface SplashAdListener {
        fun onError(code: Int, message: String)
        fun onSplashAdLoad(ad: TTSplashAd)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>)
    }

    /**
     * Fails every request at once through onError; no splash or express ad is ever delivered.
     */
    fun loadSplashAd(adSlot: AdSlot, listener: SplashAdListener) =
        listener.onError(NO_AD, "no ad for ${adSlot.codeId}")

    fun loadNativeExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) =
        listener.onError(NO_AD, "no ad for ${adSlot.codeId}")

    private companion object {
        const val NO_AD = 20001
    }
}

interface TTSplashAd {
    val splashView: View
    fun setSplashInteractionListener(listener: AdInteractionListener)

    interface AdInteractionListener {
        fun onAdShow()
        fun onAdSkip()
        fun onAdTimeOver()
    }
}

interface TTNativeExpressAd

/*
 * Groups the app ids and keys that the ad and video SDKs need; Libs.initSdks reads these fields,
 * and DEFAULT holds preset values for the TX and video SDKs.
 */
package com.quamevo.libs.sdk

/**
 * TT ad SDK: the app's name and its app id.
 */
data class SdkTtAdPar(val appName: String, val appId: String)

/**
 * TX ad SDK: the app id.
 */
data class SdkTxAdPar(val appId: String) {
    companion object {
        val DEFAULT = SdkTxAdPar("1200000000")
    }
}

/**
 * TT video SDK: app id, secure key and partner.
 */
data class SdkTtVdPar(val id: String, val secure: String, val partner: String) {
    companion object {
        val DEFAULT = SdkTtVdPar("200000", "walking_secure", "walking_partner")
    }
}

/*
 * Contract for starting an SDK from the application, an id, a secure key and a partner.
 */
package com.quamevo.libs.sdk.tt

import android.app.Application

interface SdkInitializer {
    fun initSdk(application: Application, id: String, secure: String, partner: String)
}

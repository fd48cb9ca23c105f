/*
 * Splash screen that asks for location and phone-state permissions, then shows a splash advert in
 * the layout's container and moves on to MainActivity. The advert's result decides how long to
 * wait before leaving: skip or finish leave at once, and any other result waits 2000 ms.
 */
package com.daldevel.walking.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.quamevo.libs.ILibs
import com.quamevo.libs.Libs
import com.daldevel.walking.MainActivity
import com.daldevel.walking.R
import com.zenronix.commonlib.BaseActivity
import com.zenronix.permissionlib.PermissionHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity(R.layout.activity_splash) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The two lists line up by position: the location description goes with fine location, and
        // the device description goes with phone state.
        PermissionHelper.setupPermissions(
            mutableListOf(getString(R.string.desc_location), getString(R.string.desc_device)),
            mutableListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            )
        )
        // Both callback arguments are ignored, so the advert is shown whether or not the
        // permissions were granted.
        PermissionHelper.checkPermissions(this) { _, _ ->
            showAd()
        }
    }

    private fun showAd() {
        Libs.obtain(this).loadSplashAdvert(sdkId = "POS00330",
            view = findViewById<ConstraintLayout>(R.id.container),
            callback = {
                when (it) {
                    // The user skipped the advert or it ran to the end, so go to the main screen
                    // with no delay.
                    ILibs.SdkSplashResult.SKIP, ILibs.SdkSplashResult.OVER -> {
                        toMain(0)
                    }
                    else -> {
                        // Any other result, and the uiCallBack, falls back to the default 2000 ms
                        // wait.
                        toMain()
                    }
                }
            }, uiCallBack = {
                toMain()
            })
    }

    private fun toMain(delay: Long = 2000) {
        // The delay runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it ends.
        lifecycleScope.launch {
            delay(delay)
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            // Finishing removes the splash screen, so pressing back from the main screen does not
            // return to it.
            finish()
        }
    }
}

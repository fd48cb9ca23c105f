/*
 * Robolectric tests of the ad and video setup, run against the stub SDKs, which record what they
 * are given and answer every ad request with an error. Each test acts, then checks the stub state,
 * the errors logged under the QuamevoLibs tag, the activities started, the toasts shown or the
 * fragment state. Where work is posted or committed, the test idles the phone before it checks.
 */
package com.quamevo.libs

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.dp.DPDrawFragment
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.daldevel.walking.MainActivity
import com.daldevel.walking.Phone
import com.daldevel.walking.ui.splash.SplashActivity
import com.qq.e.comm.managers.GDTAdSdk
import com.quamevo.libs.api.R
import com.quamevo.libs.sdk.SdkTxAdPar
import com.quamevo.libs.sdk.tt.DpSdkInitializer
import com.quamevo.libs.sdk.tt.TtAdLoader
import com.quamevo.libs.sdk.tt.TtFullScreenVideoFragment
import com.zenronix.commonlib.TT_KEY
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdLibsTest {
    private val phone = Phone()

    /**
     * Messages logged under the QuamevoLibs tag in this test; the tests count them to tell which
     * step failed.
     */
    private fun errors() = ShadowLog.getLogsForTag("QuamevoLibs").map { it.msg }

    @Test
    fun appStartSetsUpTheSdks() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertSame(Libs.obtain(phone.app), Libs.obtain(activity))
        // The stub TTAdSdk keeps the config it was given, so the key and app name set at start-up
        // can be read back here.
        assertEquals(listOf(TT_KEY, "福步多多"), TTAdSdk.config!!.let { listOf(it.appId, it.appName) })
        assertEquals(SdkTxAdPar.DEFAULT.appId, GDTAdSdk.appId)
        assertEquals(emptyList<String>(), errors())

        // Empty ids fail the stub DPSdk's check that all three are non-empty, so init reports
        // failure and exactly one error is logged.
        DpSdkInitializer().initSdk(phone.app, "", "", "")
        assertEquals(listOf("初始化头条视频失败！！"), errors())
    }

    @Test
    fun splashWithoutAnAdOpensMainTwoSecondsLater() {
        phone.startStepService()
        shadowOf(phone.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Setup is expected to log exactly one error, because the stub ad SDK refuses every ad
        // request.
        assertEquals(1, errors().size)
        // Robolectric's setup itself takes a few milliseconds of the 2000.
        phone.idle(1900)
        assertNull(shadowOf(splash).nextStartedActivity)
        // The 1900 and 100 ms of idling add up to the 2000 ms delay, so only now is MainActivity
        // started and the splash finished.
        phone.idle(100)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun expressAdsAreNullWhenNoneCome() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The stub fails the express request through onError, and the loader has to turn that into
        // a null result.
        assertNull(runBlocking { TtAdLoader().loadExpressAds(activity, "945128296") })
    }

    @Test
    fun videoFragmentHoldsTheDrawAndLeavesOnAReport() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val video = TtFullScreenVideoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, video).addToBackStack(null).commit()
        phone.idle()
        assertNotNull(video.requireView().findViewById<View>(R.id.container))
        // single() fails unless the video fragment added exactly one draw fragment, and that
        // fragment's id must be the container's.
        val draw = activity.supportFragmentManager.fragments.filterIsInstance<DPDrawFragment>().single()
        assertEquals(R.id.container, draw.id)

        // The stub draw fragment never calls its listener, so the test calls the listener that the
        // video fragment installed.
        draw.params.listener!!.onDPReportResult(false)
        assertEquals("举报失败，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertTrue(video.isAdded)
        draw.params.listener!!.onDPReportResult(true)
        phone.idle()
        assertFalse(video.isAdded)
    }
}

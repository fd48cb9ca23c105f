/*
 * Runs the app's whole start in one test. A Phone supplies the step sensor and a bound
 * StepService, the splash dialog is accepted, and the splash's permission request is granted.
 * MainActivity is then built from the intent the splash started and fed steps, and its tabs, texts
 * and drawn screen are written out.
 */
package com.daldevel.walking

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.daldevel.walking.ui.splash.SplashActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * Starts the app as a phone would: `mvn -B test -Dtest=AppStart`. Robolectric plays the phone: it
 * creates APP from the manifest, has a step counter, runs StepService for bindService, answers the
 * permission request, then shows the main screen, prints it and draws it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val phone = Phone()
        val app = phone.app
        // This must come before any activity is built, so that the activity's bindService finds
        // the running service.
        phone.startStepService()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        phone.idle()
        val request = shadowOf(splash).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // An IntArray of zeros reports every permission as PERMISSION_GRANTED, which is 0.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        // The 2000 ms give the splash time to start the main screen, whose intent is read next.
        phone.idle(2000)

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        phone.idle()
        // The first reading becomes the base, so today then gains 800 steps and then 2521.
        listOf(1000, 1800, 4321).forEach { phone.step(it) }
        phone.idle(4000)

        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        println("tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
        val texts = mutableListOf<String>()
        // Walks the views depth first and keeps the text of every non-empty TextView under the
        // pager.
        fun collect(view: View) {
            if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(main.findViewById<View>(R.id.view_pager))
        println("home: " + texts.joinToString(" | "))

        val decor = main.window.decorView
        // The bitmap takes the decor's laid-out pixel size, which the 360x720 dp xhdpi qualifier
        // sets; the PNG path is relative to the working directory.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("drawn: target/main-screen.png")
    }
}

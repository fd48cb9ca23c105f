/*
 * Tests the mine tab's rows, the about screen and its web pages, the feedback form's checks and
 * delay, and PermissionHelper's dialog and request flow. Each test builds its screens with
 * Robolectric and uses phone.idle to run delayed work.
 */
package com.daldevel.walking.ui

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.daldevel.walking.MainActivity
import com.daldevel.walking.Phone
import com.daldevel.walking.R
import com.daldevel.walking.ui.about.AboutActivity
import com.daldevel.walking.ui.feedback.FeedBackActivity
import com.google.android.material.tabs.TabLayout
import com.zenronix.permissionlib.PermissionHelper
import com.zenronix.permissionlib.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val phone = Phone()

    @Test
    fun mineRowsOpenAboutAndFeedback() {
        // MainActivity needs the service running so it can bind to it.
        phone.startStepService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        phone.idle(1000)
        listOf(
            R.id.mine_fragment_item_about to AboutActivity::class.java,
            R.id.mine_fragment_item_feedback to FeedBackActivity::class.java
        ).forEach { (id, screen) ->
            val row = main.findViewById<View>(id)
            // Both rows must show an icon, and a tap must start the row's screen;
            // nextStartedActivity takes each start off the queue, so each row's check sees only
            // its own start.
            assertNotNull(row.findViewById<ImageView>(R.id.item_icon).drawable)
            row.performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        assertEquals(main.getString(R.string.about), main.findViewById<View>(R.id.mine_fragment_item_about).findViewById<TextView>(R.id.item_text).text)
    }

    @Test
    fun aboutShowsVersionAndOpensThePages() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val titleBar = about.findViewById<View>(R.id.activity_about_title_bar)
        assertEquals(about.getString(R.string.about), titleBar.findViewById<TextView>(R.id.title_bar_title).text)
        assertEquals("当前版本：1.0", about.findViewById<TextView>(R.id.activity_about_app_version).text)
        // Each link must start WebActivity for a result with request code 300; the started intent
        // is then given to a real WebActivity to check the asset URL it loads.
        listOf(R.id.service_agreement to "service.html", R.id.privacy_policy to "privacy.html").forEach { (id, page) ->
            about.findViewById<View>(id).performClick()
            val started = shadowOf(about).nextStartedActivityForResult
            assertEquals(300, started.requestCode)
            val web = Robolectric.buildActivity(WebActivity::class.java, started.intent).setup().get()
            // WebActivity's content is the WebView itself, which is the first child of
            // android.R.id.content.
            val webView = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            assertEquals("file:///android_asset/$page", shadowOf(webView).lastLoadedUrl)
        }
        titleBar.findViewById<View>(R.id.title_bar_back).performClick()
        // The back control in the title bar finishes the screen.
        assertTrue(about.isFinishing)
    }

    @Test
    fun feedbackNeedsBothFieldsAndThanksASecondLater() {
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        val commit = feedback.findViewById<View>(R.id.activity_feedback_commit)
        feedback.findViewById<EditText>(R.id.activity_feedback_input).setText("计步不准")
        // With the contact field empty, the commit only shows content_nullable.
        commit.performClick()
        assertEquals(feedback.getString(R.string.content_nullable), ShadowToast.getTextOfLatestToast())

        // Clears the toasts so the count below starts from zero.
        ShadowToast.reset()
        feedback.findViewById<EditText>(R.id.activity_feedback_contact).setText("13800000000")
        commit.performClick()
        phone.idle(999)
        // With both fields filled, no toast shows in the first 999 ms, and the thanks appear at
        // exactly 1000 ms.
        assertEquals(0, ShadowToast.shownToastCount())
        phone.idle(1)
        assertEquals(feedback.getString(R.string.commit_succ), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun permissionsAreExplainedAskedForAndAnswered() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val location = Manifest.permission.ACCESS_FINE_LOCATION
        val phoneState = Manifest.permission.READ_PHONE_STATE
        // The descriptions are given in the same order as the permissions they explain.
        PermissionHelper.setupPermissions(listOf("位置说明", "设备说明"), listOf(location, phoneState))
        shadowOf(phone.app).grantPermissions(location)
        var answer: Pair<List<String>, List<String>>? = null
        PermissionHelper.checkPermissions(activity) { granted, denied -> answer = granted to denied }
        // Phone state is not granted, so the callback waits on the dialog.
        assertNull(answer)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog lists only the description of the missing permission.
        assertEquals("设备说明", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        phone.idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(phoneState), request.requestedPermissions.toList())
        // The system answer denies phone state, so location, granted earlier, comes back as
        // granted and phone state as denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(location) to listOf(phoneState), answer)

        // Resets the dialogs so the null check below proves that no new dialog was shown.
        ShadowAlertDialog.reset()
        shadowOf(phone.app).grantPermissions(phoneState)
        PermissionHelper.checkPermissions(activity) { granted, denied -> answer = granted to denied }
        // With everything granted, the callback runs at once with both permissions, in setup
        // order.
        assertEquals(listOf(location, phoneState) to emptyList<String>(), answer)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}

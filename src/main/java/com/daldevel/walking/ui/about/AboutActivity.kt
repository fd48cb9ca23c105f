/*
 * About screen that shows the installed version name and two rows opening bundled
 * service-agreement and privacy HTML pages in WebActivity.
 */
package com.daldevel.walking.ui.about

import android.os.Bundle
import android.widget.TextView
import com.daldevel.walking.R
import com.zenronix.commonlib.BaseActivity
import com.zenronix.permissionlib.WebActivity

class AboutActivity : BaseActivity(R.layout.activity_about) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        setupTitleBar(
            findViewById(R.id.activity_about_title_bar),
            getString(R.string.about)
        )
        // Reads versionName for this app's own package from PackageManager and formats it into the
        // version string resource.
        findViewById<TextView>(R.id.activity_about_app_version).text = getString(
            R.string.activity_about_app_version_text,
            packageManager.getPackageInfo(packageName, 0).versionName
        )

        // Each row gets a view, an icon, a label and a trailing lambda that opens its page in
        // WebActivity.
        setupItem(
            findViewById(R.id.service_agreement),
            R.mipmap.fuwuxieyi,
            getString(R.string.service_agreement_text)
        ) {
            WebActivity.start(
                this,
                "file:///android_asset/service.html",
                300
            )
        }
        setupItem(
            findViewById(R.id.privacy_policy),
            R.mipmap.yinsizhengce,
            getString(R.string.privacy_policy_text)
        ) {
            WebActivity.start(
                this,
                "file:///android_asset/privacy.html",
                300
            )
        }
    }
}

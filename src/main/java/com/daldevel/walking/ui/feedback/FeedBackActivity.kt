/*
 * Collects a feedback message and a contact entry. On submit it shows an error toast if either
 * field is empty; otherwise it waits one second in a coroutine and then shows a success toast.
 */
package com.daldevel.walking.ui.feedback

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.daldevel.walking.R
import com.zenronix.commonlib.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FeedBackActivity : BaseActivity(R.layout.activity_feed_back) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTitleBar(findViewById(R.id.activity_feedback_title_bar), getString(R.string.feedback))
        initView()
    }

    private fun initView() {
        val commit: TextView = findViewById(R.id.activity_feedback_commit)
        commit.setOnClickListener {
            val input: EditText = findViewById(R.id.activity_feedback_input)
            val contact: EditText = findViewById(R.id.activity_feedback_contact)
            // The non-short-circuit or evaluates both checks, and either empty field blocks
            // submission. TextUtils.isEmpty treats null and zero-length text alike.
            if (TextUtils.isEmpty(input.text) or TextUtils.isEmpty(contact.text)) {
                Toast.makeText(
                        this@FeedBackActivity,
                        getString(R.string.content_nullable), Toast.LENGTH_SHORT
                )
                        .show()
            } else {
                // The coroutine belongs to lifecycleScope, so leaving the activity within the
                // one-second delay cancels it and the success toast never appears.
                lifecycleScope.launch {
                    delay(1000)
                    Toast.makeText(
                            this@FeedBackActivity,
                            R.string.commit_succ, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}

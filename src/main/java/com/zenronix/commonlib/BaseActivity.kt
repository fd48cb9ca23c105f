/*
 * Provides a base activity built from a layout id, plus helpers that fill the shared title bar and
 * item row layouts.
 */
package com.zenronix.commonlib

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId) {

    /**
     * Fills an included layout_title_bar: its title, and a back control that closes this screen.
     */
    fun setupTitleBar(view: View, title: String) {
        view.findViewById<TextView>(R.id.title_bar_title).text = title
        view.findViewById<View>(R.id.title_bar_back).setOnClickListener { finish() }
    }

    /**
     * Delegates to bindItem, so activities and fragments fill item rows the same way.
     */
    fun setupItem(view: View, @DrawableRes iconRes: Int, text: String, onClick: () -> Unit) =
        bindItem(view, iconRes, text, onClick)
}

/**
 * Fills an included layout_item row with its icon and text; a tap on the row runs onClick.
 */
internal fun bindItem(view: View, @DrawableRes iconRes: Int, text: String, onClick: () -> Unit) {
    // view must contain item_icon and item_text; the click listener goes on the whole row, not
    // only on the icon.
    view.findViewById<ImageView>(R.id.item_icon).setImageResource(iconRes)
    view.findViewById<TextView>(R.id.item_text).text = text
    view.setOnClickListener { onClick() }
}

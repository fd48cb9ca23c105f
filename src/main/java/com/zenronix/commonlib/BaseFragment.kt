/*
 * Base fragment built from a layout id; setupItem fills item rows through the same bindItem that
 * BaseActivity uses.
 */
package com.zenronix.commonlib

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    fun setupItem(view: View, @DrawableRes iconRes: Int, text: String, onClick: () -> Unit) =
        bindItem(view, iconRes, text, onClick)
}

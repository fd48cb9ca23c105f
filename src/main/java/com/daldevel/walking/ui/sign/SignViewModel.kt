/*
 * Combines two string-array resources and a stored flag for each row into the list of SignBean
 * rows the sign screen shows.
 */
package com.daldevel.walking.ui.sign

import android.content.Context
import androidx.lifecycle.ViewModel
import com.daldevel.walking.R
import com.daldevel.walking.model.SignBean
import com.daldevel.walking.utils.SPHelper

class SignViewModel : ViewModel() {

    fun buildData(context: Context): MutableList<SignBean> {
        val titles = context.resources.getStringArray(R.array.sign_titles)
        val subtitles = context.resources.getStringArray(R.array.sign_subtitles)
        val data = mutableListOf<SignBean>()
        // A row's index picks its subtitle and is also its SPHelper key. With three titles but
        // only two subtitles, subtitles[2] throws.
        titles.forEachIndexed { index, it ->
            val subTitle = subtitles[index]
            data.add(SignBean(it, subTitle, SPHelper.getSign(index)))
        }
        return data

    }
}

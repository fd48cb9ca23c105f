/*
 * Holds no state or behaviour; MineFragment only instantiates it.
 */
package com.daldevel.walking.ui.mine

import androidx.lifecycle.ViewModel

class MineViewModel : ViewModel() {

}

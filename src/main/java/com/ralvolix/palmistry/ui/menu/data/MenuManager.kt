/*
 * Decides whether a menu id opens as a dialog; only compatibility and settings do.
 */
package com.ralvolix.palmistry.ui.menu.data

import com.ralvolix.palmistry.R

object MenuManager {

    fun isDialogMenuItem(id: Int) =
        when (id) {
            R.id.compatibility -> true
            R.id.settings -> true
            else -> false
        }

}

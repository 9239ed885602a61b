package com.ralvolix.palmistry.ui.menu.data

import com.ralvolix.palmistry.R

object MenuManager {

    /**
     * True only for the compatibility and settings ids; every other id, including unknown ones,
     * gives false.
     */
    fun isDialogMenuItem(id: Int) =
        when (id) {
            R.id.menu_compatibility -> true
            R.id.menu_settings -> true
            else -> false
        }

}

/*
 * Host contract: supplies the current menu id and receives chosen items.
 */
package com.ralvolix.palmistry.ui.menu

import com.ralvolix.palmistry.ui.menu.model.MenuItem

interface IDialogMenuListener {
    val selectedMenuItem: Int
    fun onMenuItemSelected(menuItem: MenuItem)
}

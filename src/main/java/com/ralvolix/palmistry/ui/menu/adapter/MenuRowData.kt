/*
 * Pairs a row type with a payload; menuItem casts the payload.
 */
package com.ralvolix.palmistry.ui.menu.adapter

import com.ralvolix.palmistry.ui.menu.model.MenuItem

data class MenuRowData(val type: MenuViewRow, val tag: Any? = null) {
    val menuItem get() = tag as MenuItem
}

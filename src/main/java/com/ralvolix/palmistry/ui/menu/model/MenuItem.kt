/*
 * Holds one menu entry: its menu id, the icon drawable resource and the title to display.
 */
package com.ralvolix.palmistry.ui.menu.model

data class MenuItem(val menuId: Int, val resId: Int, val title: String)

/*
 * Each row type has a layout, and its ordinal serves as the view type.
 */
package com.ralvolix.palmistry.ui.menu.adapter

import com.ralvolix.palmistry.R

enum class MenuViewRow(val layoutId: Int) {
    ROW_MENU(R.layout.item_menu)
}

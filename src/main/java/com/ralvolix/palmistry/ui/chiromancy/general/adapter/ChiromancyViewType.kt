/*
 * Lists the row kinds of the chiromancy list, each with the layout it inflates; the adapter uses
 * the ordinals as view types.
 */
package com.ralvolix.palmistry.ui.chiromancy.general.adapter

import com.ralvolix.palmistry.R

/**
 * Type of view in Chiromancy screen
 */
enum class ChiromancyViewType(val layoutId: Int) {
    TYPE_TOOLBAR_TITLE(R.layout.view_toolbar),
    TYPE_LINE_CONTENT(R.layout.item_chiromancy_content),
    TYPE_LINE_TITLE(R.layout.item_chiromancy_title),
    TYPE_LINE_TYPE(R.layout.item_chiromancy_line_type),
    TYPE_CROSS_PROMO(R.layout.item_cross_promo)
}

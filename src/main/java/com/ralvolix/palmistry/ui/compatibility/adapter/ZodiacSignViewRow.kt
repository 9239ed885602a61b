/*
 * Lists the row kinds, each tied to its layout; the ordinal serves as the RecyclerView view type.
 */
package com.ralvolix.palmistry.ui.compatibility.adapter

import androidx.annotation.LayoutRes
import com.ralvolix.palmistry.R

enum class ZodiacSignViewRow(@LayoutRes val layoutId: Int) {
    ROW_ZODIAC(R.layout.item_compatibility_zodiac_sign)
}

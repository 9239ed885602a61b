/*
 * Ties each kind of personal-screen row to its inflated layout; the ordinal is the adapter's view
 * type, and a new entry needs its own branch in the adapter's exhaustive when.
 */
package com.ralvolix.palmistry.ui.personal.adapter

import androidx.annotation.LayoutRes
import com.ralvolix.palmistry.R

enum class PersonalViewRow(@LayoutRes val layoutId: Int) {
    ROW_INFO(R.layout.item_personal_info),
    ROW_PHYSICAL_ACTIVITY(R.layout.item_personal_physical_activity),
    ROW_LIFE_ACTIVITY(R.layout.item_personal_life_activity),
    ROW_GENERAL_ACTIVITIES(R.layout.item_personal_general_activity),
    ROW_LUCKY_MONTHS(R.layout.item_personal_lucky_months),
    ROW_BIORHYTHM(R.layout.item_personal_biorhythm),
    ROW_CROSS_PROMO(R.layout.item_cross_promo)
}

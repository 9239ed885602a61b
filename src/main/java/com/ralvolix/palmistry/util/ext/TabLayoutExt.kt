package com.ralvolix.palmistry.util.ext

import com.google.android.material.tabs.TabLayout

/**
 * Tabs used only as page dots: a tap on a tab no longer selects it. Applies to the tabs present now.
 */
fun TabLayout.disableTabClicks() {
    for (i in 0 until tabCount) {
        getTabAt(i)?.view?.isClickable = false
    }
}

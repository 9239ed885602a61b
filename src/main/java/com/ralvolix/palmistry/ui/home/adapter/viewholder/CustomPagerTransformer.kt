/*
 * Shifts each ViewPager2 page along the paging axis toward the current page, and mirrors the shift
 * for right-to-left horizontal layouts.
 */
package com.ralvolix.palmistry.ui.home.adapter.viewholder

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

class CustomPagerTransformer(private val pageMarginPx: Int, private val offsetPx: Int): ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val viewPager = page.parent.parent as ViewPager2
        // For offsetPx 20 and pageMarginPx 10, position 1 gives -50, so the next page moves 50 px
        // back toward the centre, while the page at position 0 stays put.
        val offset = position * -(2 * offsetPx + pageMarginPx)
        if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                page.translationX = -offset
            } else {
                page.translationX = offset
            }
        } else {
            page.translationY = offset
        }
    }
}

/*
 * Left and right hand, each carrying the string resource id of its label.
 */
package com.ralvolix.palmistry.model

import com.ralvolix.palmistry.R

enum class Hand(val res: Int) {
    LEFT(R.string.hand_left),
    RIGHT(R.string.hand_right),
}

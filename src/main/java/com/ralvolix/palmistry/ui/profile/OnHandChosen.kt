/*
 * Callback that HandPickerDialog calls with the hand chosen on OK.
 */
package com.ralvolix.palmistry.ui.profile

import com.ralvolix.palmistry.model.Hand

interface OnHandChosen {
    fun onHandChosen(hand: Hand)
}

/*
 * Callback that receives a chosen zodiac sign through onSignSet.
 */
package com.ralvolix.palmistry.ui.profile

import com.ralvolix.palmistry.model.ZodiacSign

interface OnZodiacSignSet {
    fun onSignSet(sign: ZodiacSign)
}

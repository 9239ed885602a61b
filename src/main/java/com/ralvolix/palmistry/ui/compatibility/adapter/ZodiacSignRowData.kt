/*
 * Pairs a row's view type with an untyped payload; the sign getter's cast throws unless tag holds
 * a ZodiacSign.
 */
package com.ralvolix.palmistry.ui.compatibility.adapter

import com.ralvolix.palmistry.model.ZodiacSign

data class ZodiacSignRowData(val type: ZodiacSignViewRow, val tag: Any? = null) {

    val zodiacSign: ZodiacSign
        get() = tag as ZodiacSign
}

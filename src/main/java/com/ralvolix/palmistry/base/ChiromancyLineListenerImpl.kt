/*
 * Callback for clicks on a chiromancy line type.
 */
package com.ralvolix.palmistry.base

import com.ralvolix.palmistry.model.ChiromancyLineType

interface ChiromancyLineListenerImpl {
    fun onClickLineType(lineType: ChiromancyLineType)
}

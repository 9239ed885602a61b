/*
 * Single-method callback that passes a ChiromancyLineType to its implementer.
 */
package com.ralvolix.palmistry.base

import com.ralvolix.palmistry.model.ChiromancyLineType

interface IntroOfLineListenerImpl {

    fun onClickReadLine(lineType: ChiromancyLineType)

}

package com.ralvolix.palmistry.base

import com.ralvolix.palmistry.model.ChiromancyLineType

/**
 * Interface describing listener of the view
 */
interface ChiromancyLineListener {

    /**
     * Method that indicate click onto Chiromancy Line Type
     */
    fun onClickLineType(lineType: ChiromancyLineType)

}

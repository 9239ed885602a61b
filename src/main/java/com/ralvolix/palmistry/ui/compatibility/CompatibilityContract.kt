/*
 * MVP contract for the compatibility screen. The presenter builds the grid of signs and the
 * starting pair to compare, then hands them to the view through the two show methods.
 */
package com.ralvolix.palmistry.ui.compatibility

import com.ralvolix.palmistry.base.BasePresenter
import com.ralvolix.palmistry.base.BaseView
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.compatibility.adapter.ZodiacSignRowData

interface CompatibilityContract {
    interface View : BaseView {
        fun showZodiacSignList(zodiacSignList: List<ZodiacSignRowData>)

        /**
         * Either sign may be null, which leaves that compare slot empty.
         */
        fun showZodiacSignCompare(signA: ZodiacSign?, signB: ZodiacSign?)
    }

    interface Presenter : BasePresenter<View> {
        fun createZodiacSignList()

        fun createZodiacCompareData()
    }
}

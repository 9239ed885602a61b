/*
 * Pairs the view and presenter of the line-reading screen: the view asks the presenter for hand
 * data and the cross-promo position, and the presenter fills the view's list, can read it back
 * through getDataList and can ask for the hand animation.
 */
package com.ralvolix.palmistry.ui.chiromancy.general

import com.ralvolix.palmistry.base.BasePresenter
import com.ralvolix.palmistry.base.BaseView
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.model.ChiromancyLineType
import com.ralvolix.palmistry.ui.chiromancy.general.adapter.ChiromancyTypeItem

interface ChiromancyGeneralContract {
    interface View : BaseView {
        fun fillChiromancyList(chiromancyList: List<ChiromancyTypeItem>)
        fun getDataList(): List<ChiromancyTypeItem>
        fun showMagicAnimation(progressDuration: Long, lineType: ChiromancyLineType)
    }

    interface Presenter : BasePresenter<View> {
        fun getCrossPromoPosition(): AdapterCrossPromo?
        fun readHandData(lineType: ChiromancyLineType, isShowAnimation: Boolean)
    }
}

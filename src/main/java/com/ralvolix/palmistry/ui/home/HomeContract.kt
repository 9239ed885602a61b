/*
 * Defines how the home screen view and its presenter cooperate. The view asks the presenter to
 * build a prediction list from a period, sign, topic data and toolbar flag, and receives it back
 * through showPredictionList. The presenter also exposes the row positions the view needs for
 * refreshes and promo tracking.
 */
package com.ralvolix.palmistry.ui.home

import com.ralvolix.palmistry.base.BasePresenter
import com.ralvolix.palmistry.base.BaseView
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.model.CrossPromo
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.home.adapter.HomePredictionTypeItem

internal interface HomeContract {

    interface View : BaseView {
        /**
         * The items the view is currently displaying.
         */
        val predictionList: List<HomePredictionTypeItem>
        fun showPredictionList(homePredictionList: List<HomePredictionTypeItem>)
    }

    interface Presenter : BasePresenter<View> {
        val crossPromoPosition: AdapterCrossPromo?
        val luckyColorPosition: Int
        val itemCrossPromo: CrossPromo?

        fun createPredictionList(
            periodRange: PeriodRange,
            zodiacSign: ZodiacSign,
            topicData: HoroscopeTopicData,
            isToolbarVisible: Boolean
        )
    }
}

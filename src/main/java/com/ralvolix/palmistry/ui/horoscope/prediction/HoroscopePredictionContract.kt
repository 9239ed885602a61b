/*
 * Declares the view and presenter pair for a horoscope prediction screen. The presenter builds a
 * list of PredictionTypeItem rows from the period, sign, topic data and toolbar flag and hands it
 * to the view, which can also return the list it shows. The presenter also reports positions
 * within that list for the topics pager, the first topic and an optional cross-promo entry.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction

import com.ralvolix.palmistry.base.BasePresenter
import com.ralvolix.palmistry.base.BaseView
import com.ralvolix.palmistry.model.AdapterCrossPromo
import com.ralvolix.palmistry.model.HoroscopeTopicData
import com.ralvolix.palmistry.model.PeriodRange
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.horoscope.prediction.adapter.PredictionTypeItem

interface HoroscopePredictionContract {

    interface View : BaseView {

        fun showPredictionList(predictionList: List<PredictionTypeItem>)

        fun getPredictionList(): List<PredictionTypeItem>
    }

    interface Presenter : BasePresenter<View> {

        fun createPredictionList(periodRange: PeriodRange,
                                 zodiacSign: ZodiacSign,
                                 topicData: HoroscopeTopicData,
                                 isToolbarVisible: Boolean)

        fun getPagerTopicsPosition(): Int

        fun getCrossPromoPosition(): AdapterCrossPromo?

        fun getFirstTopicPosition(): Int
    }
}

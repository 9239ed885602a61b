/*
 * Defines both sides of the onboarding prediction screen. The presenter builds a list of typed
 * items from a zodiac sign, personal topics and a title, and the view displays that list and can
 * return what it currently shows.
 */
package com.ralvolix.palmistry.ui.onboarding.prediction

import com.ralvolix.palmistry.base.BasePresenter
import com.ralvolix.palmistry.base.BaseView
import com.ralvolix.palmistry.data.generator.model.PersonalLiveQuestion
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.onboarding.prediction.adapter.OnboardingTruePredictionTypeItem

interface OnboardingTruePredictionContract {

    interface View: BaseView {
        fun showTruePredictionList(predictionList: List<OnboardingTruePredictionTypeItem>)
        fun getTruePredictionList(): List<OnboardingTruePredictionTypeItem>
    }

    interface Presenter: BasePresenter<View> {
        fun createPredictionList(
            zodiacSign: ZodiacSign,
            personalLiveTopics: List<PersonalLiveQuestion>,
            title: String
        )
    }
}

/*
 * Builds the ordered item list for the onboarding prediction screen and delivers it to the
 * attached view. The list is assembled in a GlobalScope coroutine, then handed to the view on the
 * main thread. The stored job lets detachView cancel work still running. detachView also clears
 * the view reference, so a late result is dropped.
 */
package com.ralvolix.palmistry.ui.onboarding.prediction

import com.ralvolix.palmistry.data.generator.model.PersonalLiveQuestion
import com.ralvolix.palmistry.model.PredictionModel
import com.ralvolix.palmistry.model.ZodiacSign
import com.ralvolix.palmistry.ui.onboarding.prediction.adapter.OnboardingTruePredictionTypeItem
import com.ralvolix.palmistry.ui.onboarding.prediction.adapter.OnboardingTruePredictionViewType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OnboardingTruePredictionPresenter: OnboardingTruePredictionContract.Presenter{

    internal var view: OnboardingTruePredictionContract.View? = null
    /**
     * Holds only the latest launch, so a second createPredictionList call replaces it without
     * cancelling the first.
     */
    private var job: Job? = null

    override fun attachView(view: OnboardingTruePredictionContract.View) {
        this.view = view;
    }

    override fun detachView() {
        job?.cancel()
        this.view = null;
    }

    override fun createPredictionList(
        zodiacSign: ZodiacSign,
        personalLiveTopics: List<PersonalLiveQuestion>,
        title: String
    ) {
        job = GlobalScope.launch {
            val list = mutableListOf<OnboardingTruePredictionTypeItem>()
            // The fixed header is two dividers, the title, two dividers, the sign item and two
            // more dividers: eight items before any topic.
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))

            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_CENTER_TITLE, title))
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_SIGN, zodiacSign))
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))

            // Each topic adds four items: its title, a small divider, its content as a prediction
            // and a divider. With two topics the list reaches 8 + 8 + 4 = 20 items.
            personalLiveTopics.forEach{
                list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_TITLE, it.title))
                list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_SMALL_DIVIDER))
                list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_PREDICTION, PredictionModel(content = it.content)))
                list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))
            }

            // The footer places the next button between dividers.
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_BUTTON))
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))
            list.add(OnboardingTruePredictionTypeItem(OnboardingTruePredictionViewType.TYPE_DIVIDER))

            // The view is read when the list is delivered, so a detach before this point means
            // nothing is shown.
            launch(Dispatchers.Main) {
                view?.showTruePredictionList(list)
            }
        }
    }
}

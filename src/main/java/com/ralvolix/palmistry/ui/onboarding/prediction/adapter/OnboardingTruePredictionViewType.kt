/*
 * Lists the row kinds of the onboarding prediction list, each paired with the layout it inflates;
 * the adapter uses each constant's ordinal as the RecyclerView view type.
 */
package com.ralvolix.palmistry.ui.onboarding.prediction.adapter

import androidx.annotation.LayoutRes

import com.ralvolix.palmistry.R

enum class OnboardingTruePredictionViewType(@LayoutRes val layoutId: Int) {
    TYPE_PREDICTION(R.layout.item_prediction_topic_field_short),
    TYPE_TITLE(R.layout.item_prediction_title),
    TYPE_CENTER_TITLE(R.layout.item_prediction_center_title),
    TYPE_SIGN(R.layout.item_prediction_sign),
    TYPE_DIVIDER(R.layout.item_prediction_space),
    TYPE_SMALL_DIVIDER(R.layout.item_prediction_space_16dp),
    TYPE_BUTTON(R.layout.item_button_continue)
}

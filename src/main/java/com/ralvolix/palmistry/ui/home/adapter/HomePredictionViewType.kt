/*
 * Lists every row kind of the home prediction list, each paired with the layout resource inflated
 * for it. The adapter uses each entry's ordinal as its RecyclerView view type.
 */
package com.ralvolix.palmistry.ui.home.adapter

import com.ralvolix.palmistry.R

/**
 * The order of the entries sets their ordinals, from 0 for TYPE_RATING_PERFORMANCE to 12 for
 * TYPE_DIVIDER.
 */
enum class HomePredictionViewType(val layoutId: Int) {

    TYPE_RATING_PERFORMANCE(R.layout.item_prediction_horizontal_perfomance),

    TYPE_PREDICTION(R.layout.item_prediction_topic_field_short),

    TYPE_QUOTE_DAY(R.layout.item_prediction_quote_day),

    TYPE_LUCKY_TODAY(R.layout.item_prediction_lucky_today),

    TYPE_CROSS_PROMO(R.layout.item_cross_promo),

    TYPE_INVITE_FRIENDS_PROMO(R.layout.item_viral_invite_tell_friends),

    TYPE_TOOLBAR(R.layout.view_toolbar),

    TYPE_DATE_AND_MOON(R.layout.item_prediction_date_and_moon),

    TYPE_MATCHING_SIGN(R.layout.item_prediction_matching_sign_horizontal),

    TYPE_TOPIC_FIELD(R.layout.item_prediction_topic_field),

    TYPE_BUTTON(R.layout.item_prediction_field_of_activity),

    TYPE_TITLE(R.layout.item_home_prediction_title),

    TYPE_DIVIDER(R.layout.item_prediction_space)
}

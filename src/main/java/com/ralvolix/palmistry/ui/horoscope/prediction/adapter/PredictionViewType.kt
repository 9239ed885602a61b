/*
 * Ties each row kind of the prediction list to the layout resource held in layoutId, and
 * @LayoutRes lets lint flag a non-layout id passed in. Constant names do not always match their
 * layout file: TYPE_BUTTON uses the field-of-activity layout and TYPE_PREDICTION the short
 * topic-field layout. When changing a row, go by layoutId rather than by the constant's name.
 */
package com.ralvolix.palmistry.ui.horoscope.prediction.adapter

import androidx.annotation.LayoutRes
import com.ralvolix.palmistry.R

enum class PredictionViewType(@LayoutRes val layoutId: Int) {
    TYPE_TOOLBAR(R.layout.view_toolbar),
    TYPE_DATE_AND_MOON(R.layout.item_prediction_date_and_moon),
    TYPE_DATE(R.layout.item_prediction_date),
    TYPE_RATING_PERFORMANCE(R.layout.item_prediction_horizontal_perfomance),
    TYPE_DATE_AND_MAGIC_NUMBER(R.layout.item_prediction_date_and_magic_number),
    TYPE_PREDICTION(R.layout.item_prediction_topic_field_short),
    TYPE_MATCHING_SIGN(R.layout.item_prediction_matching_sign),
    TYPE_TOPIC_FIELD(R.layout.item_prediction_topic_field),
    TYPE_BUTTON(R.layout.item_prediction_field_of_activity),
    TYPE_TITLE(R.layout.item_prediction_title),
    TYPE_SUBTITLE(R.layout.item_prediction_subtitle),
    TYPE_SIGN_TITLE(R.layout.item_prediction_sign_title),
    TYPE_DIVIDER(R.layout.item_prediction_space),
    TYPE_SMALL_DIVIDER(R.layout.item_prediction_space_16dp),
    TYPE_CROSS_PROMO(R.layout.item_cross_promo),
    TYPE_PAGER(R.layout.item_prediction_topic_field_pager),
    TYPE_TOPIC_STARS_TITLE(R.layout.item_prediction_topic_stars_title)
}

/*
 * Holds one list row, made of its view type and an untyped tag; each accessor casts the tag to the
 * type it needs and throws if the tag is null or of another type.
 */
package com.ralvolix.palmistry.ui.onboarding.prediction.adapter

import com.ralvolix.palmistry.model.PredictionModel
import com.ralvolix.palmistry.model.ZodiacSign

data class OnboardingTruePredictionTypeItem(
    val type: OnboardingTruePredictionViewType,
    val tag: Any? = null,
    val listTag: List<*>? = null
) {
    val string get() = tag as String
    val predictionModel get() = tag as PredictionModel
    val zodiacSign get() = tag as ZodiacSign
}

package com.ralvolix.palmistry.data.generator.model

/**
 * Prediction of any type, without any filter
 * @property id id in db
 * @property text of prediction
 * @property period for which prediction is
 * @property usedDate when was used during generating of new prediction
 */
data class CommonPrediction(
    var id: Long = 0,
    val text: String,
    val period: Long = -1,
    var usedDate: Long = -1,
    var chapter: Long = 1,
    var language: String = "en"
)

package com.ralvolix.palmistry.data.generator.model

/**
 * Prediction of any filtered type
 * @property id id in db
 * @property text of prediction
 * @property usedPeriod type of period, for which prediction has been generated
 * @property usedSign type of star sign, for which prediction has been generated
 * @property usedDate when was used during generating of new prediction
 */
data class Prediction(
    var id: Long = 0,
    var text: String,
    var usedPeriod: Long = -1,
    var usedSign: Long = -1,
    var usedDate: Long = -1,
    var chapter: Long = 1,
    var language: String = "en"
)

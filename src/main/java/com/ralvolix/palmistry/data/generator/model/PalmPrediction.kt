package com.ralvolix.palmistry.data.generator.model

/**
 * Prediction of palm
 * @property id id in db
 * @property text of prediction
 * @property type type of prediction
 * @property usedDate when palm reading was made
 */
data class PalmPrediction(
    var id: Long = 0,
    var text: String,
    var type: Long,
    var usedDate: Long = -1,
    var language: String = "en"
)

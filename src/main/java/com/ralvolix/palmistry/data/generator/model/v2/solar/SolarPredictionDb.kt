/*
 * Mutable solar prediction row where id and timestamp default to zero and language to "en".
 */
package com.ralvolix.palmistry.data.generator.model.v2.solar

data class SolarPredictionDb(
    var id: Long = 0,
    var title: String,
    var text: String,
    var timestamp: Long = 0,
    var language: String = "en"
)

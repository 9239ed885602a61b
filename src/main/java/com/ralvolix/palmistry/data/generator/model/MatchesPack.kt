package com.ralvolix.palmistry.data.generator.model

/**
 * Matches pack info about pack and index of used match
 * @property id id in db
 * @property timeStamp when was pack used
 * @property usedSign used which star sign
 * @property value index of last displayed match
 */
data class MatchesPack(
    var id: Long = 0,
    var timeStamp: Long,
    var usedSign: Long,
    var value: Int
)

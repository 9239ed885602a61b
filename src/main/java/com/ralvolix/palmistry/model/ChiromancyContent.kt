/*
 * Pairs a chiromancy line type with its text content string.
 */
package com.ralvolix.palmistry.model

data class ChiromancyContent(
    val lineType: ChiromancyLineType, val textData: String
)

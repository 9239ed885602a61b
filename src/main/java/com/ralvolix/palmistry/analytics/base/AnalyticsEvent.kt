/*
 * A plain value holding a category, a name and string parameters, which are empty by default.
 */
package com.ralvolix.palmistry.analytics.base

class AnalyticsEvent(val type: Type,
    val id: String,
    val payload: Map<String, String> = mapOf()
) {
    enum class Type { SCREEN, EVENT, ACTION }
}

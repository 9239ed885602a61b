/*
 * Three topic kinds, each passing its own Long id of 0 to 2 rather than the default.
 */
package com.ralvolix.palmistry.data.generator.model

enum class PersonalLiveTopicType(val id: Long = 0) {
    FIND_LOVE(0),
    PARENTS_RELATIONSHIPS(1),
    PARTNER_BREAKING_UP(2)
}

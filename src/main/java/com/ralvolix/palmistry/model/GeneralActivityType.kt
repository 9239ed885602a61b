/*
 * Five broad life areas, each turned into a localized label by looking up a fixed string resource
 * through the given Context.
 */
package com.ralvolix.palmistry.model

import android.content.Context
import com.ralvolix.palmistry.R

enum class GeneralActivityType {
    BUSINESS,
    EDUCATION,
    HEALTH,
    MENTALITY,
    RELATIONS;

    /**
     * The when is an exhaustive expression over the enum, so a new constant will not compile until
     * it gets its own string mapping.
     */
    fun getString(context: Context): String {
        return context.getString(
            when (this) {
                BUSINESS -> R.string.personal_general_activity_business
                EDUCATION -> R.string.personal_general_activity_education
                HEALTH -> R.string.personal_general_activity_health
                MENTALITY -> R.string.personal_general_activity_mentality
                RELATIONS -> R.string.personal_general_activity_relations
            }
        )
    }
}

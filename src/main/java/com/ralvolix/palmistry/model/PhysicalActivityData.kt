/*
 * Maps a physical activity percentage to a status string and a description string, using the same
 * four bands for both.
 */
package com.ralvolix.palmistry.model

import android.content.Context

import com.ralvolix.palmistry.R

data class PhysicalActivityData(val percent: Int) {
    /**
     * The bands are 0-45 not normal, 46-55 normal, and 56-65 almost good. Any other value,
     * including one above 65 or a negative one, reads as good.
     */
    fun getStatus(context: Context): String {
        return context.getString(
            if (0 <= percent && 45 >= percent) R.string.personal_physical_status_not_normal
            else if (46 <= percent && 55 >= percent) R.string.personal_physical_status_normal
            else if (56 <= percent && 65 >= percent) R.string.personal_physical_status_almost_good
            else R.string.personal_physical_status_good
        )
    }

    /**
     * This uses the same bands as getStatus, so for example 50 gives the normal description.
     */
    fun getDescription(context: Context): String {
        return context.getString(
            if (0 <= percent && 45 >= percent) R.string.personal_physical_description_not_normal
            else if (46 <= percent && 55 >= percent) R.string.personal_physical_description_normal
            else if (56 <= percent && 65 >= percent) R.string.personal_physical_description_almost_good
            else R.string.personal_physical_description_good
        )
    }
}

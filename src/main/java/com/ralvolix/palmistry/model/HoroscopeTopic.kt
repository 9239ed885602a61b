/*
 * Topics of horoscope predictions, each with a numeric id, an icon, a localized name and a premium
 * flag. Lookup works either by name or by id. The enum also implements ToolbarTitleImpl, supplying
 * a title string and a back-button visibility flag that callers can change at runtime.
 */
package com.ralvolix.palmistry.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ralvolix.palmistry.R
import java.util.Locale

enum class HoroscopeTopic(val id: Long = 0L) : ToolbarTitleImpl {
    RELATIONSHIPS(6L), PROFESSIONAL(3L), HEALTH(1L), EMOTIONAL(2L), TRAVEL(4L), LUCK(5L), OVERALL(0L);

    /**
     * Enum constants are singletons, so this flag is shared by every user of the same constant for
     * the whole process.
     */
    private var isBackVisible: Boolean = true

    companion object {
        fun getHoroscopeTopic(name: String): HoroscopeTopic {
            // The lookup ignores case, so "luck" becomes LUCK; a name with no matching constant
            // makes valueOf throw IllegalArgumentException.
            return HoroscopeTopic.valueOf(name.toUpperCase(Locale.ROOT))
        }

        fun getHoroscopeTopic(id: Long): HoroscopeTopic {
            // Unknown ids fall back to RELATIONSHIPS: id 7 matches nothing and returns
            // RELATIONSHIPS, while 0 returns OVERALL.
            return values().firstOrNull { it.id == id } ?: RELATIONSHIPS
        }
    }

    fun getIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(
            context, when (this) {
                RELATIONSHIPS -> R.drawable.ic_topic_relationship
                PROFESSIONAL -> R.drawable.ic_topic_professional
                HEALTH -> R.drawable.ic_topic_health
                EMOTIONAL -> R.drawable.ic_topic_emotional
                TRAVEL -> R.drawable.ic_topic_travel
                LUCK -> R.drawable.ic_topic_luck
                OVERALL -> R.drawable.ic_topic_overall
            }
        )
    }

    override fun getString(context: Context): String {
        return context.getString(
            when (this) {
                RELATIONSHIPS -> R.string.relationships
                PROFESSIONAL -> R.string.professional
                HEALTH -> R.string.health
                EMOTIONAL -> R.string.emotional
                TRAVEL -> R.string.travel
                LUCK -> R.string.luck
                OVERALL -> R.string.overall
            }
        )
    }

    fun isPremiumContent(): Boolean {
        return when (this) {
            RELATIONSHIPS, HEALTH, TRAVEL, LUCK -> true
            OVERALL, EMOTIONAL, PROFESSIONAL -> false
        }
    }

    override fun isBackVisible() = isBackVisible

    fun setBackVisible(isBackVisible: Boolean) {
        this.isBackVisible = isBackVisible
    }
}

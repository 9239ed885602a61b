/*
 * Reports whether horoscope content should open scrolled to its topics.
 */
package com.ralvolix.palmistry.ui.horoscope

interface HoroscopeScrollable {
    fun isScrollToTopics(): Boolean
}

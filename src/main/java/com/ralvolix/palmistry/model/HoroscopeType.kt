/*
 * Three categories of horoscope, carrying no data or behaviour of their own.
 */
package com.ralvolix.palmistry.model

enum class HoroscopeType {
    INDIVIDUAL, COMMON, TOPIC
}

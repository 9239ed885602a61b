/*
 * Enumerates three promotion application identifiers.
 */
package com.ralvolix.palmistry.model

enum class PromoApplication {
    TEASEAR, DAYSTRESS, NICOLA
}

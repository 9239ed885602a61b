package com.ralvolix.billing.entity

/**
 * Type of product. Possible values: inapp, subs, unknown
 * @param value A string which described the Sku type
 */
enum class SkuType(
    val value: String
) {
    /**
     * Each constant carries its string form in value: inapp, subs or unknown.
     */
    TYPE_INAPP("inapp"),
    TYPE_SUBS("subs"),
    UNKNOWN("unknown");
}

/*
 * Enumerates two chapter constants and defines nothing else on them.
 */
package com.ralvolix.palmistry.model

enum class ChaptersLength {
    CHAPTER_ONE, CHAPTER_TWO
}

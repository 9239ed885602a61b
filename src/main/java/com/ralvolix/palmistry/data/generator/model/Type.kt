/*
 * Maps a stored Long id to one of two prediction types.
 */
package com.ralvolix.palmistry.data.generator.model

enum class Type(val id:Long) {
    INDIVIDUAL(0),
    COMMON(1);

    companion object{
        fun idToType(id: Long?):Type{
            // Only id 0 gives INDIVIDUAL; null or any other id falls back to COMMON.
            return if(id != null && id == INDIVIDUAL.id) INDIVIDUAL else COMMON
        }
    }
}

/*
 * Question with an id, title and content; implementing java.io.Serializable allows standard Java
 * object serialization.
 */
package com.ralvolix.palmistry.data.generator.model

import java.io.Serializable

data class PersonalLiveQuestion(
    val id: Int,
    val title: String,
    val content: String
) : Serializable

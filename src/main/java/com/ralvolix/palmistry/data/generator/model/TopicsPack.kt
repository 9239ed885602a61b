/*
 * Groups one Long per topic, health through relations, with a timestamp and usedSign.
 */
package com.ralvolix.palmistry.data.generator.model

data class TopicsPack(
    var id: Long = 0,
    var timeStamp: Long,
    var usedSign: Long,
    val health: Long,
    val emotional: Long,
    val professional: Long,
    val travel: Long,
    val luck: Long,
    val relations: Long

)

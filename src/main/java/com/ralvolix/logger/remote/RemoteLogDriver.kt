package com.ralvolix.logger.remote

/**
 * RemoteLogger forwards msg unchanged, so sendException receives null when no message was given.
 */
interface RemoteLogDriver {
    /**
     * Method to send message to remote logger
     *
     * @param msg Message for current logging
     */
    fun sendMessage(msg: String)

    /**
     * Method to send exception object to remote logger
     *
     * @param throwable Exception object
     * @param msg Message for current logging if exists
     */
    fun sendException(throwable: Throwable, msg: String? = null)
}

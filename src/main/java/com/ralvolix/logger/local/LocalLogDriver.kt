package com.ralvolix.logger.local

/**
 * Logger passes every argument explicitly, so these defaults apply only to direct callers.
 */
interface LocalLogDriver {
    /**
     * Method to write message to local log
     *
     * @param level Debugging log level
     * @param tag TAG of current method
     * @param data Message for current logging
     * @param throwable Throwable object if exists
     * @param toFile Save log to file
     */
    fun log(
        level: LogLevel,
        tag: String,
        data: String,
        throwable: Throwable? = null,
        toFile: Boolean = false
    )
}

package com.ralvolix.logger.local

object Logger {

    /**
     * Keyed by name, so adding a driver under an existing key replaces it. Drivers are called in
     * insertion order, since mutableMapOf returns a LinkedHashMap.
     */
    val drivers = mutableMapOf<String, LocalLogDriver>()

    /**
     * Method to set unique TAG
     *
     * @param tag Unique TAG belongs to this calls
     *
     * @return LoggerWithTag Instance of this LoggerWithTag
     */
    infix fun tag(tag: String): LoggerWithTag {
        // A new wrapper is built on every call, and the tag is not checked for uniqueness.
        return LoggerWithTag(tag)
    }

    /**
     * Log main method, passes the message to every registered driver
     *
     * @param level Logging level
     * @param tag TAG of current method
     * @param msg Message for current logging
     * @param tr Throwable object if exists
     * @param toFile Save log to file
     */
    private fun log(
        level: LogLevel,
        tag: String,
        msg: String,
        tr: Throwable?,
        toFile: Boolean
    ) {
        // With no drivers registered the message is dropped. An exception from one driver ends the
        // loop, so later drivers miss the message.
        for (driver in drivers.values) {
            driver.log(
                level,
                tag,
                msg,
                tr,
                toFile
            )
        }
    }

    /**
     * Fixes the tag once, so each call only picks a level. All five methods forward to the private
     * Logger.log.
     */
    class LoggerWithTag constructor(private val tag: String) {

        /**
         * Method to log current message with Error logging level
         *
         * @param msg Debug message
         * @param tr Throwable object if exists
         * @param toFile Save log to file
         */
        fun e(msg: String, tr: Throwable? = null, toFile: Boolean = false) {
            Logger.log(LogLevel.ERROR, tag, msg, tr, toFile)
        }

        /**
         * Method to log current message with Warning logging level
         *
         * @param msg Debug message
         * @param tr Throwable object if exists
         * @param toFile Save log to file
         */
        fun w(msg: String, tr: Throwable? = null, toFile: Boolean = false) {
            Logger.log(LogLevel.WARN, tag, msg, tr, toFile)
        }

        /**
         * Method to log current message with Info logging level
         *
         * @param msg Debug message
         * @param tr Throwable object if exists
         * @param toFile Save log to file
         */
        fun i(msg: String, tr: Throwable? = null, toFile: Boolean = false) {
            Logger.log(LogLevel.INFO, tag, msg, tr, toFile)
        }

        /**
         * Method to log current message with Debug logging level
         *
         * @param msg Debug message
         * @param tr Throwable object if exists
         * @param toFile Save log to file
         */
        fun d(msg: String, tr: Throwable? = null, toFile: Boolean = false) {
            Logger.log(LogLevel.DEBUG, tag, msg, tr, toFile)
        }

        /**
         * Method to log current message with Verbose logging level
         *
         * @param msg Debug message
         * @param tr Throwable object if exists
         * @param toFile Save log to file
         */
        fun v(msg: String, tr: Throwable? = null, toFile: Boolean = false) {
            Logger.log(LogLevel.VERBOSE, tag, msg, tr, toFile)
        }
    }
}

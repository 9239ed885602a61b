package com.ralvolix.logger.remote

object RemoteLogger {

    /**
     * One driver per key; with an empty map nothing is sent.
     */
    val drivers = mutableMapOf<String, RemoteLogDriver>()

    /**
     * Method to send current log message to every remote driver
     *
     * @param msg Message for current logging
     */
    fun sendMessage(msg: String) {
        // A throwing driver ends the loop, and drivers after it receive nothing.
        for (driver in drivers.values) {
            driver.sendMessage(msg)
        }
    }

    /**
     * Method to send current exception to every remote driver
     *
     * @param throwable Throwable object
     * @param msg Message for current logging if exists
     */
    fun sendException(throwable: Throwable, msg: String? = null) {
        for (driver in drivers.values) {
            driver.sendException(throwable, msg)
        }
    }
}

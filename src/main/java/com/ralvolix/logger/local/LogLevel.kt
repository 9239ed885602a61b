package com.ralvolix.logger.local

/**
 * Logging levels, from the most to the least severe.
 */
enum class LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE
}

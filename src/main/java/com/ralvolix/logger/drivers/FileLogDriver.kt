/*
 * Appends log entries to a file as formatted lines, implementing LocalLogDriver. Each log call
 * builds one line from a timestamp, level, tag, message and optional stack trace, then writes and
 * flushes it under a lock.
 */
package com.ralvolix.logger.drivers

import android.util.Log
import com.ralvolix.logger.local.LocalLogDriver
import com.ralvolix.logger.local.LogLevel
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * File implementation of local log driver
 */
internal class FileLogDriver @Throws(FileNotFoundException::class) constructor(file: File) : LocalLogDriver {

    private val lock = Any()

    /**
     * Opens the file in append mode so earlier content is kept, and throws FileNotFoundException
     * if the file cannot be opened.
     */
    private val writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file, true)))

    override fun log(level: LogLevel, tag: String, data: String, throwable: Throwable?, toFile: Boolean) {
        if (toFile) {
            // The lock keeps each entry's text, newline and flush together, so lines from
            // concurrent calls do not interleave.
            synchronized(lock) {
                val logEntry = createLogEntry(level, tag, data, throwable)
                writer.write(logEntry)
                writer.newLine()
                writer.flush()
            }
        }
    }

    private fun createLogEntry(level: LogLevel, tag: String, data: String, throwable: Throwable?): String = String.format(
        LOG_FORMAT, getFormattedTime(), level.toString(), tag, data, throwable.toLogString()
    )

    private fun Throwable?.toLogString(): String = if (this != null) Log.getStackTraceString(this) else ""

    private fun getFormattedTime() = timeFormatter.format(Date())

    companion object {
        // Produces "time level/tag: data trace". Without a throwable the trace is empty, which
        // leaves a trailing space.
        private const val LOG_FORMAT = "%s %s/%s: %s %s"

        private val timeFormatter = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.ENGLISH)
    }

}

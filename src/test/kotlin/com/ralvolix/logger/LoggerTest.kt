/*
 * Checks that Logger hands each entry to every registered driver and that FileLogDriver writes
 * only entries flagged toFile.
 */
package com.ralvolix.logger

import com.ralvolix.logger.drivers.FileLogDriver
import com.ralvolix.logger.local.LocalLogDriver
import com.ralvolix.logger.local.LogLevel
import com.ralvolix.logger.local.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    /**
     * Logger.drivers is process-wide, so it is cleared to keep these drivers out of other tests.
     */
    @After
    fun clear() = Logger.drivers.clear()

    @Test
    fun everyDriverGetsTheEntryAndTheFileDriverWritesOnlyWhenAsked() {
        val seen = mutableListOf<String>()
        val file = File.createTempFile("log", ".txt")
        Logger.drivers["memory"] = object : LocalLogDriver {
            override fun log(level: LogLevel, tag: String, data: String, throwable: Throwable?, toFile: Boolean) {
                seen += "$level/$tag: $data $toFile"
            }
        }
        Logger.drivers["file"] = FileLogDriver(file)

        val log = Logger tag "Test"
        log.w("kept", toFile = true)
        log.d("not in the file")

        // Entries arrive in call order, with toFile passed through as given.
        assertEquals(listOf("WARN/Test: kept true", "DEBUG/Test: not in the file false"), seen)
        val lines = file.readLines()
        assertEquals(1, lines.size)
        // Only the line's end is checked: the message followed by a space.
        assertTrue(lines[0], lines[0].endsWith("WARN/Test: kept "))
    }
}

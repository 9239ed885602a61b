package com.ralvolix.palmistry.util.ext

import java.io.File
import java.io.InputStream

/**
 * Writes the whole stream into this file, replacing its content, and closes the stream.
 */
fun File.copyInputStreamToFile(inputStream: InputStream) {
    inputStream.use { input ->
        outputStream().use { input.copyTo(it) }
    }
}

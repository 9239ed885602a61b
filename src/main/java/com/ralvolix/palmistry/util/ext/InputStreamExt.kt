/*
 * Reads the whole stream as text and closes it, even when reading fails.
 */
package com.ralvolix.palmistry.util.ext

import java.io.InputStream
import java.nio.charset.Charset

fun InputStream.readTextAndClose(charset: Charset = Charsets.UTF_8): String =
    bufferedReader(charset).use { it.readText() }

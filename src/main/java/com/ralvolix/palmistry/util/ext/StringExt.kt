package com.ralvolix.palmistry.util.ext

import android.text.Spanned

import androidx.core.text.HtmlCompat

/**
 * This text as an HTML link to url, for getHtml.
 */
fun String.linkWith(url: String) = "<a href=\"$url\">$this</a>"

fun String.getHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/*
 * Adds a shortcut that registers a TextWatcher on an EditText and passes the full current text as
 * a String to the callback after each change; the before- and on-change hooks only write empty
 * debug log lines.
 */
package com.ralvolix.palmistry.util.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import timber.log.Timber

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            Timber.d("")
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            Timber.d("")
        }
    })
}

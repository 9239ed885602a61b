/*
 * An autocomplete field that remembers the last key pressed so filtering can be rerun on demand.
 */
package com.ralvolix.palmistry.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.ralvolix.palmistry.R

class CustomAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.autoCompleteTextViewStyle,
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    private var lastKeyCode: Int = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        lastKeyCode = keyCode
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reruns filtering on the current text with the last key code seen in onKeyDown, or 0 if no
     * key has been pressed yet.
     */
    fun updateFilter() {
        performFiltering(text, lastKeyCode)
    }
}

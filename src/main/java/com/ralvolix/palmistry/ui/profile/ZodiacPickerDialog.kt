package com.ralvolix.palmistry.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseDialog
import com.ralvolix.palmistry.model.ZodiacSign

/**
 * Shows every zodiac sign in a grid with the current one highlighted. A tap reports the sign to
 * OnZodiacSignSet, which closes the dialog.
 */
class ZodiacPickerDialog : BaseDialog() {

    private val zodiacAdapter = ZodiacPickerAdapter()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity wins over the parent fragment, as in the other profile pickers.
        when {
            context is OnZodiacSignSet -> zodiacAdapter.onZodiacSignSet = context
            parentFragment is OnZodiacSignSet -> zodiacAdapter.onZodiacSignSet = parentFragment as OnZodiacSignSet
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pick_zodiac_sign, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        zodiacAdapter.selectedSign = arguments?.getSerializable(SIGN) as ZodiacSign?
        view.findViewById<RecyclerView>(R.id.rcvZodiacSign).apply {
            layoutManager = GridLayoutManager(context, COLUMNS)
            adapter = zodiacAdapter
        }
    }

    companion object {
        private const val SIGN = "SIGN"
        private const val COLUMNS = 3

        /**
         * A null sign sets no arguments, so nothing is highlighted.
         */
        fun newInstance(sign: ZodiacSign?): ZodiacPickerDialog {
            return ZodiacPickerDialog().apply {
                sign?.let {
                    arguments = Bundle().apply { putSerializable(SIGN, it) }
                }
            }
        }
    }
}

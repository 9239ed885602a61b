/*
 * Lets the user pick the right or left hand and passes the choice to the host through OnHandChosen
 * when OK is tapped. The isRightHand property is the only state: each change marks one hand image
 * as selected and the other as not. The starting hand comes from the arguments, and a saved state
 * overrides it, so a recreated dialog keeps the last tap.
 */
package com.ralvolix.palmistry.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.base.BaseDialog
import com.ralvolix.palmistry.model.Hand

import kotlin.properties.Delegates

class HandPickerDialog : BaseDialog() {

    private var onHandChosen: OnHandChosen? = null

    /**
     * The observer reads the fragment's view, so the property must be assigned only after the view
     * exists; the initial true value does not trigger it.
     */
    private var isRightHand: Boolean by Delegates.observable(true) { _, _, newValue ->
        view!!.findViewById<ImageView>(R.id.ivRightHand).isSelected = newValue
        view!!.findViewById<ImageView>(R.id.ivLeftHand).isSelected = !newValue
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        when {
            // A host activity is checked before a parent fragment.
            context is OnHandChosen -> onHandChosen = context
            parentFragment is OnHandChosen -> onHandChosen = parentFragment as OnHandChosen
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_hand, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<ImageView>(R.id.ivRightHand).apply {
            setOnClickListener { isRightHand = true }
        }

        this.view!!.findViewById<ImageView>(R.id.ivLeftHand).apply {
            setOnClickListener { isRightHand = false }
        }

        this.view!!.findViewById<TextView>(R.id.btnOk).apply {
            setOnClickListener {
                val hand = if (isRightHand) Hand.RIGHT else Hand.LEFT
                onHandChosen?.onHandChosen(hand)
                dismiss()
            }
        }

        // Only an argument equal to the RIGHT ordinal selects right, and any other stored value
        // selects left; without arguments, no assignment happens here.
        arguments?.let { isRightHand = it.getInt(HAND, -1) == Hand.RIGHT.ordinal }
        // A hand tapped before the dialog was recreated stays chosen.
        savedInstanceState?.let { isRightHand = it.getBoolean(HAND) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same key holds an int in the arguments but a boolean here; the two bundles are
        // separate.
        outState.putBoolean(HAND, isRightHand)
    }

    companion object {
        private const val HAND = "HAND"

        /**
         * A null hand leaves the arguments unset.
         */
        fun newInstance(hand: Hand?): HandPickerDialog {
            return HandPickerDialog().apply {
                hand?.let {
                    val args = Bundle()
                    args.putInt(HAND, it.ordinal)
                    arguments = args
                }
            }
        }
    }
}

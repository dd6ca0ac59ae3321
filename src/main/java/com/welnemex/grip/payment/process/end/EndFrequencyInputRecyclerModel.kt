package com.welnemex.grip.payment.process.end

import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setIMEActionDoneListener
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.grip.R

/**
 * Recycler view model for the number of payments input
 *
 * @param numberOfPayments the number of payments shown in the input, "0" when null
 * @param textChangedListener a listener for the entered number, null when the input is empty
 * @param doneListener invoked on the IME done action when the number of payments is positive
 * */
data class EndFrequencyInputRecyclerModel(
    val numberOfPayments: Int?,
    val textChangedListener: (Int?) -> Unit,
    val doneListener: () -> Unit
) : RecyclerModel<EndDateFrequencyInputRecyclerHolder>() {
    override fun getDefaultLayout() = R.layout.view_end_date_frequency_input_recycler_model

    override fun createNewHolder() = EndDateFrequencyInputRecyclerHolder()

    override fun bind(holder: EndDateFrequencyInputRecyclerHolder) {
        super.bind(holder)

        // Clearing the listener first keeps the programmatic text set below from being reported
        // back through textChangedListener.
        holder.textInput.setAfterTextChangedListener(null)

        holder.textInput.editText.setTextIfChangedAndSetCursorAtEnd(numberOfPayments?.toString() ?: "0")
        holder.textInput.setAfterTextChangedListener { text ->
            if (text.isEmpty()) {
                textChangedListener(null)
            } else {
                textChangedListener(text.toInt())
            }
        }
        holder.textInput.editText.setIMEActionDoneListener {
            // Checks the number this model was bound with, not the text currently typed, so a
            // number typed since the last bind doesn't change whether done fires.
            if (numberOfPayments != null && numberOfPayments > 0) {
                doneListener()
            }
        }

    }

    /**
     * Both listeners are removed so a recycled holder never calls this model's callbacks.
     */
    override fun unbind(holder: EndDateFrequencyInputRecyclerHolder) {
        super.unbind(holder)
        holder.textInput.setAfterTextChangedListener(null)
        holder.textInput.editText.setOnEditorActionListener(null)
    }
}

package com.welnemex.grip.view.card

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.welnemex.grip.fragment.dialog.CardOptionsDialogFragment.UpdateCardStrategy

/**
 * A card's service options shown in a dialog; the chosen option goes to [callbacks].
 */
abstract class BaseCardOptionDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface Callbacks {
        fun onCardServiceItemSelected(updateCardStrategy: UpdateCardStrategy)
    }

    var callbacks: Callbacks? = null

    protected fun onOptionSelected(updateCardStrategy: UpdateCardStrategy) {
        callbacks?.onCardServiceItemSelected(updateCardStrategy)
    }
}

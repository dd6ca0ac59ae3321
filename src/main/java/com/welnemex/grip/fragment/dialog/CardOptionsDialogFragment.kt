package com.welnemex.grip.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.welnemex.grip.R
import com.welnemex.grip.view.card.BaseCardOptionDialogView

/**
 * Lists what can be done with a card (report it lost or stolen, reorder or activate it); the choice
 * goes to the parent fragment, or else the activity, when it implements
 * [BaseCardOptionDialogView.Callbacks].
 */
class CardOptionsDialogFragment : DialogFragment() {

    enum class UpdateCardStrategy(val label: Int) {
        LOST(R.string.card_option_lost),
        STOLEN(R.string.card_option_stolen),
        LOST_OR_STOLEN(R.string.card_option_lost_or_stolen),
        REORDER(R.string.card_option_reorder),
        ACTIVATE(R.string.card_option_activate),
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val strategies = requireArguments().getStringArrayList(ARG_STRATEGIES).orEmpty().map(UpdateCardStrategy::valueOf)
        return AlertDialog.Builder(requireContext())
            .setItems(strategies.map { getString(it.label) }.toTypedArray()) { _, which ->
                val callbacks = parentFragment as? BaseCardOptionDialogView.Callbacks
                    ?: activity as? BaseCardOptionDialogView.Callbacks
                callbacks?.onCardServiceItemSelected(strategies[which])
            }
            .create()
    }

    companion object {
        private const val ARG_STRATEGIES = "strategies"

        fun newInstance(strategies: List<UpdateCardStrategy>) = CardOptionsDialogFragment().apply {
            arguments = Bundle().apply { putStringArrayList(ARG_STRATEGIES, ArrayList(strategies.map { it.name })) }
        }
    }
}

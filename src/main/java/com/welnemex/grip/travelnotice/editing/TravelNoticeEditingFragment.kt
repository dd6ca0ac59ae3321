/*
 * Shows one card's travel notice for editing and forwards the typed dates and comment, or a delete
 * request, to TravelNoticeEditingViewModel. The card id travels in the fragment arguments set by
 * newInstance and is read the first time the view model is used, so the fragment has to be made
 * through newInstance. The view model's state fills the card label and, on first show, the three
 * fields, and its isSaving flag disables both buttons while a change runs. Its one-off messages
 * appear as toasts.
 */
package com.welnemex.grip.travelnotice.editing

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.grip.R
import com.welnemex.grip.travelnotice.editing.presentation.TravelNoticeEditingViewModel
import com.welnemex.grip.travelnotice.presentation.TravelNoticeDates
import com.welnemex.grip.travelnotice.travelNotices

/** One card's travel notice: its dates and comment, saved, or the notice deleted. */
class TravelNoticeEditingFragment : Fragment(R.layout.fragment_travel_notice_editing) {

    /**
     * Built lazily on first access, when the arguments already exist. ViewModelProvider returns
     * the same view model for this fragment while it is kept, so the load in the view model's init
     * runs once per view model.
     */
    private val viewModel by lazy {
        val cardId = CardId(requireArguments().getString(CARD_ID)!!)
        ViewModelProvider(this, travelNotices.editing(cardId).travelNoticeEditingViewModelFactory.create())[TravelNoticeEditingViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val card = view.findViewById<TextView>(R.id.travel_notice_card)
        val start = view.findViewById<EditText>(R.id.travel_notice_start_date)
        val end = view.findViewById<EditText>(R.id.travel_notice_end_date)
        val comment = view.findViewById<EditText>(R.id.travel_notice_comment)
        val save = view.findViewById<View>(R.id.travel_notice_save)
        val delete = view.findViewById<View>(R.id.travel_notice_delete)
        save.setOnClickListener { viewModel.onSaveClicked(start.text.toString(), end.text.toString(), comment.text.toString()) }
        delete.setOnClickListener { viewModel.onDeleteClicked() }
        // Local to this view. It stays false until the first state that carries a notice, because
        // states that arrive before the load ends return early above.
        var shown = false
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val item = state.notice ?: return@observe
            card.text = "${item.card.name} ${item.card.maskedPan}"
            // The fields are filled once; afterwards they hold what the user typed.
            if (!shown && savedInstanceState == null) {
                // When savedInstanceState is present the EditTexts keep the text Android restored
                // into them, so the notice's values are not written.
                start.setText(TravelNoticeDates.format(item.travelNotice.startDate))
                end.setText(TravelNoticeDates.format(item.travelNotice.endDate))
                comment.setText(item.travelNotice.comment)
            }
            shown = true
            // Both buttons follow isSaving, so a second tap while a save or delete runs does not
            // reach the view model.
            save.isEnabled = !state.isSaving
            delete.isEnabled = !state.isSaving
        }
        // message carries string resource ids, which makeText resolves itself.
        viewModel.message.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        private const val CARD_ID = "cardId"

        /**
         * Only the id string is stored; the view model block rebuilds CardId from it.
         */
        fun newInstance(cardId: CardId) = TravelNoticeEditingFragment().apply { arguments = bundleOf(CARD_ID to cardId.id) }
    }
}

/*
 * Lets the user pick cards, enter start and end dates and a comment, then save a new travel
 * notice. It gets its view model from the component of the enclosing travel notices screen. The
 * typed dates and comment go to the view model only on Save, while card choices go each time a box
 * changes. Every new view state rebuilds the card list and enables or disables Save.
 */
package com.welnemex.grip.travelnotice.creation

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welnemex.grip.R
import com.welnemex.grip.travelnotice.creation.presentation.TravelNoticeCreationViewModel
import com.welnemex.grip.travelnotice.travelNotices

/** A new travel notice: the cards it is for, its start and end dates and a comment. */
class TravelNoticeCreationFragment : Fragment(R.layout.fragment_travel_notice_creation) {

    /**
     * Built on first use; travelNotices casts the parent fragment to TravelNoticesFragment and
     * throws if the parent is anything else.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, travelNotices.travelNoticeCreationViewModelFactory.create())[TravelNoticeCreationViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cards = view.findViewById<LinearLayout>(R.id.travel_notice_cards)
        val start = view.findViewById<EditText>(R.id.travel_notice_start_date)
        val end = view.findViewById<EditText>(R.id.travel_notice_end_date)
        val comment = view.findViewById<EditText>(R.id.travel_notice_comment)
        val save = view.findViewById<View>(R.id.travel_notice_save)
        // The raw texts are passed unparsed; the view model checks the dates and trims the
        // comment.
        save.setOnClickListener { viewModel.onSaveClicked(start.text.toString(), end.text.toString(), comment.text.toString()) }
        // The whole card list is rebuilt on every state change, including each check or uncheck.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            cards.removeAllViews()
            state.cards.forEach { card ->
                cards.addView(
                    CheckBox(requireContext()).apply {
                        // A status is shown only when display options allow it and the card has
                        // one.
                        val status = card.display?.friendlyStatus?.takeIf { state.canShowCardStatuses }
                        // For example, name Travel, masked PAN ••1234 and status Active give
                        // "Travel ••1234 · Active"; with no status it is "Travel ••1234".
                        text = listOfNotNull("${card.name} ${card.maskedPan}", status).joinToString(" · ")
                        // Checked before the listener is set, so rebuilding a row does not call
                        // onCardChecked and trigger another rebuild.
                        isChecked = card.id in state.selectedCardIds
                        setOnCheckedChangeListener { _, isChecked -> viewModel.onCardChecked(card.id, isChecked) }
                    },
                )
            }
            // Disabled while a save is in flight, and enabled again when isSaving clears.
            save.isEnabled = !state.isSaving
        }
        // Each message is a string resource id, shown once as a short toast.
        viewModel.message.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
    }
}

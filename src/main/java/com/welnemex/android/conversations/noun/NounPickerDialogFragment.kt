/*
 * Base for bottom-sheet pickers: a subclass supplies the view model and the title. This class
 * inflates the layout, wires the close button and fills the list from the view model's state. Each
 * state replaces the adapter's nouns and attached ids entirely and sets the syncing and empty
 * indicators. A row tap goes to the view model's handler, and the conversation id is read from
 * arguments that setArgs stores.
 */
package com.welnemex.android.conversations.noun

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragmentV2
import com.welnemex.android.conversations.R
import com.welnemex.android.conversations.databinding.ItemTransactionNounBinding
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.noun.model.NounInfo
import com.welnemex.conversations.noun.model.getString

/** The bottom sheet of a noun picker: a title, the nouns with their checks, and a close button. */
abstract class NounPickerDialogFragment : BaseBottomSheetDialogFragmentV2() {

    protected abstract val viewModel: NounPickerViewModel

    @get:StringRes
    protected abstract val title: Int

    /**
     * Read from the arguments on each access. If setArgs was never called, requireArguments
     * throws; if the key is missing, the !! fails.
     */
    protected val conversationId: ConversationId
        get() = ConversationId(requireArguments().getString(KEY_CONVERSATION_ID)!!)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_noun_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.noun_picker_title).setText(title)
        view.findViewById<View>(R.id.noun_picker_close).setOnClickListener { dismiss() }
        // The adapter gets a reference to the view model's handler, so taps reach whichever view
        // model the subclass provides.
        val adapter = NounPickerAdapter(viewModel::onNounClicked)
        val list = view.findViewById<RecyclerView>(R.id.noun_picker_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val syncing = view.findViewById<View>(R.id.noun_picker_syncing)
        val empty = view.findViewById<View>(R.id.noun_picker_empty)
        // Observing with the view's lifecycle stops the updates once the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            adapter.submit(state.nouns, state.attachedIds)
            syncing.isVisible = state.isSyncing
            // The empty message waits until syncing ends, so a list that is still loading is not
            // shown as empty.
            empty.isVisible = state.nouns.isEmpty() && !state.isSyncing
        }
    }

    /** Returns this so creation and arguments can be chained; only the raw id is stored. */
    fun setArgs(conversationId: ConversationId): NounPickerDialogFragment {
        arguments = bundleOf(KEY_CONVERSATION_ID to conversationId.id)
        return this
    }

    private class NounPickerAdapter(private val onClick: (NounInfo) -> Unit) : RecyclerView.Adapter<NounPickerAdapter.Holder>() {
        private var nouns: List<NounInfo> = emptyList()
        private var attachedIds: Set<String> = emptySet()

        fun submit(nouns: List<NounInfo>, attachedIds: Set<String>) {
            this.nouns = nouns
            this.attachedIds = attachedIds
            // The whole list is redrawn on each submit, because only the new lists are kept and no
            // diff is computed.
            notifyDataSetChanged()
        }

        override fun getItemCount() = nouns.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemTransactionNounBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val noun = nouns[position]
            with(holder.views) {
                transactionName.text = noun.title
                // A noun with no amount text shows an empty field.
                transactionAmount.text = noun.amount.getString().orEmpty()
                // Details and description are joined with " · ", and whichever is absent is left
                // out. For example, details "Checking" with no description gives just "Checking".
                dateAndAccount.text = listOfNotNull(noun.details.orNull(), noun.description.orNull()).joinToString(" · ")
                // Rows are rebound on every submit, so the check is set here without animation.
                checkedIcon.setShouldAnimate(false)
                // A noun counts as attached when its reference id is in the set; object equality
                // plays no part.
                checkedIcon.isChecked = noun.referenceId in attachedIds
                // Each bind replaces the listener, so a recycled row reports the noun it now
                // shows.
                clickableView.setOnClickListener { onClick(noun) }
            }
        }

        /**
         * The holder keeps the whole binding so that onBindViewHolder can reach each view by name.
         */
        class Holder(val views: ItemTransactionNounBinding) : RecyclerView.ViewHolder(views.root)
    }

    companion object {
        private const val KEY_CONVERSATION_ID = "CONVERSATION_ID"
    }
}

/*
 * Builds an alert dialog whose message, conversation list and buttons follow the view model's
 * state. Button and list listeners and both observers are installed in the show listener, where
 * getButton returns the dialog's buttons. Taps are passed to the view model, and each state sets
 * the title, text, enabled buttons and list rows. An open-conversation event dismisses the dialog
 * and navigates to that conversation.
 */
package com.welnemex.android.conversations.noun

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.conversations.R
import com.welnemex.android.conversations.navigation.WelnemexMobileConversationsDestinations.AskUsAboutThisNounDialog
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.payment.model.PaymentId

/**
 * "Ask us about this account" (or payment): a new conversation or, once the user picks one, an existing one receives
 * the account or payment as a noun; the conversation then opens.
 */
class AskUsAboutThisNounDialogFragment(
    viewModelFactory: AskUsAboutThisNounViewModelFactory,
) : DialogFragment() {
    private val args: AskUsAboutThisNounDialog.Args by parcelableArgs()
    private val viewModel by viewModels<AskUsAboutThisNounViewModel> {
        // The payment id takes precedence: when one is present the noun is the payment, otherwise
        // it is the account.
        viewModelFactory.create(args.paymentId?.let { PaymentId(it).asLocalNounId() } ?: AccountId(args.accountId).asLocalNounId())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The adapter holds only display names. The click listener maps a position back to a
        // conversation through the current state, so the rows must stay in the same order as
        // state.conversations.
        val conversations = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        // The padding is in pixels: 48 on the left, top and right, and none at the bottom, so the
        // list sits directly under the text.
        val message = TextView(requireContext()).apply { setPadding(PADDING, PADDING, PADDING, 0) }
        val list = ListView(requireContext()).apply { adapter = conversations }
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.new_conversation)
            .setView(LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                addView(message)
                addView(list)
            })
            .setPositiveButton(R.string.new_conversation, null)
            .setNeutralButton(R.string.add_to_existing_conversation, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { viewModel.onStartNewConversation() }
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener { viewModel.onAddToExistingConversation() }
            // A click before the conversations have loaded, or at a position outside that list,
            // does nothing.
            list.setOnItemClickListener { _, _, position, _ ->
                viewModel.viewState.value.conversations.orNull()?.getOrNull(position)?.let { viewModel.onConversationSelected(it.conversationId) }
            }
            viewModel.viewState.observe(this) { state ->
                dialog.setTitle(state.title)
                val selecting = state.step == AskUsAboutThisNounViewState.Step.SELECT_A_CONVERSATION
                message.setText(if (selecting) state.selectAConversationDescription else state.description)
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = !state.isLoading
                // Add-to-existing is disabled while loading and once the selection step is shown.
                // New conversation stays enabled during selection.
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled = !state.isLoading && !selecting
                // The rows are rebuilt from scratch on every state and stay empty unless the
                // selection step is active.
                conversations.clear()
                if (selecting) {
                    // Each row shows the agents' first names joined with ", ". A conversation with
                    // no named agent shows the new-conversation label instead.
                    conversations.addAll(state.conversations.orNull().orEmpty().map { conversation ->
                        conversation.agents.mapNotNull { it.firstName }.joinToString().ifEmpty { getString(R.string.new_conversation) }
                    })
                }
            }
            // The dialog dismisses itself first, then navigates through this fragment's nav
            // controller to the phone-layout conversation details (isTablet = false).
            viewModel.openConversation.observe(this) { conversationId ->
                dismiss()
                findNavController().safeNavigate(
                    MessageDestinations.ConversationDetails.id(isTablet = false),
                    MessageDestinations.ConversationDetails.Args(conversationId.id),
                )
            }
        }
        return dialog
    }

    private companion object {
        const val PADDING = 48
    }
}

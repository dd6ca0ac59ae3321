/*
 * Renders a single conversation from the ConversationViewModel's state flow: the message thread,
 * the text input, draft attachments, noun buttons and two confirmation dialogs. The fragment's own
 * view model supplies only the agents who joined. Clicks and text edits go straight to
 * ConversationViewModel, which answers with one-off events observed here, such as pickers,
 * permission requests, toasts, file viewers and sheets. File-picker results, permission results
 * and dialog buttons also go back to it. onResume and onPause register and unregister one screen
 * registration with the ScreenRegistry.
 */
package com.welnemex.android.message.view

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.conversations.noun.account.AccountNounSearchDialogFragment
import com.welnemex.android.conversations.noun.payment.PaymentNounDialogFragment
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchDialogFragment
import com.welnemex.android.message.R
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.conversations.conversation.AttachmentStatusViewState
import com.welnemex.conversations.conversation.ConversationDetailsItemViewState
import com.welnemex.conversations.conversation.ConversationViewModel
import com.welnemex.conversations.conversation.ConversationViewState
import com.welnemex.conversations.conversation.RequestPermissionResult
import com.welnemex.conversations.conversation.isSendEnabled
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.conversation.sendIcon
import com.welnemex.conversations.details.ConversationDetailsController
import com.welnemex.conversations.details.ConversationDetailsViewState
import com.welnemex.conversations.di.ConversationPresenterFactory
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.noun.model.getString
import com.welnemex.conversations.sync.ScreenRegistry
import java.text.DateFormat
import kotlinx.coroutines.flow.collect
import org.kodein.di.android.x.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * A conversation opened from the message center: its thread, the input and its attachments, made
 * by the conversations container's [ConversationViewModel]; the header names the agents who
 * joined. While it is shown, the conversation sync counts the app as on screen.
 */
class WelnemexMobileConversationsFragment(
    factory: WelnemexMobileConversationDetailsViewModelFactory,
    private val screenRegistry: ScreenRegistry,
) : Fragment(R.layout.fragment_welnemex_mobile_conversation), ViewStateConfirmationDialogFragment.Callbacks {
    private val args by parcelableArgs<MessageDestinations.ConversationDetails.Args>()
    /**
     * This is a getter, so a new ConversationId is built from the arguments on each read. Both
     * view models and the noun pickers are keyed by it.
     */
    private val conversationId get() = ConversationId(args.conversationId)
    /**
     * Supplies only the joined agents, for the header and the details sheet.
     */
    val viewModel: WelnemexMobileConversationDetailsViewModel by viewModels { factory.create(conversationId) }
    private val kodein by closestKodein()
    /**
     * The factory comes from the closest Kodein container rather than the constructor. Like the
     * other view model, this one is created on first access and keyed by the same conversation id.
     */
    val conversationViewModel: ConversationViewModel by viewModels {
        kodein.direct.instance<ConversationPresenterFactory>().create(conversationId)
    }
    /**
     * One registration object lasts for the fragment's life, so each pause unregisters the same
     * object that the matching resume registered.
     */
    private val screenRegistration = ScreenRegistry.Registration()
    /**
     * Holds the joined agents for the details bottom sheet. Every sheet that is opened reuses its
     * adapter.
     */
    private val detailsController = ConversationDetailsController()
    /**
     * The rows from the last full rebuild of the thread. It starts null, so the first state always
     * builds the list, even when that list is empty.
     */
    private var renderedRows: List<ConversationDetailsItemViewState>? = null

    /**
     * Both launchers are registered while the fragment is constructed, because the Activity Result
     * API needs registration before the fragment is started. A cancelled pick gives an empty list,
     * which is ignored.
     */
    private val pickFiles = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) conversationViewModel.onAttachmentsSelected(uris)
    }
    private val readStorage = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        conversationViewModel.onReadExternalPermissionResult(
            when {
                granted -> RequestPermissionResult.Granted
                // After a denial, a rationale still being offered means the user can be asked
                // again. No rationale means the system will not show the prompt again, so the
                // denial is reported as permanent.
                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) -> RequestPermissionResult.Denied
                else -> RequestPermissionResult.PermanentlyDenied
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps only first names, comma separated, and leaves out agents without one, so Ana, null
        // and Ben give "Ana, Ben". The same agent list also feeds the details sheet.
        viewModel.joinedAgents.observe(viewLifecycleOwner) { agents ->
            view.findViewById<TextView>(R.id.conversation_agents).text =
                agents.mapNotNull { it.firstName }.joinToString(", ")
            detailsController.data = ConversationDetailsViewState(joinedAgents = agents)
        }
        val input = view.findViewById<EditText>(R.id.conversation_input)
        // Each edit is pushed to the view model, which sends it back as currentInput. render skips
        // setText when the text already matches, so this does not loop.
        input.doAfterTextChanged { conversationViewModel.onInputTextChanged(it.toString()) }
        view.findViewById<View>(R.id.conversation_send).setOnClickListener { conversationViewModel.onSendClicked() }
        // Toggles the attachment bottom bar; the state's showBottomBar and bottomBarIcon then
        // reflect the result.
        view.findViewById<View>(R.id.conversation_toggle_bottom_bar).setOnClickListener { conversationViewModel.onShowAttachmentsClicked() }
        view.findViewById<View>(R.id.conversation_add_file).setOnClickListener { conversationViewModel.onAddAttachmentClicked() }
        view.findViewById<View>(R.id.conversation_add_image).setOnClickListener { conversationViewModel.onAddImageAttachmentClicked() }
        view.findViewById<View>(R.id.conversation_archive).setOnClickListener { conversationViewModel.onArchiveConversationClicked() }
        view.findViewById<View>(R.id.conversation_details).setOnClickListener { conversationViewModel.onConversationDetailsClicked() }
        view.findViewById<View>(R.id.conversation_agents).setOnClickListener { conversationViewModel.onAgentAvatarClick() }

        // Collection pauses when the view is stopped and resumes when it starts again. Each state
        // is rendered in full.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            conversationViewModel.viewState.collect { render(view, it) }
        }
        with(conversationViewModel) {
            navigateToConversationList.observe(viewLifecycleOwner) { findNavController().popBackStack() }
            // Both pickers feed the same launcher: any file type here, and images only on the next
            // line.
            promptAttachmentSelection.observe(viewLifecycleOwner) { pickFiles.launch("*/*") }
            openImageAttachmentSheet.observe(viewLifecycleOwner) { pickFiles.launch("image/*") }
            // The answer comes back through the readStorage callback above.
            verifyReadExternalStoragePermission.observe(viewLifecycleOwner) { readStorage.launch(Manifest.permission.READ_EXTERNAL_STORAGE) }
            // Each error is a pair whose first part names the refused file. An empty list shows no
            // toast.
            showFileValidationErrors.observe(viewLifecycleOwner) { errors ->
                if (errors.isNotEmpty()) toast(getString(R.string.conversation_files_refused, errors.joinToString { it.first.filename }))
            }
            showDuplicateFilesError.observe(viewLifecycleOwner) { files ->
                toast(getString(R.string.conversation_files_refused, files.joinToString { it.filename }))
            }
            openAttachmentFileNotFound.observe(viewLifecycleOwner) { toast(getString(R.string.conversation_file_not_found, it)) }
            // The authority must match the FileProvider authority the app declares, which here is
            // the package name plus ".fileprovider". The read grant lets the viewer open the
            // content URI.
            shareFile.observe(viewLifecycleOwner) { stored ->
                startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", stored.file), stored.mimeType)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                )
            }
            // A null form is ignored; otherwise the form's URL opens in whichever app handles it.
            showAuthenticatedFormRenderer.observe(viewLifecycleOwner) { form ->
                form?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url))) }
            }
            openConversationDetailsSheet.observe(viewLifecycleOwner) { showDetails() }
            showNounSelection.observe(viewLifecycleOwner) { showNounSelection(it) }
        }
    }

    private fun render(view: View, state: ConversationViewState) {
        // The text is replaced only when it differs, so echoing the user's own typing back does
        // not reset the text or the cursor.
        view.findViewById<EditText>(R.id.conversation_input).let { input ->
            if (input.text.toString() != state.currentInput) input.setText(state.currentInput)
        }
        view.findViewById<ImageButton>(R.id.conversation_send).apply {
            setImageResource(state.sendIcon)
            isEnabled = state.isSendEnabled()
        }
        view.findViewById<ImageButton>(R.id.conversation_toggle_bottom_bar).setImageResource(state.bottomBarIcon)
        view.findViewById<View>(R.id.conversation_bottom_bar).isVisible = state.showBottomBar
        // Noun buttons are recreated on every state. Each label is a plurals resource read for a
        // count of 2, so it uses the form the locale gives that count.
        view.findViewById<LinearLayout>(R.id.conversation_nouns).apply {
            removeAllViews()
            state.supportedNouns.forEach { noun ->
                addView(
                    Button(context, null, android.R.attr.borderlessButtonStyle).apply {
                        text = resources.getQuantityString(noun.label, 2)
                        contentDescription = getString(noun.contentDescription)
                        setOnClickListener { conversationViewModel.onAddNounClicked(noun.type) }
                    },
                )
            }
        }
        // Draft attachments are rebuilt on every state; tapping one removes it from the draft.
        view.findViewById<LinearLayout>(R.id.conversation_draft_attachments).apply {
            removeAllViews()
            state.draftAttachments.forEach { chip ->
                addView(
                    TextView(context).apply {
                        text = chip.title
                        contentDescription = getString(R.string.conversation_remove, chip.title)
                        setOnClickListener { conversationViewModel.onRemoveAttachment(chip.attachable) }
                    },
                )
            }
        }
        view.findViewById<TextView>(R.id.conversation_empty_state).apply {
            // Shown only for a new conversation that has an agents empty state. The reply and
            // hours messages go on separate lines.
            isVisible = state.showNewConversation && state.agentsEmptyState != null
            text = state.agentsEmptyState?.let { listOf(it.replyMessage, it.hoursMessage).joinToString("\n") }
        }
        // Hidden when no typing agent has a first name. The text is set either way.
        view.findViewById<TextView>(R.id.conversation_typing).apply {
            val names = state.agentsTyping.mapNotNull { it.agent.firstName }
            isVisible = names.isNotEmpty()
            text = getString(R.string.conversation_typing, names.joinToString(", "))
        }
        // The thread is rebuilt only when the rows differ by equality from the last ones rendered.
        // States that change only the input or buttons therefore neither redraw nor rescroll the
        // thread.
        if (state.conversationRows != renderedRows) {
            renderedRows = state.conversationRows
            view.findViewById<LinearLayout>(R.id.conversation_rows).apply {
                removeAllViews()
                state.conversationRows.forEach { addView(row(it)) }
            }
            // Posted so the scroll runs after the new rows are laid out. If the view is not a
            // ScrollView, nothing scrolls.
            view.findViewById<View>(R.id.conversation_scroll).post {
                (view.findViewById<View>(R.id.conversation_scroll) as? android.widget.ScrollView)?.fullScroll(View.FOCUS_DOWN)
            }
            // Reported only when rows exist, and at most once per rebuild.
            if (state.conversationRows.isNotEmpty()) conversationViewModel.onNewConversationItemsRendered()
        }
        // takeIf gives null when the state's flag is off. Both dialogs are passed on every state
        // under their own tags, which onDialogClicked and onDialogCancelled use to route the
        // answer.
        renderConfirmationDialog(
            ConfirmationDialogViewState(
                title = R.string.conversation_archive_title.asStringProvider(),
                message = R.string.conversation_archive_message.asStringProvider(),
                positiveButton = R.string.conversation_archive.asStringProvider(),
                negativeButton = R.string.cancel.asStringProvider(),
            ).takeIf { state.showArchiveConfirmation },
            ARCHIVE_DIALOG_TAG,
        )
        // Confirming this dialog opens this app's settings page; see onDialogClicked.
        renderConfirmationDialog(
            ConfirmationDialogViewState(
                title = R.string.conversation_permission_title.asStringProvider(),
                message = R.string.conversation_permission_message.asStringProvider(),
                positiveButton = R.string.conversation_settings.asStringProvider(),
                negativeButton = R.string.cancel.asStringProvider(),
            ).takeIf { state.shouldShowPermissionRationale },
            PERMISSION_DIALOG_TAG,
        )
    }

    /**
     * Builds one thread row as a TextView with its padding in pixels.
     */
    private fun row(item: ConversationDetailsItemViewState): View = TextView(requireContext()).apply {
        setPadding(0, ROW_PADDING, 0, ROW_PADDING)
        // Only messages, attachments and nouns whose direction is INCOMING align to the start.
        // Every other row, separators included, aligns to the end.
        val incoming = when (item) {
            is ConversationDetailsItemViewState.MessageViewState -> item.direction == Direction.INCOMING
            is ConversationDetailsItemViewState.AttachmentViewState -> item.direction == Direction.INCOMING
            is ConversationDetailsItemViewState.NounViewState -> item.direction == Direction.INCOMING
            else -> false
        }
        textAlignment = if (incoming) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_VIEW_END
        // Day separators use the default locale's medium date format. A message still waiting to
        // send is wrapped in the sending string.
        text = when (item) {
            is ConversationDetailsItemViewState.UserJoinedSeparator -> getString(
                if (item.startedConversation) R.string.conversation_agent_started else R.string.conversation_agent_joined,
                item.agent.firstName.orEmpty(),
            )
            is ConversationDetailsItemViewState.DaySeparator -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(item.date)
            is ConversationDetailsItemViewState.MessageViewState ->
                if (item.status == MessageStatus.PENDING_SEND) getString(R.string.conversation_sending, item.text) else item.text
            is ConversationDetailsItemViewState.AttachmentViewState -> {
                // The order matters: a failed upload retries even when a local copy exists.
                // Otherwise an existing local file opens, and a missing one is downloaded.
                setOnClickListener {
                    when {
                        item.status == AttachmentStatusViewState.UploadFailed -> conversationViewModel.onRetryAttachmentUpload(item.attachmentId)
                        item.localFile.isDefined() -> conversationViewModel.onOpenAttachment(item.attachmentId, item.filename)
                        else -> conversationViewModel.onDownloadAttachmentClicked(item.attachmentId)
                    }
                }
                // Failure states name the file. Any other state shows the filename followed by its
                // size text.
                when (item.status) {
                    AttachmentStatusViewState.UploadFailed -> getString(R.string.conversation_upload_failed, item.filename)
                    AttachmentStatusViewState.DownloadFailed -> getString(R.string.conversation_download_failed, item.filename)
                    else -> getString(R.string.attached, "${item.filename} (${item.fileSizeText})")
                }
            }
            is ConversationDetailsItemViewState.NounViewState -> getString(
                R.string.attached,
                listOfNotNull(item.nounInfo.title, item.nounInfo.amount.getString()).joinToString(" "),
            )
            is ConversationDetailsItemViewState.ChooseNounViewState -> {
                setOnClickListener { conversationViewModel.onAddNounClicked(item.type) }
                getString(
                    when (item.type) {
                        ACCOUNT -> R.string.select_accounts
                        // Any type other than the two constants falls back to the transactions
                        // prompt.
                        PAYMENT -> R.string.select_payments
                        else -> R.string.select_transactions
                    },
                )
            }
            is ConversationDetailsItemViewState.DeletionViewState -> item.author.firstName?.let {
                // The element type's name is lowercased into the text. The author's first name is
                // included when present; otherwise the form without an author is used.
                getString(R.string.this_element_has_been_removed_by, item.elementType.name.lowercase(), it)
            } ?: getString(R.string.this_element_has_been_removed, item.elementType.name.lowercase())
            is ConversationDetailsItemViewState.AuthenticatedFormViewState -> {
                // Tapping a form row asks the view model to open it. The URL then arrives through
                // showAuthenticatedFormRenderer.
                setOnClickListener { conversationViewModel.onAuthenticatedFormClicked(item.elementId) }
                getString(R.string.form_attached, item.formName)
            }
            is ConversationDetailsItemViewState.AuthenticatedFormSubmissionViewState ->
                getString(R.string.conversation_form_submitted, item.formName)
            is ConversationDetailsItemViewState.AutoReplyViewState -> item.text
        }
    }

    /** The account picker, the transaction search or the payment picker, for this conversation. */
    private fun showNounSelection(type: String) {
        // Any type other than Account or Payment opens the transaction search.
        val picker = when (type) {
            ACCOUNT -> AccountNounSearchDialogFragment::class.java
            PAYMENT -> PaymentNounDialogFragment::class.java
            else -> TransactionNounSearchDialogFragment::class.java
        }
        // Instantiated by class name through the child manager's fragment factory, so whichever
        // factory is installed there builds the dialog.
        val dialog = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, picker.name) as DialogFragment
        // Each picker gets the current conversation id before it is shown.
        when (dialog) {
            is TransactionNounSearchDialogFragment -> dialog.setArgs(conversationId)
            is AccountNounSearchDialogFragment -> dialog.setArgs(conversationId)
            is PaymentNounDialogFragment -> dialog.setArgs(conversationId)
        }
        // Showing a dialog after state is saved throws, so in that case the request is dropped.
        if (!childFragmentManager.isStateSaved) dialog.show(childFragmentManager, NOUN_SELECTION_TAG)
    }

    /**
     * Opens a new sheet for each request, holding a list bound to the shared details adapter, so
     * it shows the latest joined agents.
     */
    private fun showDetails() {
        BottomSheetDialog(requireContext()).apply {
            setContentView(
                RecyclerView(context).apply {
                    layoutManager = LinearLayoutManager(context)
                    adapter = detailsController.adapter
                },
            )
        }.show()
    }

    private fun toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()

    override fun onDialogClicked(type: DialogButton, tag: String?) {
        // Answers are routed by tag. A tag this fragment did not set is ignored.
        when (tag) {
            ARCHIVE_DIALOG_TAG ->
                if (type == DialogButton.POSITIVE) conversationViewModel.onArchiveConversationConfirmed() else conversationViewModel.onArchiveConversationCancelled()
            // Confirming tells the view model, then opens the system settings page for this app's
            // package.
            PERMISSION_DIALOG_TAG -> if (type == DialogButton.POSITIVE) {
                conversationViewModel.onPermissionRationaleSettings()
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
            } else {
                conversationViewModel.onPermissionRationaleCancelled()
            }
        }
    }

    /**
     * Dismissing either dialog counts the same as pressing its cancel button.
     */
    override fun onDialogCancelled(tag: String?) {
        when (tag) {
            ARCHIVE_DIALOG_TAG -> conversationViewModel.onArchiveConversationCancelled()
            PERMISSION_DIALOG_TAG -> conversationViewModel.onPermissionRationaleCancelled()
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.conversations.asStringProvider())
        // Marks the screen as on screen. onPause undoes this with the same registration.
        screenRegistry.registerOnScreen(screenRegistration)
    }

    override fun onPause() {
        super.onPause()
        // The view model is told before the screen is unregistered.
        conversationViewModel.onLeavingScreen()
        screenRegistry.registerOffScreen(screenRegistration)
    }

    private companion object {
        const val ARCHIVE_DIALOG_TAG = "ARCHIVE"
        const val PERMISSION_DIALOG_TAG = "PERMISSION"
        const val NOUN_SELECTION_TAG = "NOUN_SELECTION"
        /**
         * Compared against the noun type strings that come from the view model.
         */
        const val ACCOUNT = "Account"
        const val PAYMENT = "Payment"
        const val ROW_PADDING = 12
    }
}

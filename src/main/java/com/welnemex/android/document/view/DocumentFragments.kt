/*
 * Three fragments, each rendering its ViewModel's LiveData state and forwarding user actions back
 * to it. The disclosure screen shows the disclosure and an accept button, the enrollment screen
 * hands its state to a list controller and raises a confirmation dialog when the state carries
 * one, and the list screen rebuilds its rows on every state and opens a delivered file in an
 * external viewer. Each fragment gets its ViewModel from an injected factory, passing navigation
 * arguments where it has them, and hands the ViewModel's navigation event to itself.
 */
package com.welnemex.android.document.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.navigation.optionalParcelableArgs
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.document.R
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.document.presentation.DocumentDisclosureViewModel
import com.welnemex.android.document.presentation.DocumentEnrollmentViewModel
import com.welnemex.android.document.presentation.DocumentListViewModel

class DocumentDisclosureFragment(
    private val viewModelFactory: DocumentDisclosureViewModel.Factory,
) : Fragment(R.layout.fragment_document_disclosure) {
    private val viewModel: DocumentDisclosureViewModel by viewModels { viewModelFactory.create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = ViewCompat.requireViewById<TextView>(view, R.id.document_disclosure_title)
        val text = ViewCompat.requireViewById<TextView>(view, R.id.document_disclosure_text)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.document_disclosure_progress)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.document_disclosure_error)
        val accept = ViewCompat.requireViewById<Button>(view, R.id.document_disclosure_accept)
        ViewCompat.requireViewById<Button>(view, R.id.document_disclosure_decline).setOnClickListener {
            // Declining leaves the documents entry, whose routing screen shows nothing of its own.
            findNavController().popBackStack(DocumentDestinations.Documents.id, true)
        }
        accept.setOnClickListener { viewModel.onAcceptClicked() }
        viewModel.navigation.observeWith(this)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            title.text = state.disclosure?.title ?: state.title
            text.text = state.disclosure?.text
            progress.isVisible = state.inProgress
            error.isVisible = state.failed
            // Accept stays disabled during a request and before any disclosure has arrived.
            accept.isEnabled = !state.inProgress && state.disclosure != null
        }
    }
}

class DocumentEnrollmentFragment(
    private val viewModelFactory: DocumentEnrollmentViewModel.Factory,
) : Fragment(R.layout.fragment_document_enrollment) {
    /**
     * Required arguments; a null raw account id stays null instead of being wrapped in AccountId.
     */
    private val args: DocumentDestinations.Documents.EnrollmentProcess.Args by parcelableArgs()
    private val viewModel: DocumentEnrollmentViewModel by viewModels {
        viewModelFactory.create(args.accountId?.let(::AccountId), args.startedForEnrollment)
    }
    /**
     * Kept so the dialog is not shown twice and can be dismissed together with the view.
     */
    private var dialog: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each action in the list goes straight to the matching ViewModel method.
        val controller = DocumentEnrollmentController(
            viewModel::onSelectNotificationOption,
            viewModel::onToggleAccount,
            viewModel::onToggleEnrollAllAccounts,
            viewModel::onToggleContinueMailedDocuments,
            viewModel::onSubmitEnrollment,
        )
        ViewCompat.requireViewById<RecyclerView>(view, R.id.document_enrollment_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = controller.adapter
        }
        viewModel.navigation.observeWith(this)
        viewModel.onSuccess.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        viewModel.viewState.observe(viewLifecycleOwner) { holder ->
            controller.data = holder.viewState
            // With no state value or no confirmationDialog in it, no dialog is built.
            val shown = holder.viewState.orNull()?.confirmationDialog
            // Returning while a dialog is showing keeps repeated emissions of the same state from
            // stacking dialogs.
            if (shown == null || dialog?.isShowing == true) return@observe
            // The ViewModel learns of a positive click or a cancel and decides the next state; the
            // strings are resolved against the fragment's context.
            dialog = AlertDialog.Builder(requireContext())
                .setMessage(shown.message?.provideString(requireContext()))
                .setPositiveButton(shown.positiveButton?.provideString(requireContext())) { _, _ -> viewModel.onDialogClicked() }
                .setOnCancelListener { viewModel.onDialogCancelled() }
                .show()
        }
    }

    override fun onDestroyView() {
        // Dismissing keeps an open dialog from outliving the view, and clearing the reference lets
        // a recreated view show a new one.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }
}

class DocumentListFragment(
    private val viewModelFactory: DocumentListViewModel.Factory,
) : Fragment(R.layout.fragment_document_list) {
    /**
     * Optional arguments; without them or without an account id, the list covers every enrolled
     * account.
     */
    private val args: DocumentDestinations.Documents.DocumentList.Args? by optionalParcelableArgs()
    private val viewModel: DocumentListViewModel by viewModels {
        viewModelFactory.create(args?.accountId?.let(::AccountId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = ViewCompat.requireViewById<TextView>(view, R.id.document_list_title)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.document_list_progress)
        val empty = ViewCompat.requireViewById<TextView>(view, R.id.document_list_empty)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.document_list_error)
        val items = ViewCompat.requireViewById<LinearLayout>(view, R.id.document_list_items)
        viewModel.navigation.observeWith(this)
        viewModel.openDocument.observe(viewLifecycleOwner) { file ->
            val uri = androidx.core.content.FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)
            // startActivity throws ActivityNotFoundException when no installed app handles a PDF
            // view, and a toast is shown instead.
            try {
                startActivity(
                    android.content.Intent(android.content.Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/pdf")
                        .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION),
                )
            } catch (e: android.content.ActivityNotFoundException) {
                android.widget.Toast.makeText(requireContext(), R.string.documents_no_viewer, android.widget.Toast.LENGTH_LONG).show()
            }
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            title.text = state.title
            // Progress shows while a refresh runs or while any document is still in the download
            // map.
            progress.isVisible = state.refreshing || state.downloading.isNotEmpty()
            // The empty message is hidden during a refresh, so an empty list is not reported
            // before results arrive.
            empty.isVisible = !state.refreshing && state.documents.isEmpty()
            error.isVisible = state.failed
            // All rows are rebuilt on every state change, download progress updates included.
            items.removeAllViews()
            state.documents.forEach { document ->
                items.addView(TextView(requireContext()).apply {
                    text = "${document.name} (${document.date})"
                    setPadding(0, 24, 0, 24)
                    // Each row's click handler captures its own document.
                    setOnClickListener { viewModel.onDocumentClicked(document) }
                })
            }
        }
    }
}

/*
 * Shows one transaction from a view model built for the transaction id in this screen's navigation
 * arguments, and sends four buttons to other screens with those same arguments. onViewCreated
 * wires the buttons and observes two streams: viewState, which redraws the whole screen through
 * render on every emission, and transactionNotFound, which shows a toast and, outside the dual
 * pane, leaves the screen. render fills the text, the image count, the loading and error views,
 * the similar-transactions list and the upload-error dialog. The dialog's button and cancel
 * callbacks go straight back to the view model.
 */
package com.welnemex.android.transaction.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.TransactionFormatter
import com.welnemex.android.transaction.TransactionUtil
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transaction.presentation.details.TransactionDetailsViewModel
import com.welnemex.android.transaction.presentation.details.TransactionDetailsViewModelFactory
import com.welnemex.android.transaction.presentation.details.TransactionDetailsViewState

/**
 * One transaction: its name, amount, date, notes and tags, its images, and the way to the notes,
 * tags, images and add-receipt screens, which take this screen's arguments.
 */
class TransactionDetailsFragment(factory: TransactionDetailsViewModelFactory) :
    Fragment(R.layout.fragment_transaction_details), ViewStateConfirmationDialogFragment.Callbacks {
    private val args: TransactionDestinations.TransactionDetails.Args by parcelableArgs()

    /**
     * viewModels is lazy, so the factory runs only on first access and reads args then; the view
     * model must not be touched before the fragment has its arguments.
     */
    private val viewModel: TransactionDetailsViewModel by viewModels { factory.create(TransactionId(args.transactionId)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each button id maps to a navigation action, and every action gets this screen's own
        // args, so the notes, tags, images and add-image screens see the same transactionId and
        // isDualPane.
        mapOf(
            R.id.edit_notes to TransactionDestinations.TransactionDetails.toEditNotes,
            R.id.edit_tags to TransactionDestinations.TransactionDetails.toEditTags,
            R.id.view_images to TransactionDestinations.TransactionDetails.toImages,
            R.id.add_image to TransactionDestinations.TransactionDetails.toChooseImageSource,
        ).forEach { (button, action) ->
            view.findViewById<Button>(button).setOnSingleClickListener { findNavController().safeNavigate(action, args) }
        }
        // The retry button is visible only while failedToLoadImages is set, as render decides
        // below.
        view.findViewById<Button>(R.id.retry_images).setOnSingleClickListener { viewModel.onRetryImagesFetch() }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, and a
        // new view registers a fresh one.
        viewModel.viewState.observe(viewLifecycleOwner) { render(view, it) }
        // The toast names the account as updated or removed; after it the screen pops back only
        // when it is not in a dual pane.
        viewModel.transactionNotFound.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.account_updated_or_removed, Toast.LENGTH_SHORT).show()
            // In a dual pane the list stays and shows what is left.
            if (!args.isDualPane) findNavController().popBackStack()
        }
    }

    private fun render(view: View, state: TransactionDetailsViewState) {
        // When displayTransaction is null, the name, amount, date and tags keep whatever they
        // showed before, while notes, images and similar transactions are still rendered.
        state.displayTransaction?.let { displayTransaction ->
            val transaction = displayTransaction.transaction
            // The formatter is a builder: each with call records a view and value, and nothing is
            // written until bind.
            TransactionFormatter(requireContext())
                .withStatus(transaction.pendingStatus)
                .withTransactionName(view.findViewById(R.id.transaction_name), transaction)
                .withAmountForTransaction(view.findViewById(R.id.transaction_amount), displayTransaction)
                .withDateAndAccount(view.findViewById(R.id.transaction_date), transaction.date, displayTransaction.account.name)
                .bind()
            // Tags are joined with a comma and space, so ["food", "travel"] shows "food, travel";
            // an empty list hides the view.
            view.findViewById<TextView>(R.id.transaction_tags).run {
                text = transaction.tags.joinToString(", ")
                isVisible = transaction.tags.isNotEmpty()
            }
        }
        view.findViewById<TextView>(R.id.transaction_notes).run {
            text = state.displayNotes
            // Notes are hidden for both null and the empty string.
            isVisible = !state.displayNotes.isNullOrEmpty()
        }
        // Both image lists count toward the total: 2 user images and 1 provider image give 3. The
        // count is passed twice, once to choose the plural form and once as the format argument.
        val imageCount = state.userImages.size + state.providerImages.size
        view.findViewById<Button>(R.id.view_images).text =
            resources.getQuantityString(R.plurals.x_images, imageCount, imageCount)
        // One spinner covers both fetching the images and uploading one.
        view.findViewById<View>(R.id.images_progress).isVisible = state.isLoadingImages || state.showUploadImageProgress
        // The error text and the retry button are shown and hidden together.
        view.findViewById<View>(R.id.images_error).isVisible = state.failedToLoadImages
        view.findViewById<View>(R.id.retry_images).isVisible = state.failedToLoadImages
        view.findViewById<TextView>(R.id.similar_transactions).run {
            isVisible = state.similarDisplayTransactions.isNotEmpty()
            // The text starts with a header line and adds one line per similar transaction, joined
            // by newlines. With no similar transactions only the header is built, and the view is
            // hidden anyway.
            text = (listOf(getString(R.string.similar_transactions)) + state.similarDisplayTransactions.map {
                val similar = it.displayTransaction.transaction
                TransactionUtil.getTransactionDisplayName(similar.displayName, similar.merchant, similar.filteredMemo)
            }).joinToString("\n")
        }
        // The tag set here is what the dialog callbacks below receive.
        renderConfirmationDialog(state.uploadImageError, UPLOAD_ERROR_DIALOG)
    }

    /**
     * The tag is ignored because this screen shows only the upload-error dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogButtonClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        const val UPLOAD_ERROR_DIALOG = "Upload Error Dialog"
    }
}

/*
 * Hosts the documents routing screen, which only mirrors its view model. The state's title goes
 * into the activity title, and any pending dialog is shown once, with each button press or cancel
 * reported back to the view model.
 */
package com.welnemex.android.document.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.navigation.optionalParcelableArgs
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.document.R
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.document.presentation.DocumentRoutingViewModel

/**
 * Decides where the documents entry goes; shows only progress and the routing dialogs. An account's
 * settings open it as a container for enrollment, so an enrolled account can change its delivery.
 */
class DocumentRoutingFragment(
    private val viewModelFactory: DocumentRoutingViewModel.Factory,
) : Fragment(R.layout.fragment_document_routing) {
    private val args: DocumentDestinations.Documents.Args? by optionalParcelableArgs()
    private val viewModel: DocumentRoutingViewModel by viewModels {
        // startedForEnrollment is true only when args exist and mark the container case; missing
        // args mean an ordinary entry with no account.
        viewModelFactory.create(args?.accountId?.let(::AccountId), startedForEnrollment = args?.isContainerActivity == true)
    }
    /**
     * Remembers the open dialog so repeated states do not stack dialogs, and so it can be
     * dismissed with the view.
     */
    private var dialog: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.navigation.observeWith(this)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            activity?.title = state.title.provideString(requireContext())
            val shown = state.dialog?.second
            // Skips when there is no dialog or one is already on screen; the dialog type in the
            // pair is not read here.
            if (shown == null || dialog?.isShowing == true) return@observe
            dialog = AlertDialog.Builder(requireContext())
                .setMessage(shown.message?.provideString(requireContext()))
                .setPositiveButton(shown.positiveButton?.provideString(requireContext())) { _, _ -> viewModel.onDialogClicked(DialogButton.POSITIVE) }
                .apply {
                    // A negative button is added only when the state provides one, so the generic
                    // error shows just a close button.
                    shown.negativeButton?.let { setNegativeButton(it.provideString(requireContext())) { _, _ -> viewModel.onDialogClicked(DialogButton.NEGATIVE) } }
                }
                .setOnCancelListener { viewModel.onDialogCancelled() }
                .show()
        }
    }

    override fun onDestroyView() {
        // Keeps the dialog from outliving the view that showed it.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }
}

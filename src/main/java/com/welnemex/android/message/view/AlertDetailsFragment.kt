/*
 * Drives the alert detail screen for the alert id given in the navigation arguments. The view
 * model supplies the alert state, the deep link to open, the delete confirmation dialog and back
 * navigation. The fragment draws these and forwards menu, button and dialog events back to it. The
 * deleting flag marks a confirmed delete, so when the alert then disappears, closing the screen is
 * left to the view model's navigation.
 */
package com.welnemex.android.message.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.message.AlertFormatting
import com.welnemex.android.message.MessageUtil
import com.welnemex.android.message.R
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.message.presentation.alertdetails.AlertDetailsViewModel
import com.welnemex.android.message.presentation.alertdetails.AlertDetailsViewModelFactory

/**
 * One alert: its title, date and text, and a button to where the alert points when it has a link.
 */
class AlertDetailsFragment(
    factory: AlertDetailsViewModelFactory,
    private val deepLinkNavigator: DeepLinkNavigator,
) : Fragment(R.layout.fragment_alert_details), ViewStateConfirmationDialogFragment.Callbacks {
    private val args by parcelableArgs<MessageDestinations.AlertDetails.Args>()
    /**
     * Created lazily on first access, once args can be read. The factory lambda runs only when no
     * view model exists yet, so a configuration change reuses the old one.
     */
    val viewModel: AlertDetailsViewModel by viewModels { factory.create(AlertId(args.alertId)) }
    /**
     * A plain field that is not saved across recreation, so it starts as false again.
     */
    private var deleting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the two menu callbacks below are never invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Reuses the message details menu, so the delete item is identified by delete_message.
        inflater.inflate(R.menu.fragment_message_details, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.delete_message) {
            viewModel.onDeleteClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.alert.asStringProvider())
        val button = view.findViewById<Button>(R.id.alert_link_button)
        button.setOnClickListener { viewModel.onButtonClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            state ?: return@observe
            view.findViewById<TextView>(R.id.alert_title).text = AlertFormatting.displayAlertTitle(state.alert)
            view.findViewById<TextView>(R.id.alert_date).text = MessageUtil.formatMessageDetailsDate(state.alert.sentAt)
            view.findViewById<TextView>(R.id.alert_message).text = state.alert.message
            // The link button appears only when the state has a deep link.
            button.visibility = if (state.deepLink == null) View.GONE else View.VISIBLE
        }
        // A confirmed delete goes back through the view model's navigation; only an alert gone
        // otherwise closes the screen here.
        viewModel.alertDoesNotExist.observe(viewLifecycleOwner) { if (!deleting) parentFragmentManager.popBackStack() }
        // A null event is ignored; otherwise the navigator opens the link from this fragment.
        viewModel.navigateToDeepLink.observe(viewLifecycleOwner) { it?.let { deepLinkNavigator.navigateToDeeplink(this, it) } }
        // Every change, including null after a clear, is handed on under the DIALOG tag.
        viewModel.dialogViewState.observe(viewLifecycleOwner) { renderConfirmationDialog(it, DIALOG) }
        viewModel.navigation.observeWith(this)
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) {
        // Set before the view model deletes, because the delete makes the alert vanish. A negative
        // click sets it back to false.
        deleting = type == DialogButton.POSITIVE
        viewModel.onDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    companion object {
        private const val DIALOG = "DIALOG"
    }
}

/*
 * Shows a payee with its payments in a list and offers delete and edit actions from the options
 * menu. The fragment forwards list clicks, menu selections and dialog button events to the view
 * model, then renders what the view model emits. The view state drives the list, which menu items
 * are visible, and a pop back when the payee is absent. A separate stream opens the success screen
 * after a deletion. Dialog state drives the confirmation and progress dialogs. The toolbar and
 * drawer highlight are reapplied on every resume.
 */
package com.welnemex.android.payment.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.navigation.SuccessNavigation
import com.welnemex.android.common.navigation.SuccessViewConfiguration
import com.welnemex.android.common.navigation.SuccessViewStyling
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.payment.R
import com.welnemex.android.payment.databinding.PayeeDetailsBinding
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.presentation.payeedetails.PayeeDetailsController
import com.welnemex.android.payment.presentation.payeedetails.PayeeDetailsViewModel
import com.welnemex.android.payment.presentation.payeedetails.PayeeDetailsViewModelFactory

class PayeeDetailsFragment(
    factory: PayeeDetailsViewModelFactory
) : Fragment(R.layout.payee_details), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * These arguments are passed to the factory, so the view model is built from the arguments
     * this fragment was opened with.
     */
    private val args: PaymentDestinations.Payments.PayeeDetails.Args by parcelableArgs()

    /**
     * The view model is created lazily on first access and scoped to this fragment, so the factory
     * runs at most once per fragment instance.
     */
    private val viewModel: PayeeDetailsViewModel by viewModels { factory.create(args) }
    private val views: PayeeDetailsBinding by viewBindings(PayeeDetailsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the two menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_payee_details, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Before the first view state arrives, the value is null and the fallback is false, so
        // both items stay hidden until the view model reports otherwise.
        menu.findItem(R.id.delete_payee).isVisible = viewModel.viewState.value?.showDelete ?: false
        menu.findItem(R.id.edit_payee).isVisible = viewModel.viewState.value?.showEdit ?: false
    }

    /**
     * Returning true marks the item as handled here. Other ids go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.delete_payee -> {
                viewModel.onDeletePayeeClicked()
                true
            }
            R.id.edit_payee -> {
                viewModel.onEditPayeeClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first three callbacks route list interactions to the view model. The last one lets
        // the controller place a phone call through the activity.
        val controller = PayeeDetailsController(
                requireContext(),
                viewModel::onPaymentClicked,
                viewModel::onSchedulePaymentClicked,
                viewModel::onPhoneNumberClicked,
                { requireActivity().callPhoneNumber(it) },
        )

        views.payeeDetails.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = controller.adapter
        }

        // A non-null state with a null payee means there is nothing to show, so the screen pops
        // back. The controller still receives the null values in the same pass.
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            if (viewState != null && viewState.payee == null) {
                findNavController().popBackStack()
            }
            controller.setPayee(viewState?.payee)
            controller.setPayments(viewState?.payments)
            // Since menu state can change, we need to invalidate the options menu when there is new content.
            requireActivity().invalidateOptionsMenu()
        }

        viewModel.navigation.observeWith(this)

        // If payeeName is null, the message falls back to the generic payee string rather than
        // inserting "null".
        viewModel.navigateToSuccessScreen.observe(viewLifecycleOwner) { payeeName ->
            val successConfiguration = SuccessViewConfiguration.Builder(
                    getString(R.string.payee_deleted),
                    getString(R.string.ok)
            ).withPrimaryMessage(
                    getString(R.string.payee_has_been_deleted, payeeName
                            ?: getString(R.string.payee))).build()
            val styling = SuccessViewStyling(
                getString(R.string.delete_payee),
                R.drawable.graphic_generic_confirmation,
                R.attr.body_text_completed_color,
                R.drawable.icon_checkmark_24,
                R.attr.body_text_completed_color,
                R.attr.primary_content_background_color
            )
            findNavController().safeNavigate(
                PaymentDestinations.Payments.PayeeDetails.toSuccess,
                CommonDestinations.Success.Args(successConfiguration, SuccessNavigation.Back, styling)
            )
        }

        // Only the first element of the dialog pair is rendered. The two tags keep the
        // confirmation dialog and the progress dialog apart, so each can be shown or dismissed on
        // its own.
        viewModel.dialogState.observe(viewLifecycleOwner) { viewState ->
            renderConfirmationDialog(viewState.dialog?.first, DIALOG)
            renderProgressDialog(viewState.progressMessage, PROGRESS)
        }
    }

    /**
     * The tag is ignored, because the view model only needs the button type.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.onDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onDialogCancelled()
    }

    /**
     * This runs on every resume, including a return from the success screen, so the toolbar and
     * drawer always match this screen. The host activity must implement both interfaces, or the
     * casts throw.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
                ToolbarConfiguration.Standard(StringProvider.stringProviderForResource(R.string.payee_details),
                        navigationIcon = NavigationIcon.UpArrow))
        (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(SelectableNavigationItem.Payments)
    }

    /**
     * These are the fragment tags the dialog render helpers use to find and replace their dialogs.
     */
    companion object {
        private const val DIALOG = "DIALOG"
        private const val PROGRESS = "PROGRESS"
    }
}

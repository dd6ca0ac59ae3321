/*
 * Renders one account's details from several view model streams. The overview fills in the name,
 * the balance, the toolbar title, the optional visibility and payment lines, and the menu. The
 * number stream fills in the account number. Dialog state drives a confirmation dialog and a
 * progress dialog. Taps on the balance, the payment line, the menu buttons, the number error and
 * the dialog buttons are forwarded to the view model. When the account is not found, the way this
 * fragment leaves depends on its parent.
 */
package com.welnemex.android.account.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.account.R
import com.welnemex.android.account.common.maskAccountNumber
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type
import com.welnemex.android.account.presentation.details.AccountDetailsViewModel
import com.welnemex.android.account.presentation.details.AccountDetailsViewModelFactory
import com.welnemex.android.account.presentation.details.AccountDetailsViewState
import com.welnemex.android.account.presentation.details.DisplayAccountNumber
import com.welnemex.android.account.presentation.details.accountVisibleForDaysText
import com.welnemex.android.account.presentation.details.buttonState
import com.welnemex.android.account.presentation.details.fullServicePaymentState
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.common.ui.StringProvider

/**
 * The details of one account: its overview, unmasked number and the menu of what can be done with
 * it. Leaves when the account is gone.
 */
class AccountDetailsFragment(
    factory: AccountDetailsViewModelFactory,
) : Fragment(R.layout.fragment_account_details), ViewStateConfirmationDialogFragment.Callbacks {

    private val args by parcelableArgs<AccountDestinations.AccountDetails.Args>()
    /**
     * Public so AccountDualPaneFragment can compare it with the selected id and keep this pane
     * when they match. It is rebuilt from the arguments on every read.
     */
    val accountId: AccountId get() = AccountId(args.accountId)
    private val viewModel by viewModels<AccountDetailsViewModel> { factory.create(accountId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.account_balance).setOnClickListener { viewModel.onAvailableBalanceClicked() }
        viewModel.accountViewState.observe(viewLifecycleOwner) { render(view, it) }
        viewModel.accountNumberState.observe(viewLifecycleOwner) { renderAccountNumber(view.findViewById(R.id.account_number), it) }
        // Only the second element of the dialog pair is rendered as the confirmation dialog. When
        // dialog is null, null is passed.
        viewModel.dialogState.observe(viewLifecycleOwner) { state ->
            renderConfirmationDialog(state.dialog?.second, DIALOG_TAG)
            // The loading text is passed only while isLoading is true; otherwise null is passed
            // under the same tag.
            renderProgressDialog(StringProvider.stringProviderForResource(R.string.account_loading).takeIf { state.isLoading }, PROGRESS_TAG)
        }
        viewModel.accountNotFound.observe(viewLifecycleOwner) {
            // A dual-pane parent is told to show no account, which brings back its empty pane. A
            // search dual-pane parent removes the details. Only a fragment outside both parents
            // pops the back stack.
            when (val parent = parentFragment) {
                is AccountDualPaneFragment -> parent.viewModel.showAccountDetails(null)
                is AccountSearchDualPaneFragment -> parent.viewModel.removeAccountDetails()
                else -> findNavController().popBackStack()
            }
        }
        viewModel.navigation.observeWith(this)
    }

    private fun render(view: View, viewState: AccountDetailsViewState) {
        // Nothing is drawn until an overview is present, so the views keep whatever they last
        // showed.
        val overview = viewState.accountOverview.orNull() ?: return
        view.findViewById<TextView>(R.id.account_name).text = overview.account.name
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(overview.account.name.asStringProvider())
        view.findViewById<TextView>(R.id.account_balance).text =
            DecimalFormatUtil.getCurrencyFormatter().format(overview.account.balance)
        view.findViewById<TextView>(R.id.account_visible_for_days).apply {
            val text = overview.accountVisibleForDaysText()
            // Hidden whenever the overview yields no visibility text.
            isVisible = text != null
            this.text = text?.provideString(context)
        }
        view.findViewById<TextView>(R.id.full_service_payment).apply {
            val paymentState = overview.fullServicePaymentState()
            isVisible = paymentState != null
            if (paymentState != null) {
                // The due line and the amount line are joined by a newline, and trim removes outer
                // whitespace. For example, a due line "due" with an empty amount gives "due\n",
                // which is trimmed to "due".
                text = listOf(paymentState.nextPaymentDue, paymentState.nextPaymentAmountDue)
                    .joinToString("\n") { it.provideString(context) }.trim()
                setOnClickListener { viewModel.onFullServiceCreditCardPaymentClicked(paymentState.link) }
            }
        }
        val menu = view.findViewById<LinearLayout>(R.id.account_menu)
        // Cleared first because render runs on every overview emission. Without this, each
        // emission would append another full set of buttons.
        menu.removeAllViews()
        overview.buttonState().forEach { button ->
            menu.addView(
                TextView(requireContext()).apply {
                    text = button.title()
                    setOnClickListener { viewModel.onMenuButtonClicked(button) }
                },
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }

    /**
     * Every number state sets both the text and the click listener. The listener acts only when
     * the state is FailedToLoad.
     */
    private fun renderAccountNumber(numberView: TextView, state: DisplayAccountNumber) {
        numberView.text = when (state) {
            DisplayAccountNumber.Loading -> getString(R.string.account_loading)
            is DisplayAccountNumber.Loaded -> state.accountNumber.accountNumber
            DisplayAccountNumber.FailedToLoad -> getString(R.string.account_number_failed)
            // Falls back to the masked number taken from the current overview, or to an empty
            // string if no overview is loaded yet.
            DisplayAccountNumber.NotAvailable ->
                viewModel.accountViewState.value.accountOverview.orNull()?.account?.numbers?.maskAccountNumber().orEmpty()
        }
        numberView.setOnClickListener {
            if (state == DisplayAccountNumber.FailedToLoad) viewModel.onAccountNumberErrorClicked()
        }
    }

    /**
     * Institution link buttons and document buttons use their own titles, and every other type
     * maps to a fixed string resource. Because this when is an expression, a new Type case must be
     * handled here before the code compiles.
     */
    private fun AccountDetailsMenuButton.title(): String = when (this) {
        is AccountDetailsMenuButton.InstitutionLinkButton -> link.title
        is AccountDetailsMenuButton.InAppButton -> when (val buttonType = type) {
            Type.Transaction -> getString(R.string.account_menu_transactions)
            Type.Settings -> getString(R.string.account_menu_settings)
            Type.Transfer -> getString(R.string.account_menu_transfer)
            Type.Zelle -> getString(R.string.account_menu_send_money)
            Type.Deposit -> getString(R.string.account_menu_deposit)
            Type.ManageCards -> getString(R.string.account_menu_manage_cards)
            Type.ManageAlerts -> getString(R.string.account_menu_manage_alerts)
            Type.ManageAlertsAndProtections -> getString(R.string.account_menu_alerts_and_protections)
            Type.Rewards -> getString(R.string.account_rewards)
            Type.AskUsAboutThisAccount -> getString(R.string.account_menu_ask_us)
            is Type.Documents -> buttonType.title
        }
    }

    /**
     * The tag is ignored, so a click is handled the same way whichever dialog raised it.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogButtonClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    /**
     * These tags tell the confirmation dialog and the progress dialog apart, so they must stay
     * distinct.
     */
    private companion object {
        const val DIALOG_TAG = "account_details_dialog"
        const val PROGRESS_TAG = "account_details_progress"
    }
}

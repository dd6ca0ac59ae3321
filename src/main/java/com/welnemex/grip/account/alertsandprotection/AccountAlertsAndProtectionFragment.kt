/*
 * Shows one account's cards. The fragment receives its factory through its constructor, so it has
 * to be created by a FragmentFactory. The view model is created lazily from the arguments' account
 * id. Each view state sets the progress indicator, the card rows and the retry dialog. exitProcess
 * pops the screen, and a card event opens that card's alerts and protections.
 */
package com.welnemex.grip.account.alertsandprotection

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.paymentcard.navigation.PaymentCardDestinations
import com.welnemex.grip.R

/**
 * The cards of one account whose alerts and protections can be managed; a card opens its own.
 */
class AccountAlertsAndProtectionFragment(
    private val factory: AccountAlertsAndProtectionViewModel.Factory,
) : Fragment(R.layout.fragment_account_alerts_and_protection), ViewStateConfirmationDialogFragment.Callbacks {

    private val args by parcelableArgs<AlertDestinations.AccountAlertsAndProtections.Args>()
    /**
     * lazy gives one view model per fragment instance, created on first use from this fragment and
     * the account id.
     */
    private val viewModel by lazy { factory.create(this, AccountId(args.accountId)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is the controller's Callbacks, so card taps reach it directly. Each new
        // view gets a new controller.
        val controller = AccountAlertsAndProtectionController(viewModel)
        view.findViewById<RecyclerView>(R.id.account_cards_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = controller.adapter
        }
        val progress = view.findViewById<View>(R.id.account_cards_progress)
        // Bound to viewLifecycleOwner, so rendering stops when the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            progress.isVisible = state.isLoading
            controller.cardItems = state.cardItems
            renderConfirmationDialog(state.retryDialog, RETRY_TAG)
        }
        // The emitted value is ignored. Any emission pops this screen.
        viewModel.exitProcess.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        // The card id goes into the card screen's Args, converted to a bundle, and navigation uses
        // that destination's id.
        viewModel.navigateToCardAlertsAndProtections.observe(viewLifecycleOwner) { cardId ->
            findNavController().navigate(
                PaymentCardDestinations.CardAlertsAndProtections.id,
                PaymentCardDestinations.CardAlertsAndProtections.Args(cardId.id).toBundle(),
            )
        }
    }

    /**
     * Tags are ignored because this screen has only the retry dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    private companion object {
        const val RETRY_TAG = "account_alerts_and_protection_retry"
    }
}

/*
 * Renders the card management screen from the view model's single view state and sends each user
 * action back to it. The view model is built lazily from the navigation arguments. onViewCreated
 * binds the list and the configuration panel once; each later state emission picks whether
 * progress, the list or the configuration shows and refills the selected card's details. One-shot
 * view model events become toasts, back-stack pops or a move to the alerts & protections screen.
 * Dialog answers come back through the two callback interfaces; answers to a status dialog are
 * turned into a card status here before the view model hears of them.
 */
package com.welnemex.grip.cardmanagement

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.navigation.PaymentCardDestinations
import com.welnemex.grip.R
import com.welnemex.grip.cardmanagement.cardlist.CardListController
import com.welnemex.grip.fragment.dialog.CardOptionsDialogFragment
import com.welnemex.grip.fragment.dialog.CardOptionsDialogFragment.UpdateCardStrategy
import com.welnemex.grip.view.card.BaseCardOptionDialogView

/**
 * Card management of an account: its card list, then the chosen card's configuration (on/off,
 * alerts & protections, lost/stolen, reorder, activate). From the dashboard it opens on one card.
 */
class CardManagementDetailsFragment(
    private val factory: CardManagementDetailsViewModel.Factory,
) : Fragment(R.layout.fragment_card_management_details),
    ViewStateConfirmationDialogFragment.Callbacks,
    BaseCardOptionDialogView.Callbacks {

    /**
     * The card id in these arguments is optional, and whether it is there decides the entry point
     * below.
     */
    private val args by parcelableArgs<PaymentCardDestinations.CardDetails.Args>()
    /**
     * The view model is lazy, so the arguments and the factory are read on first use, after the
     * fragment is attached. The provider keys the view model to this fragment, so a recreated view
     * gets the same instance, and the factory's entry point only counts when the view model is
     * first created.
     */
    private val viewModel by lazy {
        val accountId = AccountId(args.accountId)
        // With a card id the dashboard opened one card: account 7 with card 3 gives
        // DashboardCard(7, 3). Without a card id, the entry is the whole account's list.
        val entryPoint = args.cardId?.let { EntryPoint.DashboardCard(accountId, CardId(it)) } ?: EntryPoint.AccountDetails(accountId)
        ViewModelProvider(this, factory.create(entryPoint))[CardManagementDetailsViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list controller gets the view model itself, so taps on list rows reach it without
        // passing through this fragment.
        val controller = CardListController(viewModel)
        view.findViewById<RecyclerView>(R.id.card_management_card_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = controller.adapter
        }
        // The views are looked up once and captured by the observer below, so each render only
        // sets their properties.
        val progress = view.findViewById<View>(R.id.card_management_progress)
        val list = view.findViewById<View>(R.id.card_management_card_list)
        val configuration = view.findViewById<View>(R.id.card_management_configuration)
        val name = view.findViewById<TextView>(R.id.card_management_card_name)
        val status = view.findViewById<TextView>(R.id.card_management_card_status)
        val accounts = view.findViewById<TextView>(R.id.card_management_card_accounts)
        val toggle = view.findViewById<SwitchCompat>(R.id.card_management_card_toggle)
        val alertsAndProtections = view.findViewById<View>(R.id.card_management_alerts_and_protections)
        val services = view.findViewById<View>(R.id.card_management_card_services)
        val rulesProgress = view.findViewById<View>(R.id.card_management_rules_progress)
        val retry = view.findViewById<View>(R.id.card_management_rules_retry)
        // These two listeners don't depend on the state, so they are set once instead of on every
        // render.
        alertsAndProtections.setOnClickListener { viewModel.onCardAlertsAndProtectionItemSelected() }
        retry.setOnClickListener { viewModel.onRetryMessageSelected() }

        // This runs for every emission while the view exists and redraws each shown property from
        // the new state, not from an earlier render.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            progress.isVisible = state.showCardDetailsLoading || state.step == Step.LOADING
            // Progress takes priority: while card details load or the step is still LOADING,
            // neither the list nor the configuration shows, whatever the step says.
            list.isVisible = !progress.isVisible && state.step == Step.LIST
            configuration.isVisible = !progress.isVisible && state.step == Step.CONFIGURATION
            // The whole card list is handed over on every emission, whether or not the step is
            // LIST.
            controller.cards = state.cards
            // This is only filled when a selected card is among the loaded cards; otherwise the
            // configuration views keep what they last showed.
            state.cardConfigurationViewState?.let { config ->
                val data = config.cardAccountData
                val card = data.card
                name.text = "${card.name} ${card.maskedPan}"
                status.text = card.display?.friendlyStatus.orEmpty()
                // joinToString uses its default ", " separator, so two accounts read "Checking,
                // Savings".
                accounts.text = data.accounts.joinToString { it.name }
                // The listener is removed before isChecked is set, so applying the state isn't
                // reported back as a toggle. It is then attached again, bound to this render's
                // card and type.
                toggle.setOnCheckedChangeListener(null)
                toggle.isVisible = card.display?.shouldDisplayToggle == true
                toggle.isChecked = card.display?.isCardToggleActive == true
                // The switch is disabled while this card's id is in the model's set of cards being
                // updated.
                toggle.isEnabled = !config.isUpdating
                toggle.setOnCheckedChangeListener { _, isChecked -> viewModel.onCardToggled(card.id, data.type, isChecked) }
                alertsAndProtections.isVisible = config.canManageAlertsAndProtections
                // The services are recomputed on every render, and the click listener captures
                // this render's list. An empty list hides the entry.
                val strategies = strategies(data)
                services.isVisible = strategies.isNotEmpty()
                services.setOnClickListener {
                    // The options dialog is shown as a child under its own tag. This fragment
                    // implements its callbacks in onCardServiceItemSelected.
                    CardOptionsDialogFragment.newInstance(strategies).show(childFragmentManager, SERVICES_TAG)
                }
                rulesProgress.isVisible = config.isLoadingCardRules
                // The retry message stays hidden while the rules load, even if showRetryMessage is
                // still true.
                retry.isVisible = config.showRetryMessage && !config.isLoadingCardRules
            }
            // Only the dialog's view state is drawn; the type half of the pair isn't needed to
            // show it.
            renderConfirmationDialog(state.confirmationDialog?.second, CONFIRMATION_TAG)
            // The status dialog is built here from the strategy and card, under a tag of its own
            // so that onDialogClicked can tell its answers from the others.
            renderConfirmationDialog(state.cardStatusDialog?.let { (strategy, data) -> statusDialog(strategy, data) }, STATUS_TAG)
            // Once this render has drawn the new step, the view model is told the slide is done.
            if (state.isSlideNavigationInProgress) viewModel.onSlideNavigationComplete()
        }
        // Both status events carry string resource ids, which toast shows.
        viewModel.errorUpdatingStatus.observe(viewLifecycleOwner) { toast(it) }
        viewModel.successUpdatingStatus.observe(viewLifecycleOwner) { toast(it) }
        // The screen is popped off the back stack only here, in exitProcessWithToast, or by
        // navigating away to the alerts screen.
        viewModel.exitProcess.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        viewModel.exitProcessWithToast.observe(viewLifecycleOwner) {
            toast(it)
            findNavController().popBackStack()
        }
        // Only the raw card id goes into the alerts & protections arguments.
        viewModel.navigateToCardAlertsAndProtections.observe(viewLifecycleOwner) { cardId ->
            findNavController().navigate(
                PaymentCardDestinations.CardAlertsAndProtections.id,
                PaymentCardDestinations.CardAlertsAndProtections.Args(cardId.id).toBundle(),
            )
        }
        // Back presses don't pop the screen themselves. They go to the view model, and the
        // callback goes away with the view's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { viewModel.onBackClicked() }
    }

    /** The card services the card offers now. */
    private fun strategies(data: CardAccountData): List<UpdateCardStrategy> {
        // The order is fixed: lost/stolen, then reorder, then activate. A card that can only be
        // reordered yields [REORDER], and one that allows nothing yields an empty list.
        val actions = data.card.availableCardActions
        return listOfNotNull(
            UpdateCardStrategy.LOST_OR_STOLEN.takeIf { actions.canReportLostStolen },
            UpdateCardStrategy.REORDER.takeIf { actions.canReorder },
            UpdateCardStrategy.ACTIVATE.takeIf { actions.canActivateNew },
        )
    }

    /** Asks before a card service changes the card's status; lost or stolen asks which. */
    private fun statusDialog(strategy: UpdateCardStrategy, data: CardAccountData) = ConfirmationDialogViewState(
        title = strategy.label.asStringProvider(),
        message = "${data.card.name} ${data.card.maskedPan}".asStringProvider(),
        positiveButton = (if (strategy == UpdateCardStrategy.LOST_OR_STOLEN) R.string.card_status_lost else R.string.card_status_confirm)
            .asStringProvider(),
        neutralButton = R.string.card_status_stolen.asStringProvider().takeIf { strategy == UpdateCardStrategy.LOST_OR_STOLEN },
        negativeButton = R.string.cancel.asStringProvider(),
    )

    /**
     * The message is a string resource id, not text.
     */
    private fun toast(message: Int) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /**
     * The chosen card service goes to the view model unchanged.
     */
    override fun onCardServiceItemSelected(updateCardStrategy: UpdateCardStrategy) =
        viewModel.onCardServiceItemSelected(updateCardStrategy)

    /**
     * Answers from any dialog except the status one go straight to the view model with their tag.
     * Answers from the status dialog become a card status below.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        if (tag != STATUS_TAG) return viewModel.onDialogClicked(type, tag)
        // The strategy and card come from the current state. If the state holds no status dialog,
        // the answer is dropped.
        val (strategy, data) = viewModel.viewState.value.cardStatusDialog ?: return
        // Negative cancels and sets no status. Neutral is only offered for lost or stolen, so it
        // means STOLEN. For LOST_OR_STOLEN the positive button is labelled lost, so positive there
        // gives LOST.
        val status = when (type) {
            DialogButton.NEGATIVE -> return viewModel.onStatusChangeCancelled()
            DialogButton.NEUTRAL -> CardStatus.STOLEN
            DialogButton.POSITIVE -> when (strategy) {
                UpdateCardStrategy.LOST, UpdateCardStrategy.LOST_OR_STOLEN -> CardStatus.LOST
                UpdateCardStrategy.STOLEN -> CardStatus.STOLEN
                UpdateCardStrategy.REORDER -> CardStatus.REORDERED
                UpdateCardStrategy.ACTIVATE -> CardStatus.ACTIVATE
            }
        }
        // The type comes from the card captured when the dialog was asked, not from whatever card
        // is selected now.
        viewModel.onCardStatusRequested(data.type, status)
    }

    override fun onDialogCancelled(tag: String?) {
        // A dismissed question is answered no, so that it is not asked again on the next render.
        if (tag == STATUS_TAG) viewModel.onStatusChangeCancelled() else viewModel.onDialogClicked(DialogButton.NEGATIVE, tag)
    }

    /**
     * The three tags differ, so the three dialogs are drawn and routed apart.
     */
    private companion object {
        const val CONFIRMATION_TAG = "card_management_confirmation"
        const val STATUS_TAG = "card_management_status"
        const val SERVICES_TAG = "card_management_services"
    }
}

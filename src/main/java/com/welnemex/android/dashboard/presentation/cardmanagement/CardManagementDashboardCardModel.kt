/*
 * Renders the card management dashboard card. bind draws the shared frame through bindFrame, then
 * hands a fresh CardsController to showList. The controller yields either one empty model or one
 * CardRowModel per card, and a row is marked updating when its card id is in cardsBeingUpdated.
 * Toggles and taps go out only through the listeners given to the model; nothing here changes the
 * view state.
 */
package com.welnemex.android.dashboard.presentation.cardmanagement

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardEmptyModel
import com.welnemex.android.dashboard.presentation.DashboardCardHolder
import com.welnemex.android.dashboard.presentation.DashboardCardModel
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.sync.model.SyncStatus

/**
 * The debit and credit cards with an on/off switch each; a card being updated shows its switch
 * disabled. [invalidateTimestamp] changes when the switches must be drawn again from the state.
 */
data class CardManagementDashboardCardModel(
    val syncStatus: SyncStatus,
    val viewState: DashboardCardViewState.CardManagement,
    val invalidateTimestamp: Long,
    val cardClickListener: (AccountId, CardId) -> Unit,
    val travelNoticesClickListener: () -> Unit,
    val menuClickListener: (DashboardCardViewState) -> Unit,
    val toggleClickListener: (CardId, CardType, Boolean) -> Unit,
) : DashboardCardModel() {
    override fun bind(holder: DashboardCardHolder) = with(holder) {
        bindFrame(viewState, syncStatus, menuClickListener)
        // A new controller is built on every bind from the current view state.
        showList(CardsController(viewState, cardClickListener, toggleClickListener))
        // The travel notices action is added only when travel notices are enabled.
        if (viewState.travelNoticesEnabled) {
            secondaryAction.showAction(R.string.dashboard_travel_notices, travelNoticesClickListener)
        }
    }

    private class CardsController(
        private val viewState: DashboardCardViewState.CardManagement,
        private val cardClickListener: (AccountId, CardId) -> Unit,
        private val toggleClickListener: (CardId, CardType, Boolean) -> Unit,
    ) : RecyclerController() {
        override fun createModels(): List<RecyclerModel<*>> =
            if (viewState.cards.isEmpty()) {
                // With no cards, the list holds a single empty-state row with a fixed id.
                listOf(DashboardCardEmptyModel(R.drawable.icon_credit_card_24, R.string.dashboard_no_cards).id("EMPTY"))
            } else {
                // Row ids are the card ids, so each card keeps its own row.
                viewState.cards.map { card ->
                    CardRowModel(card, card.id in viewState.cardsBeingUpdated, cardClickListener, toggleClickListener)
                        .id(card.id.id)
                }
            }
    }
}

private data class CardRowModel(
    val card: Card,
    val isUpdating: Boolean,
    val cardClickListener: (AccountId, CardId) -> Unit,
    val toggleClickListener: (CardId, CardType, Boolean) -> Unit,
) : RecyclerModel<CardRowModel.Holder>() {
    override fun getDefaultLayout(): Int = R.layout.row_dashboard_payment_card

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.name.text = card.name
        holder.number.text = card.maskedPan
        val display = card.display
        val isActive = display?.isCardToggleActive ?: false
        // The listener is removed before isChecked is set, so restoring the bound state on a
        // recycled switch does not fire toggleClickListener.
        holder.toggle.setOnCheckedChangeListener(null)
        // A card with no display info gets a hidden, unchecked switch.
        holder.toggle.isVisible = display?.shouldDisplayToggle ?: false
        holder.toggle.isChecked = isActive
        // The switch is disabled while the card is among those being updated, so the user cannot
        // toggle it again meanwhile.
        holder.toggle.isEnabled = !isUpdating
        // The third argument is the active state the row was bound with, not the switch's new
        // position.
        holder.toggle.setOnCheckedChangeListener { _, _ -> toggleClickListener(card.id, card.cardType(), isActive) }
        holder.view.setOnSingleClickListener { cardClickListener(card.accountId(), card.id) }
    }

    class Holder : RecyclerHolder() {
        lateinit var view: View
        lateinit var name: TextView
        lateinit var number: TextView
        lateinit var toggle: SwitchCompat

        override fun bindView(itemView: View) {
            view = itemView
            name = itemView.findViewById(R.id.dashboard_payment_card_name)
            number = itemView.findViewById(R.id.dashboard_payment_card_number)
            toggle = itemView.findViewById(R.id.dashboard_payment_card_toggle)
        }
    }
}

/**
 * Each Card subclass maps to a CardType built from a fixed label; the when is exhaustive over the
 * sealed Card type.
 */
private fun Card.cardType(): CardType = when (this) {
    is Card.DebitCard -> CardType("Debit")
    is Card.CreditCard -> CardType("Credit")
}

/** The account a card's details open under: a debit card's first account. */
private fun Card.accountId(): AccountId = when (this) {
    is Card.DebitCard -> accountIds.first()
    is Card.CreditCard -> accountId
}

/*
 * Builds the list of an account's cards, one row per card. The rows are rebuilt from cardItems,
 * which is declared through RebuildProperty. Each row shows the card's name, its masked number and
 * the names of its accounts. A tap passes the card id to Callbacks.
 */
package com.welnemex.grip.account.alertsandprotection

import android.view.View
import android.widget.TextView
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.paymentcard.model.CardId

/**
 * The account's cards, one row each; a row opens that card's alerts and protections.
 */
class AccountAlertsAndProtectionController(private val callbacks: Callbacks) : RecyclerController() {

    interface Callbacks {
        fun onCardSelected(cardId: CardId)
        fun onRetryClicked()
    }

    var cardItems by RebuildProperty<List<AccountCardItem>>(emptyList())

    /**
     * Each row's id is its card id, so a row keeps its identity when the list is rebuilt.
     */
    override fun createModels(): List<RecyclerModel<*>> =
        cardItems.map { CardRowModel(it, callbacks).id(it.cardId.id) }

    /**
     * As a data class, two row models are equal when their item and callbacks are equal.
     */
    private data class CardRowModel(
        private val item: AccountCardItem,
        private val callbacks: Callbacks,
    ) : RecyclerModel<CardRowModel.Holder>() {
        override fun getDefaultLayout() = android.R.layout.simple_list_item_2

        override fun createNewHolder() = Holder()

        override fun bind(holder: Holder) {
            // The name and the masked number, joined by one space.
            holder.title.text = "${item.name} ${item.maskedPan}"
            // joinToString uses ", ", so ["Checking", "Savings"] becomes "Checking, Savings". No
            // accounts gives an empty subtitle.
            holder.subtitle.text = item.accountNames.joinToString()
            holder.itemView.setOnClickListener { callbacks.onCardSelected(item.cardId) }
        }

        class Holder : RecyclerHolder() {
            lateinit var itemView: View
            lateinit var title: TextView
            lateinit var subtitle: TextView

            /**
             * The views are looked up once per holder, using the platform ids of
             * simple_list_item_2.
             */
            override fun bindView(itemView: View) {
                this.itemView = itemView
                title = itemView.findViewById(android.R.id.text1)
                subtitle = itemView.findViewById(android.R.id.text2)
            }
        }
    }
}

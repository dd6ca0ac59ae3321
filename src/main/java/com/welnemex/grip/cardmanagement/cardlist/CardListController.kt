/*
 * Shows an account's cards as a list, one row for each entry in cards. Each row model takes the
 * card and the callbacks, and the card's id value becomes the row id. bind fills the two text
 * views of the platform's two-line list item, and a click on the row hands the card's id to the
 * callbacks.
 */
package com.welnemex.grip.cardmanagement.cardlist

import android.view.View
import android.widget.TextView
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.grip.cardmanagement.CardAccountData

/**
 * The list of an account's cards; a tapped card goes to [Callbacks.onCardSelected].
 */
class CardListController(private val callbacks: Callbacks) : RecyclerController() {
    interface Callbacks {
        fun onCardSelected(cardId: CardId)
    }

    /**
     * Starts empty, so the list shows no rows until cards are assigned.
     */
    var cards by RebuildProperty<List<CardAccountData>>(emptyList())

    /**
     * The card's id value becomes the row id, so a card keeps the same row identity when the list
     * is built again.
     */
    override fun createModels(): List<RecyclerModel<*>> = cards.map { CardRowModel(it, callbacks).id(it.id.id) }

    private data class CardRowModel(
        private val card: CardAccountData,
        private val callbacks: Callbacks,
    ) : RecyclerModel<CardRowModel.Holder>() {
        /**
         * The platform's two-line item, whose text1 and text2 are the views the holder looks up.
         */
        override fun getDefaultLayout() = android.R.layout.simple_list_item_2

        override fun createNewHolder() = Holder()

        override fun bind(holder: Holder) {
            // The name and the masked number are joined by a single space.
            holder.title.text = "${card.card.name} ${card.card.maskedPan}"
            // The subtitle is empty when the card has no display data or no friendly status.
            holder.subtitle.text = card.card.display?.friendlyStatus.orEmpty()
            // The listener is set again on every bind, so a reused row always reports the card it
            // currently shows.
            holder.itemView.setOnClickListener { callbacks.onCardSelected(card.id) }
        }

        /**
         * The fields are filled only in bindView, so reading them before bindView has run throws
         * UninitializedPropertyAccessException.
         */
        class Holder : RecyclerHolder() {
            lateinit var itemView: View
            lateinit var title: TextView
            lateinit var subtitle: TextView

            override fun bindView(itemView: View) {
                this.itemView = itemView
                title = itemView.findViewById(android.R.id.text1)
                subtitle = itemView.findViewById(android.R.id.text2)
            }
        }
    }
}

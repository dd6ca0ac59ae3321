/*
 * Binds one row of a recycler list of future payments: the model holds date and amount text
 * providers, first and last position flags, a theme color attribute and a click callback, and
 * writes them onto the views its inner holder looks up. The holder's bindView must run before
 * bind, because bind reads the lateinit view fields. bind fills the text, shapes the card section
 * from the position flags, shows or hides the divider and attaches a click that reports
 * futurePaymentId. unbind detaches that click again.
 */
package com.welnemex.android.payment.presentation.paymentdetails

import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.widget.CardBackground
import com.welnemex.android.common.ui.widget.CardSectionView
import com.welnemex.android.payment.R
import com.welnemex.android.payment.model.FuturePaymentId

data class RecurringPaymentFuturePaymentItemModel(
    val futurePaymentId: FuturePaymentId,
    val date: StringProvider,
    val amount: StringProvider,
    val isFirstItem: Boolean,
    val isLastItem: Boolean,
    @AttrRes val textColor: Int,
    val clickListener: (FuturePaymentId) -> Unit,
) : RecyclerModel<RecurringPaymentFuturePaymentItemModel.RecurringPaymentFuturePaymentItemViewHolder>() {

    override fun getDefaultLayout(): Int = R.layout.view_recurring_payment_future_payment_item

    override fun createNewHolder(): RecurringPaymentFuturePaymentItemViewHolder = RecurringPaymentFuturePaymentItemViewHolder()

    override fun bind(holder: RecurringPaymentFuturePaymentItemViewHolder) {
        super.bind(holder)
        holder.date.text = date.provideString(holder.date.context)
        // textColor is an attribute id, not a color, so it is resolved through the view's context
        // into a concrete color int.
        holder.date.setTextColor(holder.date.context.getColorIntFromAttr(textColor))
        holder.amount.text = amount.provideString(holder.amount.context)
        holder.amount.setTextColor(holder.amount.context.getColorIntFromAttr(textColor))
        holder.cardSection.setElevatedSection(
            when {
                // This case must come first: a list with one item has both flags true and would
                // otherwise match TOP.
                isFirstItem && isLastItem -> CardBackground.Section.ALL_SIDES
                isFirstItem -> CardBackground.Section.TOP
                isLastItem -> CardBackground.Section.BOTTOM
                else -> CardBackground.Section.MIDDLE
            }
        )
        // Only rows after the first show a divider.
        holder.divider.visibility = if (isFirstItem) View.GONE else View.VISIBLE
        // The callback receives this model's payment id rather than an adapter position.
        holder.itemView.setOnClickListener { clickListener(futurePaymentId) }
    }

    override fun unbind(holder: RecurringPaymentFuturePaymentItemViewHolder) {
        super.unbind(holder)
        // Clearing the listener keeps a recycled view from still calling this model's callback.
        holder.itemView.setOnClickListener(null)
    }

    inner class RecurringPaymentFuturePaymentItemViewHolder : RecyclerHolder() {
        lateinit var itemView: View
        lateinit var cardSection: CardSectionView
        lateinit var date: TextView
        lateinit var amount: TextView
        lateinit var divider: View

        override fun bindView(itemView: View) {
            this.itemView = itemView
            cardSection = itemView.findViewById(R.id.card_section)
            date = itemView.findViewById(R.id.date)
            amount = itemView.findViewById(R.id.amount)
            divider = itemView.findViewById(R.id.divider)
        }
    }
}

/*
 * Feeds a recycler list for the payments landing screen, showing either payee rows or payment
 * rows, never both at once. setLists stores the mode and both lists, then asks for a rebuild.
 * createModels then maps the chosen list to row models keyed by a kind prefix and the item's id.
 * Both row kinds share one layout and one holder type, so each bind sets every visibility it
 * relies on instead of assuming a fresh view. Taps hand the payee or payment id to the callbacks
 * given at construction.
 */
package com.welnemex.android.payment.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setThemedIcon
import com.welnemex.android.common.ui.setThemedText
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.R
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.presentation.payeelist.DisplayPayee
import com.welnemex.android.payment.presentation.payeelist.DisplayPayment
import com.welnemex.android.payment.presentation.payeelist.accountNumber
import com.welnemex.android.payment.presentation.payeelist.datePaidInfo
import com.welnemex.android.payment.presentation.payeelist.displayName
import com.welnemex.android.payment.presentation.payeelist.icon
import com.welnemex.android.payment.presentation.payeelist.lastPaidInfo
import com.welnemex.android.payment.presentation.payeelist.status

/** The rows of the landing's tab: payees, or payments. */
class PaymentsLandingController(
    private val context: Context,
    private val onPayeeClicked: (PayeeId) -> Unit,
    private val onPaymentClicked: (PaymentId) -> Unit,
) : RecyclerController() {
    /**
     * Starts in payee mode with empty lists, so nothing is shown before the first setLists.
     */
    private var payeesOnly = true
    private var payees: List<DisplayPayee> = emptyList()
    private var payments: List<DisplayPayment> = emptyList()

    /**
     * All three values are replaced together before a single rebuild, so createModels never pairs
     * a new mode with old lists. The list for the inactive mode is kept but not shown.
     */
    fun setLists(payeesOnly: Boolean, payees: List<DisplayPayee>, payments: List<DisplayPayment>) {
        this.payeesOnly = payeesOnly
        this.payees = payees
        this.payments = payments
        requestModelBuild()
    }

    /**
     * Each id combines a kind prefix with the entity id, so a payee and a payment with the same id
     * value stay distinct.
     */
    override fun createModels(): List<RecyclerModel<*>> =
        if (payeesOnly) payees.map { PayeeRow(it).apply { id("payee", it.payee.id.id) } }
        else payments.map { PaymentRow(it).apply { id("payment", it.payment.id.id) } }

    private inner class PayeeRow(private val payee: DisplayPayee) : RecyclerModel<RowHolder>() {
        override fun getDefaultLayout(): Int = R.layout.row_payments_landing
        override fun createNewHolder() = RowHolder()

        override fun bind(holder: RowHolder) {
            super.bind(holder)
            // Set back to visible because the holder may last have shown a payment row with a
            // hidden icon.
            holder.icon.visibility = View.VISIBLE
            holder.icon.setImageResource(payee.icon())
            holder.title.setThemedText(payee.displayName())
            holder.subtitle.text = payee.accountNumber()
            val lastPaid = payee.lastPaidInfo(context)
            // Hidden when there is no last-paid info, and the text is written only for a non-null
            // value.
            holder.detail.visibility = if (lastPaid == null) View.GONE else View.VISIBLE
            lastPaid?.let(holder.detail::setThemedText)
            holder.itemView.setOnClickListener { onPayeeClicked(payee.payee.id) }
        }
    }

    private inner class PaymentRow(private val payment: DisplayPayment) : RecyclerModel<RowHolder>() {
        override fun getDefaultLayout(): Int = R.layout.row_payments_landing
        override fun createNewHolder() = RowHolder()

        override fun bind(holder: RowHolder) {
            super.bind(holder)
            val icon = payment.icon()
            // When there is no icon, INVISIBLE keeps the icon's space, unlike GONE.
            holder.icon.visibility = if (icon == null) View.INVISIBLE else View.VISIBLE
            icon?.let(holder.icon::setThemedIcon)
            holder.title.setThemedText(payment.displayName())
            // Shows the amount in the shared currency format, followed by the status text resolved
            // for this context.
            holder.subtitle.text = context.getString(
                R.string.payment_amount_and_status,
                DecimalFormatUtil.getCurrencyFormatter().format(payment.payment.amount),
                payment.status().string.provideString(context),
            )
            // Set back to visible because a reused holder may come from a payee row that hid it.
            holder.detail.visibility = View.VISIBLE
            holder.detail.setThemedText(payment.datePaidInfo(context))
            holder.itemView.setOnClickListener { onPaymentClicked(payment.payment.id) }
        }
    }

    /**
     * Caches the row's views once in bindView. The fields are lateinit, so reading one before
     * bindView has run throws.
     */
    class RowHolder : RecyclerHolder() {
        lateinit var itemView: View
        lateinit var icon: ImageView
        lateinit var title: TextView
        lateinit var subtitle: TextView
        lateinit var detail: TextView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            icon = itemView.findViewById(R.id.row_icon)
            title = itemView.findViewById(R.id.row_title)
            subtitle = itemView.findViewById(R.id.row_subtitle)
            detail = itemView.findViewById(R.id.row_detail)
        }
    }
}

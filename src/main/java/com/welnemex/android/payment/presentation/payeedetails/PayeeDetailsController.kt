/*
 * Builds the rows of the payee details list from two inputs the screen sets separately: the payee
 * and its payments. Each setter stores its value and asks for a rebuild. createModels returns
 * nothing until a payee is set, then a header row followed by one row per payment. Taps are only
 * forwarded to the lambdas: payment rows pass their id, and the header's phone number asks
 * onPhoneNumberClicked for a number and hands any non-null result to callPhoneNumber.
 */
package com.welnemex.android.payment.presentation.payeedetails

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setThemedIcon
import com.welnemex.android.common.ui.setThemedText
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payment.R
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.presentation.payeelist.DisplayPayee
import com.welnemex.android.payment.presentation.payeelist.DisplayPayment
import com.welnemex.android.payment.presentation.payeelist.accountNumber
import com.welnemex.android.payment.presentation.payeelist.datePaidInfo
import com.welnemex.android.payment.presentation.payeelist.icon
import com.welnemex.android.payment.presentation.payeelist.status

/**
 * The payee details list: a header with the payee, its number to call and the schedule button,
 * then the payee's payments.
 */
class PayeeDetailsController(
    private val context: Context,
    private val onPaymentClicked: (PaymentId) -> Unit,
    private val onSchedulePaymentClicked: () -> Unit,
    private val onPhoneNumberClicked: () -> String?,
    private val callPhoneNumber: (String) -> Unit,
) : RecyclerController() {
    /**
     * While this is null no rows are built, even if payments are present.
     */
    private var payee: Payee? = null
    private var payments: List<DisplayPayment> = emptyList()

    fun setPayee(payee: Payee?) {
        this.payee = payee
        requestModelBuild()
    }

    fun setPayments(payments: List<DisplayPayment>?) {
        // A null list is stored as empty, so the header still shows with no payment rows.
        this.payments = payments.orEmpty()
        requestModelBuild()
    }

    override fun createModels(): List<RecyclerModel<*>> {
        val payee = payee ?: return emptyList()
        // Each row's id pairs a kind string with the payee or payment id.
        val header = HeaderModel(payee).apply { id("header", payee.id.id) }
        return listOf(header) + payments.map { PaymentModel(it).apply { id("payment", it.payment.id.id) } }
    }

    private inner class HeaderModel(private val payee: Payee) : RecyclerModel<HeaderHolder>() {
        override fun getDefaultLayout(): Int = R.layout.row_payee_details_header
        override fun createNewHolder() = HeaderHolder()

        override fun bind(holder: HeaderHolder) {
            super.bind(holder)
            holder.name.text = payee.nickname
            // A temporary DisplayPayee with no payment, date model or recurrence is built only to
            // call its accountNumber extension.
            val accountNumber = DisplayPayee(payee, null, null, false).accountNumber()
            holder.accountNumber.text = accountNumber
            // Only a null result hides the row; an empty string would still show it.
            holder.accountNumber.visibility = if (accountNumber == null) View.GONE else View.VISIBLE
            holder.phoneNumber.text = payee.phoneNumber
            // The number row is hidden when the number is blank as well as when it is null.
            holder.phoneNumber.visibility = if (payee.phoneNumber.isNullOrBlank()) View.GONE else View.VISIBLE
            // The number is requested when the row is tapped, not taken from the bound payee, and
            // callPhoneNumber runs only if it is non-null.
            holder.phoneNumber.setOnClickListener { onPhoneNumberClicked()?.let(callPhoneNumber) }
            // For a payee that is not activated, the button stays visible but is disabled.
            holder.schedulePayment.isEnabled = payee.isActivated
            holder.schedulePayment.setOnClickListener { onSchedulePaymentClicked() }
        }
    }

    private inner class PaymentModel(private val payment: DisplayPayment) : RecyclerModel<PaymentHolder>() {
        override fun getDefaultLayout(): Int = R.layout.row_payee_payment
        override fun createNewHolder() = PaymentHolder()

        override fun bind(holder: PaymentHolder) {
            super.bind(holder)
            holder.amount.text = DecimalFormatUtil.getCurrencyFormatter().format(payment.payment.amount)
            holder.date.setThemedText(payment.datePaidInfo(context))
            holder.status.setThemedText(payment.status())
            val icon = payment.icon()
            // With no status icon the view is hidden and setThemedIcon is skipped. A recycled
            // holder may keep its old drawable, but it is not visible.
            holder.icon.visibility = if (icon == null) View.GONE else View.VISIBLE
            icon?.let(holder.icon::setThemedIcon)
            holder.itemView.setOnClickListener { onPaymentClicked(payment.payment.id) }
        }
    }

    /**
     * Finds the header's views when a holder is bound to its row. The fields are lateinit, so
     * reading one before bindView throws.
     */
    class HeaderHolder : RecyclerHolder() {
        lateinit var name: TextView
        lateinit var accountNumber: TextView
        lateinit var phoneNumber: TextView
        lateinit var schedulePayment: Button

        override fun bindView(itemView: View) {
            name = itemView.findViewById(R.id.payee_name)
            accountNumber = itemView.findViewById(R.id.payee_account_number)
            phoneNumber = itemView.findViewById(R.id.payee_phone_number)
            schedulePayment = itemView.findViewById(R.id.schedule_payment)
        }
    }

    class PaymentHolder : RecyclerHolder() {
        /**
         * Keeps the row view itself so PaymentModel can put the click listener on the whole row.
         */
        lateinit var itemView: View
        lateinit var amount: TextView
        lateinit var date: TextView
        lateinit var status: TextView
        lateinit var icon: ImageView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            amount = itemView.findViewById(R.id.amount)
            date = itemView.findViewById(R.id.date)
            status = itemView.findViewById(R.id.payment_status)
            icon = itemView.findViewById(R.id.payment_status_icon)
        }
    }
}

package com.welnemex.grip.payment

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.payee.navigation.PayeeDestinations
import com.welnemex.android.payee.navigation.payeeCreationNavigation
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.grip.payment.process.PaymentProcessFragment

/**
 * The bill-pay destinations the payments graph goes on to: the payment process, adding a payee and
 * editing one (with the step-up the settings graph holds). The app adds them beside the payments graph.
 */
fun NavGraphBuilder.billPayNavigation() {
    fragment<PaymentProcessFragment>(Payments.PaymentProcess.id) {
        defaultAction(Payments.PaymentProcess.toPayeeCreation, PayeeDestinations.CreatePayeeProcess.id)
    }
    payeeCreationNavigation()
    fragment<EditPayeeFragment>(PayeeDestinations.EditPayee.id) {
        defaultAction(PayeeDestinations.EditPayee.toHighRiskAuthorization, SettingsDestinations.HighRiskAuthorization.id)
    }
}

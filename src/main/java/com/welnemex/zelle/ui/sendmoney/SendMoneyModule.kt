package com.welnemex.zelle.ui.sendmoney

import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.payment.model.Payment
import com.welnemex.zelle.ui.recipient.selectrecipient.RecipientFlowState
import java.math.BigDecimal
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * What the steps of one payment share: the recipient (preset, or chosen in the flow), the account
 * it is paid from when one is preset, the amount once entered, and the payment once sent.
 */
class SendMoneyFlowState(
    override var contact: Contact?,
    val accountId: AccountId?,
) : RecipientFlowState {
    override val enterAmountArgs get() = ZelleDestinations.MainFlow.SendMoneyFlow.EnterAmount.Args

    var amount: BigDecimal? = null
    var sentPayment: Payment? = null
}

/** The send-money flow's shared state, one per flow. */
fun sendMoneyModule(contact: Contact?, accountId: AccountId?) = Kodein.Module(allowSilentOverride = false) {
    bind<SendMoneyFlowState>() with singleton { SendMoneyFlowState(contact, accountId) }
    bind<RecipientFlowState>() with singleton { instance<SendMoneyFlowState>() }
}

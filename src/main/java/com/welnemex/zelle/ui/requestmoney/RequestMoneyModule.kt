package com.welnemex.zelle.ui.requestmoney

import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.request.model.Request
import com.welnemex.zelle.ui.recipient.selectrecipient.RecipientFlowState
import java.math.BigDecimal
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * What the steps of one money request share: the recipient (preset, or chosen in the flow), the
 * account it starts from, the amount once entered, and the request once sent.
 */
class RequestMoneyFlowState(
    override var contact: Contact?,
    val accountId: AccountId?,
) : RecipientFlowState {
    override val enterAmountArgs get() = ZelleDestinations.MainFlow.RequestMoneyFlow.EnterAmount.Args

    var amount: BigDecimal? = null
    var sentRequest: Request? = null
}

/** The request-money flow's shared state, one per flow. */
fun requestMoneyModule(contact: Contact?, accountId: AccountId?) = Kodein.Module(allowSilentOverride = false) {
    bind<RequestMoneyFlowState>() with singleton { RequestMoneyFlowState(contact, accountId) }
    bind<RecipientFlowState>() with singleton { instance<RequestMoneyFlowState>() }
}

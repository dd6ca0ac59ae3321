package com.welnemex.zelle.ui.acceptrequest

import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.request.model.Request
import com.welnemex.zelle.core.request.model.RequestId
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

/**
 * What the steps of accepting one request share: the request and its requestor as a contact once
 * loaded, and the payment's confirmation id once paid.
 */
class AcceptRequestFlowState(val requestId: RequestId) {
    var request: Request? = null
    var contact: Contact? = null
    var confirmationId: PaymentId? = null
}

/** The accept-request flow's shared state, one per flow. */
fun acceptRequestModule(requestId: RequestId) = Kodein.Module(allowSilentOverride = false) {
    bind<AcceptRequestFlowState>() with singleton { AcceptRequestFlowState(requestId) }
}

/*
 * Runs the activity, payment and request use cases against Retrofit services from a
 * ZelleStubSession and checks their typed results. Each test builds its use cases over the
 * session's retrofit and user id storage, and the session is closed after each test. The tests
 * rely on this seeded data: payment zp-1 is pending, request zr-1 was sent by the user, zr-2 was
 * received by the user, and zp-404 does not exist. Failures come back as result values: Error for
 * refused or missing items, HandledError once the JWT is cleared.
 */
package com.welnemex.zelle

import com.welnemex.zelle.core.activity.domain.CancelPaymentUseCase
import com.welnemex.zelle.core.activity.domain.CancelRequestUseCase
import com.welnemex.zelle.core.activity.domain.GetActivityDetailUseCase
import com.welnemex.zelle.core.activity.domain.GetActivityUseCase
import com.welnemex.zelle.core.activity.domain.RejectRequestUseCase
import com.welnemex.zelle.core.activity.model.ActivityDetail_PaymentDetail
import com.welnemex.zelle.core.activity.model.ActivityDetail_RequestDetail
import com.welnemex.zelle.core.activity.model.asActivityId
import com.welnemex.zelle.core.activity.network.GetActivityResult
import com.welnemex.zelle.core.activity.network.ZelleActivityService
import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.payment.model.PaymentParty
import com.welnemex.zelle.core.payment.model.PaymentStatus
import com.welnemex.zelle.core.payment.network.CancelPaymentResult
import com.welnemex.zelle.core.payment.network.ZellePaymentsService
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.core.request.model.RequestStatus
import com.welnemex.zelle.core.request.network.CancelRequestResult
import com.welnemex.zelle.core.request.network.RejectRequestResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric like the screen tests: the HTTP client must not set up TLS outside the sandbox first.
@RunWith(RobolectricTestRunner::class)
class ZelleActivityTest {
    private val zelle = ZelleStubSession()
    private val payments = ZellePaymentsService(zelle.retrofit)
    private val requests = ZelleRequestsService(zelle.retrofit)
    /**
     * Reads one payment or request by activity id; both services are passed so it can fetch either
     * kind.
     */
    private val getDetail = GetActivityDetailUseCase(zelle.userIdStorage, payments, requests)

    @After
    fun tearDown() = zelle.close()

    @Test
    fun overviewListsPaymentsAndRequests() = runBlocking {
        // run takes Unit since the list needs no argument; the cast fails the test unless the
        // result is a Success.
        val result = GetActivityUseCase(ZelleActivityService(zelle.retrofit), zelle.userIdStorage).run(Unit) as GetActivityResult.Success
        // Payments come back pending first, then the successful one, in which the user is the
        // recipient.
        assertEquals(listOf(PaymentStatus.PENDING, PaymentStatus.SUCCESS), result.payments.map { it.payment.paymentStatus })
        assertEquals(PaymentParty.RECIPIENT, result.payments[1].party)
        // BigDecimal equals also compares scale, so the amount must come back as 15.50 and not as
        // 15.5.
        assertEquals(BigDecimal("15.50"), result.requests[0].request.amount)
    }

    @Test
    fun cancellingAPendingPaymentTwice() = runBlocking {
        val id = PaymentId("zp-1")
        // The first cancel of the pending payment succeeds.
        val cancelled = CancelPaymentUseCase(payments, zelle.userIdStorage).run(id) as CancelPaymentResult.Success
        assertEquals(PaymentStatus.CANCELED, cancelled.payment.paymentStatus)
        val detail = (getDetail.run(id.asActivityId()) as GetActivityDetailUseCase.Result.Success).activityDetail as ActivityDetail_PaymentDetail
        // The history lists the newest status first: CANCELED, then the PENDING it came from.
        assertEquals(listOf(PaymentStatus.CANCELED, PaymentStatus.PENDING), detail.value.history.map { it.status })
        // A second cancel finds the payment no longer pending and returns PaymentNotPending, not
        // an error.
        assertEquals(CancelPaymentResult.PaymentNotPending, CancelPaymentUseCase(payments, zelle.userIdStorage).run(id))
    }

    @Test
    fun cancelOwnRequestAndDeclineReceivedOne() = runBlocking {
        val cancelled = CancelRequestUseCase(requests, zelle.userIdStorage).run(RequestId("zr-1")) as CancelRequestResult.Success
        assertEquals(RequestStatus.CANCELED, cancelled.request.requestStatus)
        // The user received zr-2, so declining it is allowed and leaves it REJECTED.
        val declined = RejectRequestUseCase(requests, zelle.userIdStorage).run(RequestId("zr-2")) as RejectRequestResult.Success
        assertEquals(RequestStatus.REJECTED, declined.request.requestStatus)
        val detail = (getDetail.run(RequestId("zr-2").asActivityId()) as GetActivityDetailUseCase.Result.Success).activityDetail
        assertEquals(RequestStatus.REJECTED, (detail as ActivityDetail_RequestDetail).value.request.requestStatus)
    }

    @Test
    fun onlyTheRightSideMayCancelOrDecline() = runBlocking {
        // The user received zr-2, so he can't withdraw it; he sent zr-1, so he can't decline it.
        assertEquals(CancelRequestResult.Error, CancelRequestUseCase(requests, zelle.userIdStorage).run(RequestId("zr-2")))
        assertEquals(RejectRequestResult.Error, RejectRequestUseCase(requests, zelle.userIdStorage).run(RequestId("zr-1")))
        // An unknown payment id gives a plain Error.
        assertEquals(GetActivityDetailUseCase.Result.Error, getDetail.run(PaymentId("zp-404").asActivityId()))
    }

    @Test
    fun signedOutCallsAreHandledErrors() = runBlocking {
        // Clearing the JWT signs the session out; calls then end as HandledError, not as Error or
        // an exception.
        zelle.session.tokens.jwt = null
        assertEquals(GetActivityDetailUseCase.Result.HandledError, getDetail.run(PaymentId("zp-1").asActivityId()))
        assertTrue(GetActivityUseCase(ZelleActivityService(zelle.retrofit), zelle.userIdStorage).run(Unit) is GetActivityResult.HandledError)
    }
}

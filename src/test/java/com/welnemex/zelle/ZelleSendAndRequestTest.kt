package com.welnemex.zelle

import com.welnemex.zelle.core.activity.domain.GetActivityDetailUseCase
import com.welnemex.zelle.core.activity.model.ActivityDetail_RequestDetail
import com.welnemex.zelle.core.activity.model.asActivityId
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.payment.domain.SendPaymentUseCase
import com.welnemex.zelle.core.payment.model.PaymentStatus
import com.welnemex.zelle.core.payment.network.SendPaymentResult
import com.welnemex.zelle.core.payment.network.ZellePaymentsService
import com.welnemex.zelle.core.request.domain.AcceptRequestUseCase
import com.welnemex.zelle.core.request.domain.RequestMoneyUseCase
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.core.request.model.RequestParty
import com.welnemex.zelle.core.request.model.RequestStatus
import com.welnemex.zelle.core.request.network.AcceptRequestResult
import com.welnemex.zelle.core.request.network.RequestMoneyResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService
import com.welnemex.zelle.core.token.model.Token
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric like the screen tests: the HTTP client must not set up TLS outside the sandbox first.
@RunWith(RobolectricTestRunner::class)
class ZelleSendAndRequestTest {
    private val zelle = ZelleStubSession()
    private val payments = ZellePaymentsService(zelle.retrofit)
    private val requests = ZelleRequestsService(zelle.retrofit)
    private val checking = AccountId("acc-checking")

    @After
    fun tearDown() = zelle.close()

    @Test
    fun acceptAReceivedRequestPaysItsRequestor() = runBlocking {
        val paid = AcceptRequestUseCase(requests, zelle.userIdStorage).run(AcceptRequestUseCase.Params(RequestId("zr-2"), checking, null))
        val payment = (paid as AcceptRequestResult.Success).payment
        assertEquals(listOf("Priya", "30.00", "acc-checking"), listOf(payment.recipient.firstName, payment.amount.toPlainString(), payment.sender.accountId!!.value))
        val detail = GetActivityDetailUseCase(zelle.userIdStorage, payments, requests).run(RequestId("zr-2").asActivityId())
        val request = ((detail as GetActivityDetailUseCase.Result.Success).activityDetail as ActivityDetail_RequestDetail).value.request
        assertEquals(RequestStatus.SUCCESS, request.requestStatus)
        // Paid once: a second accept is refused.
        assertEquals(AcceptRequestResult.Error, AcceptRequestUseCase(requests, zelle.userIdStorage).run(AcceptRequestUseCase.Params(RequestId("zr-2"), checking, null)))
    }

    @Test
    fun requestMoneyFromASavedRecipient() = runBlocking {
        val sam = Token("sam.ortiz@example.com", Token.Type.EMAIL)
        val result = RequestMoneyUseCase(requests, zelle.userIdStorage).run(RequestMoneyUseCase.Params(sam, BigDecimal("12.00"), "Pizza"))
        val request = (result as RequestMoneyResult.Success).request
        assertEquals(listOf("Sam", "Pizza"), listOf(request.responder.firstName, request.note))
        val detail = GetActivityDetailUseCase(zelle.userIdStorage, payments, requests).run(request.id.asActivityId())
        assertEquals(RequestParty.REQUESTOR, ((detail as GetActivityDetailUseCase.Result.Success).activityDetail as ActivityDetail_RequestDetail).value.party)
    }

    @Test
    fun sendMoneyCompletesOnlyForEnrolledRecipients() = runBlocking {
        val send = SendPaymentUseCase(payments, zelle.userIdStorage)
        val toSam = send.run(SendPaymentUseCase.Params(Token("sam.ortiz@example.com", Token.Type.EMAIL), BigDecimal("20"), checking, null))
        assertEquals(PaymentStatus.SUCCESS, (toSam as SendPaymentResult.Success).payment.paymentStatus)
        val toStranger = send.run(SendPaymentUseCase.Params(Token("new.person@example.com", Token.Type.EMAIL), BigDecimal("5.25"), checking, "Hi"))
        assertEquals(PaymentStatus.PENDING, (toStranger as SendPaymentResult.Success).payment.paymentStatus)
        assertEquals(SendPaymentResult.Error, send.run(SendPaymentUseCase.Params(Token("sam.ortiz@example.com", Token.Type.EMAIL), BigDecimal.ZERO, checking, null)))
    }
}

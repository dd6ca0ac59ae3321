/*
 * Calls the server's two-factor endpoints through Ktor and turns each HTTP status into the result
 * type of that call. Each method sends one request, first matches the statuses its endpoint gives
 * a meaning (2xx, and 400, 404, 409 or 422 where used), then hands every other status to refusal,
 * which sorts 401, 429 and a high-risk 403 and passes anything else to the shared error handler.
 * Bodies are read with the shared kotlinx Json through decode, which logs each parse failure;
 * sign-in answers are read with Gson by parseLoginResponse. Requests built directly on the client
 * go through safely, so a thrown error other than cancellation becomes a response instead.
 */
package com.welnemex.android.twofactor.network

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.google.gson.Gson
import com.welnemex.android.multiauth.twofactor.DeleteSymantecTokenResult
import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.AuthyEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.DeleteAuthMethodResult
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.EmailEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.ExternalAuthAppEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.GetTwoFactorEnrollmentsResult
import com.welnemex.android.multiauth.twofactor.model.PhoneEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.SendAuthMethod
import com.welnemex.android.multiauth.twofactor.model.SendAuthMethodResult
import com.welnemex.android.multiauth.twofactor.model.SymantecAddTokenResult
import com.welnemex.android.multiauth.twofactor.model.SymantecCredentialId
import com.welnemex.android.multiauth.twofactor.model.SymantecEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.model.UpdateDefaultEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethodResult
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.model.ForbiddenReason
import com.welnemex.android.network.model.ForbiddenResponseBody
import com.welnemex.android.network.model.reason
import com.welnemex.android.signin.model.SuccessfulSignInResult
import com.welnemex.android.signin.network.LoginResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.content.TextContent
import io.ktor.http.ContentType
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.KSerializer
import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny
import unnamed.safeDelete
import unnamed.safePost

/**
 * The two-factor calls on the server: enrollments, sending and verifying codes, the default method
 * and Symantec credentials. The server knows the user by the token the client sends.
 */
class KtorTwoFactorNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : TwoFactorNetworkService {

    /** What the common refusals mean, whatever the call. */
    private enum class Refusal { UNAUTHORIZED, DOS, HIGH_RISK, OTHER }

    /**
     * A 404 means nothing is enrolled and is kept apart from failures; an unreadable 200 body and
     * a high-risk 403 both end as GenericFailure.
     */
    override suspend fun retrieveEnrollments(): GetTwoFactorEnrollmentsResult {
        // Built on the full base URL and wrapped in safely, so a request that throws still yields
        // a response for the status checks below.
        val response = safely { client.get<HttpResponse>(ApiServiceVariables.welnemexUrl + "2fa/enrollments") }
        return when (response.status.value) {
            200 -> response.decode(NetworkTwoFactorEnrollments.serializer()).fold(
                ifLeft = { GetTwoFactorEnrollmentsResult.GenericFailure },
                ifRight = { GetTwoFactorEnrollmentsResult.Success(it.toDomain()) },
            )
            404 -> GetTwoFactorEnrollmentsResult.NoEnrolledInfo
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> GetTwoFactorEnrollmentsResult.UnauthorizedUser
                Refusal.DOS -> GetTwoFactorEnrollmentsResult.DoSError
                else -> GetTwoFactorEnrollmentsResult.GenericFailure
            }
        }
    }

    override suspend fun enrollViaAuthy(email: String, phone: String, countryCode: String, deliveryMethod: DeliveryMethod): AuthyEnrollmentResult {
        val body = AuthyEnrollmentBody(email, phone, countryCode, deliveryMethod.name)
        val response = client.safePost("2fa/enrollments/authy", body, AuthyEnrollmentBody.serializer())
        return when (response.status.value) {
            200, 201 -> response.decode(NetworkEnrollmentResponse.serializer()).fold(
                ifLeft = { AuthyEnrollmentResult.GenericFailure },
                ifRight = {
                    AuthyEnrollmentResult.Success(
                        TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment(null, email, countryCode, false, it.phoneNumber ?: phone)
                    )
                },
            )
            // The message comes from the error body when it decodes; otherwise AuthyError carries
            // null.
            400 -> AuthyEnrollmentResult.AuthyError(response.decode(NetworkTwoFactorError.serializer()).orNull()?.message)
            422 -> AuthyEnrollmentResult.UnableToEnroll
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> AuthyEnrollmentResult.UnauthorizedUser
                Refusal.DOS -> AuthyEnrollmentResult.DoSError
                Refusal.HIGH_RISK -> AuthyEnrollmentResult.HighRiskAuthError
                Refusal.OTHER -> AuthyEnrollmentResult.GenericFailure
            }
        }
    }

    /**
     * Success needs an enrollment id in the body, read through enrollmentId; a 2xx without one, or
     * with a body that doesn't decode, is GenericFailure.
     */
    override suspend fun enrollViaEmail(email: String): EmailEnrollmentResult {
        val response = client.safePost("2fa/enrollments/email", EmailEnrollmentBody(email), EmailEnrollmentBody.serializer())
        return when (response.status.value) {
            200, 201 -> response.enrollmentId()?.let { EmailEnrollmentResult.Success(it) } ?: EmailEnrollmentResult.GenericFailure
            400 -> EmailEnrollmentResult.InvalidEmail
            409 -> EmailEnrollmentResult.DuplicateEmail
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> EmailEnrollmentResult.UnauthorizedUser
                Refusal.DOS -> EmailEnrollmentResult.DoSError
                Refusal.HIGH_RISK -> EmailEnrollmentResult.HighRiskError
                Refusal.OTHER -> EmailEnrollmentResult.GenericFailure
            }
        }
    }

    override suspend fun enrollViaPhone(phoneNumber: String, countryCode: String): PhoneEnrollmentResult {
        val body = PhoneEnrollmentBody(phoneNumber, countryCode)
        val response = client.safePost("2fa/enrollments/phone", body, PhoneEnrollmentBody.serializer())
        return when (response.status.value) {
            // Both a readable body and its enrollment id are needed; the returned phone number may
            // be null and is passed on as is.
            200, 201 -> response.decode(NetworkEnrollmentResponse.serializer()).orNull()
                ?.let { enrolled -> enrolled.enrollmentId?.let { PhoneEnrollmentResult.Success(EnrollmentId(it), enrolled.phoneNumber) } }
                ?: PhoneEnrollmentResult.GenericFailure
            400 -> PhoneEnrollmentResult.InvalidPhoneNumber
            409 -> PhoneEnrollmentResult.DuplicatePhoneNumber
            422 -> PhoneEnrollmentResult.UnableToEnroll
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> PhoneEnrollmentResult.UnauthorizedUser
                Refusal.DOS -> PhoneEnrollmentResult.DoSError
                Refusal.HIGH_RISK -> PhoneEnrollmentResult.NeedsHighRisk
                Refusal.OTHER -> PhoneEnrollmentResult.GenericFailure
            }
        }
    }

    /**
     * The body is never read: success echoes the credential id that was sent, with no enrolled
     * date, so a bodiless 204 works as well.
     */
    override suspend fun enrollViaSymantec(credentialId: String): SymantecEnrollmentResult {
        val response = client.safePost("2fa/enrollments/symantec", SymantecCredentialBody(credentialId), SymantecCredentialBody.serializer())
        return when (response.status.value) {
            200, 201, 204 -> SymantecEnrollmentResult.Success(
                TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment(SymantecCredentialId(credentialId), null)
            )
            400 -> SymantecEnrollmentResult.InvalidCredential
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> SymantecEnrollmentResult.UnauthorizedUser
                Refusal.DOS -> SymantecEnrollmentResult.DoSError
                Refusal.HIGH_RISK -> SymantecEnrollmentResult.NeedsHighRisk
                Refusal.OTHER -> SymantecEnrollmentResult.GenericFailure
            }
        }
    }

    /**
     * Success needs both the enrollment id and the secret; if either is missing the inner if
     * yields null and the elvis turns it into GenericFailure. With no 400 branch, a 400 goes
     * through refusal as OTHER to the shared handler.
     */
    override suspend fun enrollViaExternalAuthApp(nickname: String): ExternalAuthAppEnrollmentResult {
        val body = ExternalAuthAppEnrollmentBody(nickname)
        val response = client.safePost("2fa/enrollments/totp", body, ExternalAuthAppEnrollmentBody.serializer())
        return when (response.status.value) {
            200, 201 -> response.decode(NetworkEnrollmentResponse.serializer()).orNull()
                ?.let { enrolled ->
                    if (enrolled.enrollmentId != null && enrolled.secret != null) {
                        ExternalAuthAppEnrollmentResult.Success(EnrollmentId(enrolled.enrollmentId), enrolled.secret, nickname)
                    } else {
                        null
                    }
                }
                ?: ExternalAuthAppEnrollmentResult.GenericFailure
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> ExternalAuthAppEnrollmentResult.UnauthorizedUser
                Refusal.DOS -> ExternalAuthAppEnrollmentResult.DoSError
                Refusal.HIGH_RISK -> ExternalAuthAppEnrollmentResult.NeedsHighRisk
                Refusal.OTHER -> ExternalAuthAppEnrollmentResult.GenericFailure
            }
        }
    }

    /**
     * Unlike the other posts, the JSON body is encoded by hand and set in a request builder, which
     * lets the enrollment id go in as a query parameter; it is added only when not null.
     */
    override suspend fun sendViaAuthMethod(sendAuthMethod: SendAuthMethod, enrollmentId: String?, deliveryMethod: DeliveryMethod?): SendAuthMethodResult {
        // SendAuthMethodRequest gets the delivery method's enum name, or null when none is given.
        val body = WelnemexJsonBuilder.sharedJson.encodeToString(SendAuthMethodRequest.serializer(), SendAuthMethodRequest(deliveryMethod?.name))
        val response = client.safePost("2fa/${sendAuthMethod.path}/send") {
            enrollmentId?.let { parameter("enrollmentId", it) }
            this.body = TextContent(body, ContentType.Application.Json)
        }
        return when (response.status.value) {
            200, 202, 204 -> SendAuthMethodResult.Success
            // A 403 is first read as a rejected method, whose fromPhone flag is passed on; if that
            // body doesn't decode, refusal sorts the 403, handing it to the shared handler unless
            // it asks for high-risk auth, and anything but UNAUTHORIZED becomes GenericFailure.
            403 -> response.decode(SendAuthMethodPhoneError.serializer()).fold(
                ifLeft = { if (refusal(response) == Refusal.UNAUTHORIZED) SendAuthMethodResult.UnauthorizedUser else SendAuthMethodResult.GenericFailure },
                ifRight = { SendAuthMethodResult.MethodRejected(it.fromPhone) },
            )
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> SendAuthMethodResult.UnauthorizedUser
                Refusal.DOS -> SendAuthMethodResult.DosError
                else -> SendAuthMethodResult.GenericFailure
            }
        }
    }

    /**
     * 200 covers both a sign-in and an account recovery, told apart by signInOrRecovery; 204 is a
     * new user's first enrollment, and a 400 is read as a wrong code without looking at the body.
     */
    override suspend fun verifyViaAuthMethod(
        verifyAuthMethod: VerifyAuthMethod,
        answer: String,
        rememberDevice: Boolean?,
        setAsDefaultAuthMethod: Boolean,
        defaultDeliveryMethod: DeliveryMethod?,
        nuDetectPayload: String?,
    ): VerifyAuthMethodResult {
        // Optional values are passed as null; the default delivery method goes by its enum name.
        val body = VerifyAuthMethodRequest(answer, rememberDevice, setAsDefaultAuthMethod, defaultDeliveryMethod?.name, nuDetectPayload)
        val response = client.safePost("2fa/${verifyAuthMethod.path}/verify", body, VerifyAuthMethodRequest.serializer())
        return when (response.status.value) {
            // signInOrRecovery reads the body at most twice: first as a login, then, if that isn't
            // a successful one, as a recovery answer.
            200 -> signInOrRecovery(response)
            204 -> VerifyAuthMethodResult.SuccessfulNewUserEnrollment
            // A 202 names the next step of the sign-in; the only one that follows a code is enrolling.
            202 -> when (parseLoginResponse(response)) {
                LoginResponse.MustSetUp2fa -> VerifyAuthMethodResult.MustEnrollIn2FA
                else -> VerifyAuthMethodResult.GenericFailure
            }
            400 -> VerifyAuthMethodResult.IncorrectCode
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> VerifyAuthMethodResult.UnauthorizedUser
                Refusal.DOS -> VerifyAuthMethodResult.DoSError
                Refusal.HIGH_RISK -> VerifyAuthMethodResult.NeedsHighRiskAuth
                Refusal.OTHER -> VerifyAuthMethodResult.GenericFailure
            }
        }
    }

    /**
     * Only the enrollment id goes into the request, in the path; 429 isn't told apart here and
     * becomes GENERIC_FAILURE.
     */
    override suspend fun deleteEnrollment(authMethod: AuthMethod, enrollmentId: EnrollmentId): DeleteAuthMethodResult {
        val response = client.safeDelete("2fa/enrollments/${enrollmentId.id}")
        return when (response.status.value) {
            200, 204 -> DeleteAuthMethodResult.SUCCESS
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> DeleteAuthMethodResult.UNAUTHORIZED_USER
                Refusal.HIGH_RISK -> DeleteAuthMethodResult.NEEDS_HIGH_RISK_AUTH
                else -> DeleteAuthMethodResult.GENERIC_FAILURE
            }
        }
    }

    /**
     * Any of the three values may be null; the body is encoded to JSON text by hand and sent as a
     * PUT through safely, unlike the posts.
     */
    override suspend fun updateDefaultEnrollment(enrollmentId: EnrollmentId?, defaultAuthMethod: AuthMethod?, defaultDeliveryMethod: DeliveryMethod?): UpdateDefaultEnrollmentResult {
        val body = DefaultEnrollmentBody(enrollmentId?.id, defaultAuthMethod?.name, defaultDeliveryMethod?.name)
        val text = WelnemexJsonBuilder.sharedJson.encodeToString(DefaultEnrollmentBody.serializer(), body)
        val response = safely {
            client.put<HttpResponse>(ApiServiceVariables.welnemexUrl + "2fa/enrollments/default") {
                this.body = TextContent(text, ContentType.Application.Json)
            }
        }
        return when (response.status.value) {
            200, 204 -> UpdateDefaultEnrollmentResult.SUCCESS
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> UpdateDefaultEnrollmentResult.UNAUTHORIZED_USER
                Refusal.HIGH_RISK -> UpdateDefaultEnrollmentResult.NEEDS_HIGH_RISK_AUTH
                else -> UpdateDefaultEnrollmentResult.GENERIC_FAILURE
            }
        }
    }

    /**
     * Same handling as enrollViaSymantec against the credentials endpoint: the body isn't read and
     * success echoes the id that was sent.
     */
    override suspend fun addSymantecToken(credentialId: String): SymantecAddTokenResult {
        val response = client.safePost("2fa/symantec/credentials", SymantecCredentialBody(credentialId), SymantecCredentialBody.serializer())
        return when (response.status.value) {
            200, 201, 204 -> SymantecAddTokenResult.Success(SymantecCredentialId(credentialId))
            400 -> SymantecAddTokenResult.InvalidCredential
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> SymantecAddTokenResult.UnauthorizedUser
                Refusal.DOS -> SymantecAddTokenResult.DoSError
                Refusal.HIGH_RISK -> SymantecAddTokenResult.NeedsHighRisk
                Refusal.OTHER -> SymantecAddTokenResult.GenericFailure
            }
        }
    }

    /**
     * The credential id goes in the path; as with deleteEnrollment, 429 isn't told apart and
     * becomes GENERIC_FAILURE.
     */
    override suspend fun deleteSymantecCredential(symantecCredentialId: SymantecCredentialId): DeleteSymantecTokenResult {
        val response = client.safeDelete("2fa/symantec/credentials/${symantecCredentialId.id}")
        return when (response.status.value) {
            200, 204 -> DeleteSymantecTokenResult.SUCCESS
            else -> when (refusal(response)) {
                Refusal.UNAUTHORIZED -> DeleteSymantecTokenResult.UNAUTHORIZED_USER
                Refusal.HIGH_RISK -> DeleteSymantecTokenResult.NEEDS_HIGH_RISK_AUTH
                else -> DeleteSymantecTokenResult.GENERIC_FAILURE
            }
        }
    }

    /**
     * A 200 to a code checked at sign-in holds the signed-in user, with the new token in its
     * Authorization header; one checked during account recovery holds the recovered username.
     */
    private suspend fun signInOrRecovery(response: HttpResponse): VerifyAuthMethodResult =
        when (val login = parseLoginResponse(response)) {
            is LoginResponse.Successful -> VerifyAuthMethodResult.SuccessfulSignIn(
                SuccessfulSignInResult(
                    user = login.user,
                    timeBasedPasscodeConfiguration = login.timeBasedPasscodeConfiguration,
                    primaryInstitutionId = login.primaryInstitutionId,
                    jwt = response.headers["Authorization"],
                    taskId = login.taskId,
                )
            )
            else -> response.decode(NetworkRecoveryVerification.serializer()).fold(
                ifLeft = { VerifyAuthMethodResult.GenericFailure },
                ifRight = { VerifyAuthMethodResult.SuccessfulRecovery(it.username) },
            )
        }

    /**
     * Read with Gson rather than the shared kotlinx Json; any read or parse exception is logged
     * and gives null, which the 202 branch maps to GenericFailure and signInOrRecovery treats as a
     * recovery answer.
     */
    private suspend fun parseLoginResponse(response: HttpResponse): LoginResponse? =
        try {
            Gson().fromJson(response.readText(), LoginResponse::class.java)
        } catch (e: Exception) {
            // logDeserializationErrorIfAny takes an Either, so the exception is passed as a Left.
            logDeserializationErrorIfAny(e.left())
            null
        }

    /** Sorts a refusal; whatever isn't one of the known kinds goes to the shared error handler. */
    private suspend fun refusal(response: HttpResponse): Refusal = when (response.status.value) {
        // Only OTHER reaches the shared error handler; 401, 429 and a high-risk 403 are left for
        // the caller to turn into its own result.
        401 -> Refusal.UNAUTHORIZED
        429 -> Refusal.DOS
        // A 403 counts as high-risk only when its body decodes and names NeedHighRiskAuth; a 403
        // with another reason or an unreadable body goes to the handler as OTHER.
        403 -> if (response.decode(ForbiddenResponseBody.serializer()).orNull()?.reason == ForbiddenReason.NeedHighRiskAuth) {
            Refusal.HIGH_RISK
        } else {
            defaultApiErrorHandler.handleHttpResponse(response)
            Refusal.OTHER
        }
        else -> {
            defaultApiErrorHandler.handleHttpResponse(response)
            Refusal.OTHER
        }
    }

    /**
     * Null when the body doesn't decode or carries no enrollment id.
     */
    private suspend fun HttpResponse.enrollmentId(): EnrollmentId? =
        decode(NetworkEnrollmentResponse.serializer()).orNull()?.enrollmentId?.let(::EnrollmentId)

    /**
     * Parses the text to a JsonElement first and then decodes it, logging any failure here so
     * callers only map Left to their own failure result.
     */
    private suspend fun <T> HttpResponse.decode(serializer: KSerializer<T>): Either<Throwable, T> {
        val json = WelnemexJsonBuilder.sharedJson
        val result = try {
            json.decodeFromJsonElement(serializer, json.parseToJsonElement(readText())).right()
        } catch (e: Throwable) {
            // nonFatalOrThrow rethrows fatal throwables as Arrow defines them, so only ordinary
            // parse and read errors become a Left.
            e.nonFatalOrThrow().left()
        }
        logDeserializationErrorIfAny(result)
        return result
    }

    /**
     * Any other exception becomes a NetworkFailureHttpResponse, so the status checks in the caller
     * run instead of the error escaping.
     */
    private suspend fun safely(request: suspend () -> HttpResponse): HttpResponse = try {
        request()
    } catch (e: CancellationException) {
        // Rethrown so cancelling the calling coroutine stops the call rather than being reported
        // as a network failure.
        throw e
    } catch (e: Exception) {
        NetworkFailureHttpResponse(e)
    }
}

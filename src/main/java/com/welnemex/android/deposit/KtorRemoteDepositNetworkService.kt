/*
 * Sends remote-deposit requests to the backend and turns the HTTP replies into Arrow Either values
 * with typed failures. Deposit limits come back in a single GET. A deposit is a multipart POST.
 * Its reply only carries a task id, so the method then waits on the task executor's event flow for
 * an accepted or rejected outcome. Every non-200 status goes to the shared error handler before a
 * GenericError is returned.
 */
package com.welnemex.android.deposit

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.welnemex.android.deposit.model.CreateDepositFailure
import com.welnemex.android.deposit.model.GetRemoteDepositLimitFailure
import com.welnemex.android.deposit.model.RemoteDepositLimit
import com.welnemex.android.deposit.network.RemoteDepositNetworkService
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.task.model.DepositAcceptedEvent
import com.welnemex.android.task.model.DepositRejectedEvent
import com.welnemex.android.user.model.UserId
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.append
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.utils.io.core.writeFully
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny
import unnamed.safePost

/**
 * The client makes the requests, defaultApiErrorHandler gets every non-200 response, and
 * taskExecutor supplies the event stream for a submitted deposit.
 */
class KtorRemoteDepositNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    private val taskExecutor: FlowTaskExecutor,
) : RemoteDepositNetworkService {
    override suspend fun getDepositLimits(
        userId: UserId,
    ): Either<GetRemoteDepositLimitFailure, RemoteDepositLimit> {
        val path = "v1/users/${userId.id}/rdcVelocity"
        // The path is appended with no separator, so welnemexUrl must end with "/".
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // Request errors are turned into a failure response instead of being thrown
        val httpResponse: HttpResponse = try {
            client.get<HttpResponse>(welnemexUrl + path)
        } catch (e: Exception) {
            NetworkFailureHttpResponse(e)
        }

        // Any status other than exactly 200 counts as failure, including other 2xx codes, and the
        // body is not read.
        if (httpResponse.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(httpResponse)
            return GetRemoteDepositLimitFailure.GenericError.left()
        }

        val serializer = NetworkRemoteDepositLimit.serializer()
        val json = WelnemexJsonBuilder.sharedJson
        // Either.catch turns a parse or decode exception into a Left instead of throwing it. The
        // error is logged first and then turned into GenericError below.
        val result = Either.catch {
            val element = json.parseToJsonElement(httpResponse.readText())
            json.decodeFromJsonElement(serializer, element)
        }
        logDeserializationErrorIfAny(result)

        return result
            .bimap({ GetRemoteDepositLimitFailure.GenericError }, { it.toDomain() })
    }

    override suspend fun createDeposit(
        userId: UserId,
        depositAccountId: String,
        amount: BigDecimal,
        frontImage: File,
        backImage: File,
        blackAndWhiteFrontImage: File?,
    ): Either<CreateDepositFailure, Unit> {
        // This path has no "v1/" prefix, and unlike getDepositLimits, no base URL is added here.
        val httpResponse = client.safePost("users/${userId.id}/rdcAccounts/$depositAccountId/deposits") {
            body = createMultiPartFormContent(
                amount = amount,
                front = frontImage,
                back = backImage,
                blackAndWhiteFront = blackAndWhiteFrontImage,
            )
        }

        // A 200 reply does not settle the deposit. It only carries a task id, and the real outcome
        // is awaited in processTask.
        return if (httpResponse.status.value == 200) {
            val serializer = CreateDepositResponse.serializer()
            val json = WelnemexJsonBuilder.sharedJson
            val result = Either.catch {
                val element = json.parseToJsonElement(httpResponse.readText())
                json.decodeFromJsonElement(serializer, element)
            }
            logDeserializationErrorIfAny(result)

            result
                .mapLeft { CreateDepositFailure.GenericError }
                .flatMap { processTask(TaskId(it.taskId)) }
        } else {
            defaultApiErrorHandler.handleHttpResponse(httpResponse)
            CreateDepositFailure.GenericError.left()
        }
    }

    private suspend fun processTask(taskId: TaskId): Either<CreateDepositFailure, Unit> {
        // Events that toDepositResult maps to null are skipped. first() returns the first
        // accepted, rejected or error result and cancels collection. If the flow ends without one,
        // first() throws NoSuchElementException.
        return taskExecutor.execute(taskId)
            .mapNotNull { result -> result.toDepositResult() }
            .first()
    }

    /**
     * Only DepositAcceptedEvent and DepositRejectedEvent end the wait. Any Left result ends it
     * too, as GenericError. Other events map to null so they are filtered out.
     */
    internal fun Either<TaskResult, Any>.toDepositResult(): Either<CreateDepositFailure, Unit>? = when (this) {
        is Either.Right -> when (val model = value) {
            is DepositAcceptedEvent -> Unit.right()
            is DepositRejectedEvent -> CreateDepositFailure.Rejected(model.reason).left()
            else -> null
        }
        is Either.Left -> CreateDepositFailure.GenericError.left()
    }

    /**
     * Builds the request body from a "json" part holding the amount, plus image parts. The amount
     * uses BigDecimal.toString, which can use exponent form: BigDecimal("1E+3") gives "1E+3", not
     * "1000".
     */
    private fun createMultiPartFormContent(
        amount: BigDecimal,
        front: File,
        back: File,
        blackAndWhiteFront: File?,
    ) = MultiPartFormDataContent(
        formData {
            append("json", WelnemexJsonBuilder.sharedJson.encodeToString(CreateDepositFields.serializer(), CreateDepositFields(amount.toString())))
            // Each file is read whole into memory. The declared size comes from length() and must
            // match the bytes written.
            append("front", "front", ContentType.Image.JPEG, front.length()) { writeFully(front.readBytes()) }
            append("back", "back", ContentType.Image.JPEG, back.length()) { writeFully(back.readBytes()) }
            // The black-and-white front part is omitted when the file is null, and it is sent as
            // PNG while the other two images are JPEG.
            blackAndWhiteFront?.let {
                append("blackAndWhiteFront", "blackAndWhiteFront", ContentType.Image.PNG, it.length()) { writeFully(it.readBytes()) }
            }
        },
    )
}

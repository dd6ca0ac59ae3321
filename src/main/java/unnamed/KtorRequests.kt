package unnamed

import arrow.core.Either
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.utils.Logs
import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.content.TextContent
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentLength
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

/**
 * Stands for a Ktor request that got no response at all. Its status is -1 and reading its body
 * throws [exception].
 */
class NetworkFailureHttpResponse(val exception: Exception) : HttpResponse() {
    override val call: HttpClientCall
        get() = throw exception
    override val status: HttpStatusCode = HttpStatusCode(-1, "Network failure")
    override val version: HttpProtocolVersion = HttpProtocolVersion.HTTP_1_1
    override val requestTime: GMTDate = GMTDate()
    override val responseTime: GMTDate = GMTDate()
    override val content: ByteReadChannel = ByteReadChannel.Empty
    override val headers: Headers = Headers.Empty
    override val coroutineContext: CoroutineContext = EmptyCoroutineContext
}

/** Runs a request; an exception becomes a [NetworkFailureHttpResponse]. */
private suspend fun safely(request: suspend () -> HttpResponse): HttpResponse = try {
    request()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    NetworkFailureHttpResponse(e)
}

private fun <T> jsonContent(body: T, serializer: SerializationStrategy<T>) =
    TextContent(WelnemexJsonBuilder.sharedJson.encodeToString(serializer, body), ContentType.Application.Json)

/** POSTs [bodyPayload] as JSON to [serviceUrl], a path relative to the base URL. Never throws. */
suspend fun <T> HttpClient.safePost(serviceUrl: String, bodyPayload: T, serializer: KSerializer<T>): HttpResponse =
    safely { post(ApiServiceVariables.welnemexUrl + serviceUrl) { body = jsonContent(bodyPayload, serializer) } }

/** POSTs [bodyPayload] as plain text to [serviceUrl], a path relative to the base URL. Never throws. */
suspend fun HttpClient.safePost(serviceUrl: String, bodyPayload: String): HttpResponse =
    safely { post(ApiServiceVariables.welnemexUrl + serviceUrl) { body = TextContent(bodyPayload, ContentType.Text.Plain) } }

/** POSTs to [path], relative to the base URL, with the request set up by [block]. Never throws. */
suspend fun HttpClient.safePost(path: String, block: HttpRequestBuilder.() -> Unit): HttpResponse =
    safely { post(ApiServiceVariables.welnemexUrl + path, block) }

/** PUTs [body] as JSON to [path], relative to the base URL. Never throws. */
suspend fun <T> HttpClient.safePut(path: String, body: T, serializer: KSerializer<T>): HttpResponse =
    safely { put(ApiServiceVariables.welnemexUrl + path) { this.body = jsonContent(body, serializer) } }

/** The same PUT, for the callers that name its arguments as [safePost]'s. Never throws. */
suspend fun <T> HttpClient.safePut(serviceUrl: String, bodyPayload: T, serializer: SerializationStrategy<T>): HttpResponse =
    safely { put(ApiServiceVariables.welnemexUrl + serviceUrl) { body = jsonContent(bodyPayload, serializer) } }

/** DELETEs [path], relative to the base URL. Never throws. */
suspend fun HttpClient.safeDelete(path: String): HttpResponse =
    safely { delete(ApiServiceVariables.welnemexUrl + path) }

@JvmName("safeDeleteWith")
suspend fun safeDelete(client: HttpClient, path: String): HttpResponse = client.safeDelete(path)

/** True when the response came with no body. */
fun HttpResponse.isEmpty(): Boolean =
    contentLength()?.let { it == 0L } ?: (content.isClosedForRead && content.availableForRead == 0)

/** A short description of a failed response, for logs and failure results. */
fun failureReason(response: HttpResponse): String =
    if (response is NetworkFailureHttpResponse) failureReason(response.exception)
    else "HTTP ${response.status.value} ${response.status.description}"

fun failureReason(throwable: Throwable): String = throwable.message ?: throwable.javaClass.simpleName

/** Logs the failure of a decode that failed. */
fun logDeserializationErrorIfAny(result: Either<Throwable, *>) {
    if (result is Either.Left) Logs.logException("json", result.value)
}

@JvmName("logDeserializationErrorOf")
fun Either<Throwable, *>.logDeserializationErrorIfAny() = logDeserializationErrorIfAny(this)

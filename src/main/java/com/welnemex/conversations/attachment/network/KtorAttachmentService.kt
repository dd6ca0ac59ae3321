/*
 * Uploads a file as the body of a single PUT to the attachment's address, and streams the
 * attachment's body into a destination file. Each transfer is a cold Flowable built with
 * rxFlowable on the injected IO context, so the request runs once per subscription. Success ends
 * with Completed, and a refused request ends with one AttachmentError on the left. Uploads report
 * no partial progress; downloads emit a fraction after every chunk written.
 */
package com.welnemex.conversations.attachment.network

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.attachmentUrl
import io.ktor.client.HttpClient
import io.ktor.client.features.ResponseException
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import io.ktor.http.content.ByteArrayContent
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxFlowable
import java.io.File
import kotlin.coroutines.CoroutineContext

/**
 * Moves attachment files to and from the attachment's address. Downloads report their progress
 * as the bytes arrive; both end with Completed, or with AttachmentError when the server refuses
 * (the host's client hands non-2xx answers back instead of throwing).
 */
class KtorAttachmentService(
    private val client: HttpClient,
    private val environment: Environment,
    private val ioContext: CoroutineContext,
) : AttachmentService {

    /**
     * The whole file is read into one byte array and sent at once, so success is reported as
     * progress 1 followed by Completed.
     */
    override fun uploadAttachment(file: File, attachment: Attachment): Flowable<Either<AttachmentError, FileProgressStatus>> =
        rxFlowable(ioContext) {
            val succeeded = try {
                client.put<HttpResponse>(environment.attachmentUrl(attachment.conversationId, attachment.attachmentId)) {
                    url.parameters.append("filename", attachment.filename)
                    body = ByteArrayContent(file.readBytes(), ContentType.parse(attachment.mimeType))
                }.status.isSuccess()
            } catch (e: ResponseException) {
                false
            }
            if (succeeded) {
                send(FileProgressStatus.Progressing(1f).right())
                send(FileProgressStatus.Completed.right())
            } else {
                send(AttachmentError.left())
            }
        }

    override fun downloadAttachment(attachment: Attachment, destination: File): Flowable<Either<AttachmentError, FileProgressStatus>> =
        rxFlowable(ioContext) {
            // Asking for an HttpStatement defers the body, so it is streamed inside execute
            // instead of being read whole.
            val statement = client.get<HttpStatement>(environment.attachmentUrl(attachment.conversationId, attachment.attachmentId))
            val completed = try {
                statement.execute { response ->
                    if (!response.status.isSuccess()) return@execute false
                    // The length the server states wins; without one, the size stored with the
                    // attachment is used.
                    val total = response.contentLength() ?: attachment.fileSizeInBytes
                    val channel = response.content
                    val buffer = ByteArray(BUFFER_SIZE)
                    var received = 0L
                    destination.outputStream().use { output ->
                        while (true) {
                            val read = channel.readAvailable(buffer)
                            // A negative count means the channel is closed and fully read.
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            received += read
                            // Progress is the share received, e.g. 8192 of 32768 bytes gives 0.25;
                            // without a positive total nothing is emitted, which avoids dividing
                            // by zero.
                            if (total > 0) send(FileProgressStatus.Progressing(received.toFloat() / total).right())
                        }
                    }
                    true
                }
            } catch (e: ResponseException) {
                false
            } catch (e: Throwable) {
                // Any other failure, cancellation of the subscription included, removes the
                // partial file before the error is passed on.
                destination.delete()
                throw e
            }
            // A refused download leaves no file behind, and the final status is sent only after
            // the output stream has been closed.
            if (!completed) destination.delete()
            send(if (completed) FileProgressStatus.Completed.right() else AttachmentError.left())
        }

    private companion object {
        const val BUFFER_SIZE = 8 * 1024
    }
}

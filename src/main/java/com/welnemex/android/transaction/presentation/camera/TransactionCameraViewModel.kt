/*
 * Turns a receipt, either a captured bitmap or a chosen image Uri, into bytes and adds them to the
 * transaction through EditTransactionUseCase. Both entry points pass a reader to upload. upload
 * marks the state as uploading, runs the reader and the use case on the IO dispatcher, then
 * records a failure or fires uploaded.
 */
package com.welnemex.android.transaction.presentation.camera

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.usecase.EditTransactionUseCase
import com.welnemex.android.utils.DispatcherProvider
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * failed is set after an attempt that did not end in SUCCESS, including a source that could not be
 * read.
 */
data class TransactionCameraViewState(val isUploading: Boolean, val failed: Boolean)

/** Adds a receipt to a transaction: a photo just taken, or an image chosen from the device. */
class TransactionCameraViewModel(
    private val editTransactionUseCase: EditTransactionUseCase,
    application: Application,
    private val dispatchers: DispatcherProvider,
    private val transactionId: TransactionId,
) : AndroidViewModel(application) {
    val viewState = NonNullMutableLiveData(TransactionCameraViewState(isUploading = false, failed = false))

    /** Called once the receipt is stored, so the screen can close. */
    val uploaded = SingleLiveEvent<Unit>()

    /**
     * The lambda runs later on the IO dispatcher, so the JPEG compression at quality 85 happens
     * off the main thread.
     */
    fun onPhotoTaken(photo: Bitmap) = upload {
        ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }.toByteArray()
    }

    fun onImageChosen(image: Uri) = upload {
        try {
            // Null when the resolver gives no stream and on IO or permission errors, which upload
            // treats as a failure.
            getApplication<Application>().contentResolver.openInputStream(image)?.use { it.readBytes() }
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    private fun upload(read: () -> ByteArray?) {
        viewState.value = TransactionCameraViewState(isUploading = true, failed = false)
        viewModelScope.launch {
            val bytes = withContext(dispatchers.io) { read() }
            // Null bytes skip the use case and leave result null.
            val result = bytes?.let {
                withContext(dispatchers.io) { editTransactionUseCase.run(transactionId to EditTransactionUseCase.EditType.AddImage(it)) }
            }
            // Anything but SUCCESS, a null result included, sets failed.
            viewState.value = TransactionCameraViewState(isUploading = false, failed = result != EditTransactionUseCase.Result.SUCCESS)
            if (result == EditTransactionUseCase.Result.SUCCESS) uploaded.call()
        }
    }

    private companion object {
        const val JPEG_QUALITY = 85
    }
}

class TransactionCameraViewModelFactory(
    private val editTransactionUseCase: EditTransactionUseCase,
    private val application: Application,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Builds a factory for one transaction; the use case, application and dispatchers are shared.
     */
    fun create(transactionId: TransactionId): ViewModelProvider.Factory = viewModelFactory {
        TransactionCameraViewModel(editTransactionUseCase, application, dispatchers, transactionId)
    }
}

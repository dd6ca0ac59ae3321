/*
 * Reads the chosen image through the content resolver, crops its centred square, writes it as a
 * JPEG to the destination file and hands that file to the upload use case. Decoding and cropping
 * run on the IO dispatcher, while the view state and the one-shot photoUpdated event are set back
 * on the coroutine's own context. The use case's callback then either shows its error or clears
 * the cached profile photo and signals success.
 */
package com.welnemex.android.settings.presentation.cropprofilephoto

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.network.UserProfileError
import com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase
import com.welnemex.android.utils.DispatcherProvider
import java.io.File
import java.io.IOException
import kotlin.math.min
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Crops the chosen photo to the centred square the profile shows, writes it to the destination
 * file and uploads it as the user's profile photo.
 */
class CropUserProfilePhotoViewModel(
    private val updateProfilePhotoUseCase: UpdateUserProfilePhotoUseCase,
    private val userProfileUtil: UserProfileUtil,
    private val args: SettingsDestinations.CropProfilePhoto.Args,
    private val contentResolver: ContentResolver,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * isUploading stays true from the tap until the decode fails or the upload callback answers;
     * error is null unless that step failed.
     */
    data class ViewState(val isUploading: Boolean, val error: UserProfileError?)

    val viewState = NonNullMutableLiveData(ViewState(false, null))
    val photoUpdated = SingleLiveEvent<Unit>()

    fun onDoneClicked() {
        /**
         * Throws before any state change when the destination Uri has no path.
         */
        val destination = File(requireNotNull(args.destinationUri.path))
        // Uploading from the tap on, so Done stays disabled while the photo is cropped off the main thread.
        viewState.value = ViewState(true, null)
        viewModelScope.launch {
            val source = withContext(dispatchers.io) {
                try {
                    // The result is null when the resolver gives no stream or the bytes do not
                    // decode as an image; use closes the stream either way.
                    contentResolver.openInputStream(args.sourceUri)?.use(BitmapFactory::decodeStream)
                } catch (e: IOException) {
                    null
                } catch (e: SecurityException) {
                    null
                }
            }
            if (source == null) {
                // A missing, unreadable or undecodable source ends here with a generic failure,
                // and no file is written.
                viewState.value = ViewState(false, UserProfileError.GenericFailure)
                return@launch
            }
            withContext(dispatchers.io) {
                // For a 4000 by 3000 photo the side is 3000 and the crop starts at x 500, y 0,
                // keeping the middle of the wider edge.
                val side = min(source.width, source.height)
                val square = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
                // The stream is closed by use; the upload below reads this same file.
                destination.outputStream().use { square.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
            }
            updateProfilePhotoUseCase.execute(destination) { result ->
                result.fold(
                    { error -> viewState.value = ViewState(false, error) },
                    {
                        // Runs only on success, and clears the cached photo for this user before
                        // the screen is told the photo changed.
                        userProfileUtil.clearCacheForProfilePhoto(UserId(args.welnemexId))
                        viewState.value = ViewState(false, null)
                        photoUpdated.value = Unit
                    },
                )
            }
        }
    }

    /**
     * Clears the use case when the view model is destroyed.
     */
    override fun onCleared() = updateProfilePhotoUseCase.clear()

    companion object {
        const val JPEG_QUALITY = 90
    }
}

class CropUserProfilePhotoViewModelFactory(
    private val updateProfilePhotoUseCase: UpdateUserProfilePhotoUseCase,
    private val userProfileUtil: UserProfileUtil,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * The factory holds the shared dependencies, and each screen passes its own args and content
     * resolver.
     */
    fun create(args: SettingsDestinations.CropProfilePhoto.Args, contentResolver: ContentResolver): ViewModelProvider.Factory =
        viewModelFactory { CropUserProfilePhotoViewModel(updateProfilePhotoUseCase, userProfileUtil, args, contentResolver, dispatchers) }
}

package com.welnemex.grip.user.profile

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.yalantis.ucrop.callback.BitmapCropCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignInAggregationUserProfileViewModel(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val updateProfileUseCase: UpdateUserProfileUseCase,
    private val updateUserProfilePhotoUseCase: UpdateUserProfilePhotoUseCase,
    private val userProfileUtil: UserProfileUtil,
    private val dispatchers: DispatcherProvider,
) : ViewModel(), BitmapCropCallback {

    val viewState = NonNullMutableLiveData(
        SignInAggregationUserProfileViewState(null, true, false, false, null, false, "", "", "", "")
    )
    val launchCameraIntent = SingleLiveEvent<Unit>()
    val launchGalleryIntent = SingleLiveEvent<Unit>()
    val cropToRect = SingleLiveEvent<Rect>()
    val toastMessage = SingleLiveEvent<Int>()
    val navigateForward = SingleLiveEvent<Unit>()

    /**
     * Loads the current user off the main thread, then applies the result to the state on
     * viewModelScope's main dispatcher.
     */
    init {
        viewModelScope.launch {
            val vo = withContext(dispatchers.io) {
                requireCurrentUserUseCase.run()
            }
            viewState.update(userLoadedUpdate(vo))
        }
    }

    fun onEditProfilePhoto() {
        viewState.update(editProfilePhotoUpdate)
    }

    fun onChooseFromGallery() {
        viewState.update(chooseFromGalleryUpdate)
        launchGalleryIntent.call()
    }

    fun onGalleryImageChosen(application: Application, uri: Uri) {
        viewModelScope.launch {
            // The copy has to finish before the crop state is shown, because withContext suspends
            // this coroutine until copyGalleryImage returns.
            withContext(Dispatchers.IO) {
                copyGalleryImage(application, uri)
            }
            showCropProfilePhoto()
        }
    }

    fun onTakePhoto() {
        viewState.update(takePhotoUpdate)
        launchCameraIntent.call()
    }

    fun onAddPhotoDismissed() {
        viewState.update(addPhotoDismissedUpdate)
    }

    fun onPhotoTaken() {
        showCropProfilePhoto()
    }

    fun onFirstNameChanged(firstName: String) {
        viewState.update(firstNameChangedUpdate(firstName))
    }

    fun onLastNameChanged(lastName: String) {
        viewState.update(lastNameChangedUpdate(lastName))
    }

    fun onEmailChanged(email: String) {
        viewState.update(emailChangedUpdate(email))
    }

    fun onPhoneNumberChanged(phoneNumber: String) {
        viewState.update(phoneNumberChangedUpdate(phoneNumber))
    }

    fun onErrorAcknowledged() {
        viewState.update(errorAcknowledgedUpdate)
    }

    fun onSaveClicked() {
        viewState.update(saveClickedUpdate)
        // Reads the state after saveClickedUpdate has been applied, so the save sends the latest
        // name, email and phone values the user typed.
        with (viewState.value) {
            updateProfileUseCase.execute(UpdateUserProfileUseCase.Params(email, firstName, lastName, phoneNumber)) {
                when (it) {
                    is Either.Right -> {
                        navigateForward.call()
                    }
                    is Either.Left -> {
                        viewState.update(saveFailedUpdate)
                    }
                }
            }
        }
    }

    private fun showCropProfilePhoto() {
        viewState.update(showCropProfilePhotoUpdate)
    }

    override fun onBitmapCropped(resultUri: Uri, imageWidth: Int, imageHeight: Int) {
        val resultPath = resultUri.path
        // Uri.path is null for opaque URIs, so there is no file to upload; show the toast and
        // leave the crop state through bitmapCroppedUpdate.
        if (resultPath == null) {
            toastMessage.value = R.string.unable_to_crop_photo
            viewState.update(bitmapCroppedUpdate)
            return
        }
        val resultFile = File(resultPath)
        updateUserProfilePhotoUseCase.execute(resultFile) {
            when (it) {
                is Either.Right -> {
                    // The stored photo changed, so drop the cached copy for this user
                    viewState.value.originalUser?.welnemexId?.let { welnemexId ->
                        userProfileUtil.clearCacheForProfilePhoto(UserId(welnemexId))
                    }
                    viewState.update(bitmapCropSuccessUpdate)
                }
                is Either.Left -> {
                    viewState.update(bitmapCropFailedUpdate)
                }
            }
        }
    }

    /**
     * The throwable is dropped; every crop failure gets the same toast and state change.
     */
    override fun onCropFailure(t: Throwable) {
        onCropPhotoFailure()
    }

    fun onSelectCropToFace(bitmap: Bitmap) {
        // Crops to the detected face only when exactly one face is found
        FirebaseVision.getInstance()
            .visionFaceDetector
            .detectInImage(FirebaseVisionImage.fromBitmap(bitmap))
            .addOnSuccessListener { faces ->
                when {
                    faces.isEmpty() -> toastMessage.value = R.string.no_face_detected
                    // Only a single face gives a crop target; its bounding box is in the
                    // coordinates of the bitmap that was passed in.
                    faces.size == 1 -> cropToRect.value = faces.first().boundingBox
                    else -> toastMessage.value = R.string.multiple_faces_detected
                }
            }
            .addOnFailureListener {
                toastMessage.value = R.string.unable_to_detect_a_face
            }
    }

    fun onCropPhotoFailure() {
        toastMessage.value = R.string.unable_to_crop_photo
        viewState.update(cropPhotoFailureUpdate)
    }

    /**
     * Both use cases report back into this ViewModel's state and events, so they are cleared when
     * it goes away.
     */
    override fun onCleared() {
        super.onCleared()
        updateProfileUseCase.clear()
        updateUserProfilePhotoUseCase.clear()
    }
}

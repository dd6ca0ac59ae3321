/*
 * Holds the profile set-up screen's state as one immutable data class, with its changes as
 * functions from one state to the next, each made with copy. Loading a user fills the fields, and
 * the photo updates open and close the add-photo choices and the crop screen. Saving and cropping
 * set or clear the error. A helper copies a gallery image into the temporary photo file.
 */
package com.welnemex.grip.user.profile

import android.content.Context
import android.net.Uri
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.tempPhotoFile
import com.welnemex.android.user.model.UserVo
import com.welnemex.grip.R

/**
 * The profile set-up screen: the signed-in user as loaded ([originalUser]), the fields being edited,
 * the add-photo choices and the crop screen, saving, and an error to acknowledge.
 */
data class SignInAggregationUserProfileViewState(
    val originalUser: UserVo?,
    val loading: Boolean,
    val showAddPhotoOptions: Boolean,
    val showCropPhoto: Boolean,
    val error: StringProvider?,
    val saving: Boolean,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phoneNumber: String,
)

private typealias ProfileUpdate = (SignInAggregationUserProfileViewState) -> SignInAggregationUserProfileViewState

/**
 * Any null name, email or phone on the loaded user becomes an empty string, so every field holds
 * text.
 */
fun userLoadedUpdate(user: UserVo): ProfileUpdate = {
    it.copy(
        originalUser = user,
        loading = false,
        firstName = user.firstName.orEmpty(),
        lastName = user.lastName.orEmpty(),
        email = user.email.orEmpty(),
        phoneNumber = user.phoneNumber.orEmpty(),
    )
}

val editProfilePhotoUpdate: ProfileUpdate = { it.copy(showAddPhotoOptions = true) }

/**
 * Choosing the gallery, taking a photo and dismissing all change the state in the same way: they
 * close the add-photo choices.
 */
val chooseFromGalleryUpdate: ProfileUpdate = { it.copy(showAddPhotoOptions = false) }

val takePhotoUpdate: ProfileUpdate = { it.copy(showAddPhotoOptions = false) }

val addPhotoDismissedUpdate: ProfileUpdate = { it.copy(showAddPhotoOptions = false) }

fun firstNameChangedUpdate(firstName: String): ProfileUpdate = { it.copy(firstName = firstName) }

fun lastNameChangedUpdate(lastName: String): ProfileUpdate = { it.copy(lastName = lastName) }

fun emailChangedUpdate(email: String): ProfileUpdate = { it.copy(email = email) }

fun phoneNumberChangedUpdate(phoneNumber: String): ProfileUpdate = { it.copy(phoneNumber = phoneNumber) }

val errorAcknowledgedUpdate: ProfileUpdate = { it.copy(error = null) }

val saveClickedUpdate: ProfileUpdate = { it.copy(saving = true, error = null) }

val saveFailedUpdate: ProfileUpdate =
    { it.copy(saving = false, error = stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later)) }

val showCropProfilePhotoUpdate: ProfileUpdate = { it.copy(showCropPhoto = true) }

/**
 * Unlike bitmapCropSuccessUpdate, this closes the crop screen but keeps any error that is shown.
 */
val bitmapCroppedUpdate: ProfileUpdate = { it.copy(showCropPhoto = false) }

val bitmapCropSuccessUpdate: ProfileUpdate = { it.copy(showCropPhoto = false, error = null) }

val bitmapCropFailedUpdate: ProfileUpdate =
    { it.copy(showCropPhoto = false, error = stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later)) }

/**
 * Closes the crop screen without setting an error, unlike bitmapCropFailedUpdate.
 */
val cropPhotoFailureUpdate: ProfileUpdate = { it.copy(showCropPhoto = false) }

/** Copies the picture chosen in the gallery to the file the crop screen opens, as a taken photo is. */
fun copyGalleryImage(context: Context, uri: Uri) {
    // A null stream from the resolver becomes an IllegalStateException naming the Uri. Both
    // streams are closed by use, and the blocking copy replaces whatever the temporary file held.
    val input = context.contentResolver.openInputStream(uri) ?: error("Cannot open $uri")
    input.use { source -> context.tempPhotoFile().outputStream().use { source.copyTo(it) } }
}

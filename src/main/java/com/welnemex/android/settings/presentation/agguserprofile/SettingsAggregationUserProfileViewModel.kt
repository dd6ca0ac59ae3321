/*
 * Backs a profile settings screen by holding its whole state in one LiveData that every handler
 * rewrites through copy, with one-shot SingleLiveEvents for snackbars, intents and errors. The
 * current user is loaded once and also observed, so originalUser follows later changes. Gallery
 * images are copied into a temp photo file and then, like camera photos, lead to the crop screen.
 * Saving sends the four form strings to the update use case, and its callback clears loading and
 * shows either a snackbar or an error dialog.
 */
package com.welnemex.android.settings.presentation.agguserprofile

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.tempCroppedFile
import com.welnemex.android.common.ui.tempPhotoFile
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.Logs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsAggregationUserProfileViewModel(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val updateProfileUseCase: UpdateUserProfileUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * The text fields start as empty strings and are only filled by the on...Changed handlers,
     * never from the loaded user, so a save before any edit sends empty strings.
     */
    val viewState =
        NonNullMutableLiveData(SettingsAggregationUserProfileViewState(true, null, null, false, "", "", "", "", null))

    val navigation = NavigationLiveEvent()
    val showSuccessSnackbar = SingleLiveEvent<Unit>()
    val launchCameraIntent = SingleLiveEvent<Unit>()
    val launchGalleryIntent = SingleLiveEvent<Unit>()
    val showCropFailureMessage = SingleLiveEvent<Unit>()

    init {
        // The one-time load clears the initial loading flag. The observer below also writes
        // originalUser, so whichever result arrives last wins.
        viewModelScope.launch {
            val currentUser = withContext(dispatchers.io) {
                requireCurrentUserUseCase.run()
            }
            viewState.update { it.copy(isLoading = false, originalUser = currentUser) }
        }

        val userLiveData = requireCurrentUserUseCase.observe()
        userLiveData.observeWithViewModel(
            this,
            dispatchers,
        ) { user ->
            viewState.update { it.copy(originalUser = user) }
        }
    }

    fun onEditProfilePhoto() {
        viewState.update { it.copy(showAddPhotoOptions = true) }
    }

    fun onChooseFromGallery() {
        // The options sheet is hidden before the picker event fires, so it isn't still showing
        // when the picker returns.
        viewState.update { it.copy(showAddPhotoOptions = false) }
        launchGalleryIntent.call()
    }

    fun onGalleryImageChosen(
        application: Application,
        uri: Uri,
    ) {
        viewModelScope.launch {
            // Loading stays on while the copy runs, and it is cleared before the result is
            // checked, so both outcomes end it.
            viewState.update { it.copy(isLoading = true) }
            val result = withContext(Dispatchers.IO) {
                // Copies the chosen image into the temp photo file used by the crop screen
                Either.catch {
                    // openInputStream may return null, and requireNotNull turns that into an
                    // exception, so Either.catch makes it a Left like any I/O failure.
                    requireNotNull(application.contentResolver.openInputStream(uri)).use { input ->
                        application.tempPhotoFile().outputStream().use { output -> input.copyTo(output) }
                    }
                    // The Right carries no value. Success only means the temp photo file now holds
                    // the chosen image.
                    Unit
                }
            }
            viewState.update { it.copy(isLoading = false) }
            result.fold(
                {
                    // On failure the error is logged and a crop failure message is shown; no
                    // navigation happens.
                    Logs.logException(it)
                    showCropFailureMessage.call()
                },
                {
                    navigateToCropProfilePhoto(application)
                }
            )
        }
    }

    fun onTakePhoto() {
        viewState.update { it.copy(showAddPhotoOptions = false) }
        launchCameraIntent.call()
    }

    fun onAddPhotoDismissed() {
        viewState.update { it.copy(showAddPhotoOptions = false) }
    }

    fun onPhotoTaken(application: Application) {
        // There is no copy step here: the crop screen reads the same temp photo file that the
        // gallery path fills.
        navigateToCropProfilePhoto(application)
    }

    fun onEditPreferredNameClicked() {
        navigation.navigate(
            SettingsDestinations.AggUserProfile.toEditPreferredName,
            SettingsDestinations.EditPreferredName.Args
        )
    }

    fun onFirstNameChanged(firstName: String) {
        viewState.update { it.copy(firstName = firstName) }
    }

    fun onLastNameChanged(lastName: String) {
        viewState.update { it.copy(lastName = lastName) }
    }

    fun onEmailChanged(email: String) {
        viewState.update { it.copy(email = email) }
    }

    fun onPhoneNumberChanged(phoneNumber: String) {
        viewState.update { it.copy(phoneNumber = phoneNumber) }
    }

    fun onSaveClicked() {
        // Loading is set before the snapshot is read, so the values sent are the form's current
        // strings.
        viewState.update { it.copy(isLoading = true) }

        val value = viewState.value
        updateProfileUseCase.execute(
            UpdateUserProfileUseCase.Params(
                value.email,
                value.firstName,
                value.lastName,
                value.phoneNumber,
            )
        ) {
            // Both branches clear loading. Failure adds the error dialog and success fires the
            // snackbar, and the form strings are kept either way.
            it.fold(
                {
                    // A failed save ends loading and shows the error dialog; the edits stay in the form.
                    viewState.update { state -> state.copy(isLoading = false, dialog = genericErrorDialogState()) }
                },
                {
                    viewState.update { state -> state.copy(isLoading = false) }
                    showSuccessSnackbar.call()
                }
            )
        }
    }

    fun onDialogButtonClicked(button: DialogButton) {
        // The button is ignored: every button just closes the dialog, the same as cancelling.
        onDialogCancelled()
    }

    fun onDialogCancelled() {
        viewState.update { it.copy(dialog = null) }
    }

    override fun onCleared() {
        super.onCleared()
        // The update use case is cleared along with the ViewModel. The coroutines above need no
        // such call, since viewModelScope is cancelled on its own.
        updateProfileUseCase.clear()
    }

    /**
     * The dialog uses fixed string resources: a title, a message and a single OK button.
     */
    private fun genericErrorDialogState() = ConfirmationDialogViewState(
        true,
        stringProviderForResource(R.string.oops),
        stringProviderForResource(R.string.something_went_wrong_on_our_end_please_try_again),
        stringProviderForResource(R.string.ok)
    )

    private fun navigateToCropProfilePhoto(application: Application) {
        // With no loaded user this returns quietly. For example, a gallery image copied before the
        // first load finishes leads to no crop screen and no message.
        val userId = viewState.value.originalUser?.welnemexId ?: return
        // The crop screen gets the user id, the temp photo file as its source and the temp cropped
        // file as its output, both passed as file URIs.
        navigation.navigate(
            SettingsDestinations.AggUserProfile.toCropProfilePhoto,
            SettingsDestinations.CropProfilePhoto.Args(
                userId,
                Uri.fromFile(application.tempPhotoFile()),
                Uri.fromFile(application.tempCroppedFile()),
            )
        )
    }
}

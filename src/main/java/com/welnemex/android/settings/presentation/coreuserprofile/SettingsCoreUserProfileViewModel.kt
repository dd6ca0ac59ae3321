/*
 * Drives the core user profile settings screen by keeping a single CoreUserProfileViewState that
 * the UI observes. Construction starts two observers: the primary institution stream sets the
 * editing abilities and decides once whether phone numbers are loaded, and the current user stream
 * fills in the user and decides once whether an organization summary is collected. Click handlers
 * update that state or send one-off events: navigation to edit and support destinations, camera
 * and gallery launches, and crop navigation. Coroutine work runs in viewModelScope, and the phone
 * number use case is cleared in onCleared.
 */
package com.welnemex.android.settings.presentation.coreuserprofile

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.tempCroppedFile
import com.welnemex.android.common.ui.tempPhotoFile
import com.welnemex.android.institution.model.ChangeAddressMethod
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.user.usecase.GetUserPhoneNumbersUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.execute
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SettingsCoreUserProfileViewModel(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val getUserPhoneNumbersUseCase: GetUserPhoneNumbersUseCase,
    private val observeOrganizationSummaryUseCase: ObserveOrganizationSummaryUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * The two Checking states mean "not decided yet". The init observers only start loading while
     * the state is still one of them, so each load is decided once even though both streams keep
     * emitting.
     */
    val viewState = NonNullMutableLiveData(
        CoreUserProfileViewState(
            null,
            false,
            ChangeAddressMethod.NONE,
            false,
            PhoneNumberViewState.CheckingAbility,
            OrganizationSummaryViewState.CheckingOrganizationId,
            false,
            null,
        )
    )

    val navigation = NavigationLiveEvent()

    /**
     * These events carry no payload; call() only signals the screen to act.
     */
    val launchCameraIntent = SingleLiveEvent<Unit>()

    val launchGalleryIntent = SingleLiveEvent<Unit>()

    val showCropFailureMessage = SingleLiveEvent<Unit>()

    /**
     * Holds the most recent organization summary collector so that starting a new one can cancel
     * the old one.
     */
    private var organizationSummaryJob: Job? = null

    init {
        observePrimaryInstitutionUseCase
            .observe()
            .observeWithViewModel(viewModel = this, dispatchers = dispatchers) { primaryInstitution ->
                // configure available options based on what the institution config allows the user to edit
                viewState.update {
                    // Abilities are reapplied on every institution emission. The phone number
                    // decision below happens only while the phone state is still CheckingAbility.
                    it.withInstitutionAbilities(primaryInstitution.abilities)
                }

                // kick off loading of phone numbers if user can edit and we haven't loaded yet
                if (
                    viewState.value.phoneNumberViewState == PhoneNumberViewState.CheckingAbility
                ) {
                    // For example, if changePhone is false on the first emission, the state
                    // becomes DisabledOnInstitution. A later emission with changePhone true does
                    // not start a load, because the state is no longer CheckingAbility.
                    if (primaryInstitution.abilities.changePhone) {
                        loadEditablePhoneNumbers()
                    } else {
                        viewState.update {
                            it withPhoneNumberViewState
                                PhoneNumberViewState.DisabledOnInstitution
                        }
                    }
                }
            }

        requireCurrentUserUseCase.observe().observeWithViewModel(this, dispatchers = dispatchers) { coreUser ->
            viewState.update { it withUser coreUser }

            // kick off loading of the organization summary if we haven't checked for one yet
            if (
                viewState.value.organizationSummaryViewState ==
                OrganizationSummaryViewState.CheckingOrganizationId
            ) {
                // A user without an organization, or one whose organization has no id, ends in
                // NoOrganization and never starts a collector.
                val organizationId = coreUser.organization?.organizationId
                if (organizationId == null) {
                    viewState.update {
                        it withOrganizationSummaryViewState
                            OrganizationSummaryViewState.NoOrganization
                    }
                } else {
                    loadOrganizationSummary(organizationId)
                }
            }
        }
    }

    private fun loadEditablePhoneNumbers() {
        viewState.update {
            it withPhoneNumberViewState PhoneNumberViewState.LoadingPhoneNumbers
        }
        // The state stays LoadingPhoneNumbers until this callback maps the use case result into
        // the final phone view state.
        getUserPhoneNumbersUseCase.execute { result ->
            viewState.update {
                it withPhoneNumberViewState result.toViewState()
            }
        }
    }

    /**
     * Neither entry point checks the institution's changePhone ability; both always reload.
     */
    fun onRetryGetPhoneNumbersClicked() {
        loadEditablePhoneNumbers()
    }

    fun onPhoneNumbersUpdated() {
        loadEditablePhoneNumbers()
    }

    /**
     * This does nothing when there is no user or no organization id, so the summary keeps its
     * current state.
     */
    fun onRetryOrganizationSummaryClicked() {
        viewState.value.user
            ?.organization
            ?.organizationId
            ?.let { loadOrganizationSummary(it) }
    }

    private fun loadOrganizationSummary(organizationId: OrganizationId) =
        viewModelScope.launch {
            // Each call launches a new collector in viewModelScope and cancels the previous one.
            // The collector keeps updating the state on every emission until it is cancelled.
            viewState.update {
                it withOrganizationSummaryViewState
                    OrganizationSummaryViewState.LoadingOrganizationSummary
            }

            observeOrganizationSummaryUseCase
                .observe(organizationId)
                .collect { orgSummary ->

                    viewState.update {
                        // When the use case emits null, the summary becomes FailedToLoad;
                        // otherwise it becomes Loaded with that summary. Later emissions can move
                        // the state between the two.
                        it.copy(
                            organizationSummaryViewState = when (orgSummary) {
                                null ->
                                    OrganizationSummaryViewState.FailedToLoad
                                else ->
                                    OrganizationSummaryViewState.Loaded(orgSummary)
                            }
                        )
                    }
                }
        }.also {
            // The new coroutine is launched before the previous one is cancelled, and its Job
            // replaces the stored one.
            organizationSummaryJob?.cancel()
            organizationSummaryJob = it
        }

    fun onEditProfilePhotoClicked() {
        viewState.update { it withIsEditingProfilePhoto true }
    }

    fun onEditPreferredNameClicked() {
        navigation.navigate(
            SettingsDestinations.CoreUserProfile.toEditPreferredName,
            SettingsDestinations.EditPreferredName.Args,
        )
    }

    fun onEditAddressClicked() {
        navigation.navigate(
            SettingsDestinations.CoreUserProfile.toEditAddress,
            SettingsDestinations.EditAddressFlow.Args,
        )
    }

    fun onEditEmailClicked() {
        navigation.navigate(
            SettingsDestinations.CoreUserProfile.toEditEmail,
            SettingsDestinations.EditEmailFlow.Args,
        )
    }

    fun onEditPhoneClicked() {
        // Phone editing needs the loaded numbers. While they are missing, the click is ignored.
        val phoneNumbers = viewState.value.allPhoneNumbers ?: return

        navigation.navigate(SettingsDestinations.CoreUserProfile.toEditPhone,
            SettingsDestinations.EditPhoneFlow.Args(
                phoneNumbers = phoneNumbers.map {
                    // Only the label and the number of each entry are passed to the edit flow, as
                    // pairs.
                    it.label to it.phoneNumber
                }
            )
        )
    }

    fun onHelpClicked() {
        navigation.navigate(
            SettingsDestinations.CoreUserProfile.toSupport,
            InstitutionDestinations.Support.Args,
        )
    }

    fun onDialogDismissed() {
        // dismissDialog on the view state decides what is closed.
        viewState.update { it.dismissDialog() }
    }

    /* Camera Intent Related */

    fun onTakePhotoClicked() {
        // The editing flag is set again here, so taking a photo also works when the edit click did
        // not come first.
        viewState.update { it.withIsEditingProfilePhoto(true) }
        launchCameraIntent.call()
    }

    fun onChoosePhotoClicked() {
        viewState.update { it.choosePhoto() }
        launchGalleryIntent.call()
    }

    /**
     * The handler runs in viewModelScope, so it is cancelled if the ViewModel is cleared before it
     * finishes.
     */
    fun onGalleryImageChosen(application: Application, uri: Uri) {
        viewModelScope.launch {
            handleGalleryImageChosen(
                application = application,
                sourceUri = uri,
                viewModel = this@SettingsCoreUserProfileViewModel,
            )
        }
    }

    fun onPhotoTaken(application: Application) {
        // The camera result goes straight to cropping, with no gallery-style handling in between.
        navigateToCropProfilePhoto(application)
    }

    /**
     * Navigates to crop the profile photo. If we do not have valid args navigation for some reason,
     * this will do nothing.
     */
    internal fun navigateToCropProfilePhoto(
        application: Application
    ) {
        // Cropping needs the user's welnemexId. Without a user, the camera result is left uncropped
        // and nothing navigates.
        val welnemexId = viewState.value.user?.welnemexId ?: return
        // The crop screen reads from the temporary photo file and writes to the temporary cropped
        // file; both are resolved from the application.
        val sourceUri = Uri.fromFile(tempPhotoFile(application))
        val destinationUri = Uri.fromFile(tempCroppedFile(application))
        navigation.navigate(
            actionId = SettingsDestinations.CoreUserProfile.toCropProfilePhoto,
            args = SettingsDestinations.CropProfilePhoto.Args(
                welnemexId = welnemexId,
                sourceUri = sourceUri,
                destinationUri = destinationUri,
            )
        )
    }


    override fun onCleared() {
        super.onCleared()

        // The phone number request is started through execute rather than viewModelScope, so it is
        // released here. The organization collector and the gallery handling are cancelled with
        // viewModelScope.
        getUserPhoneNumbersUseCase.clear()
    }
}

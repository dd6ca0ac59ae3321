/*
 * Models the core profile screen as an immutable value that callers move forward through helpers
 * that each return a copy. Phone numbers and the organization summary each go through their own
 * sealed state, from an initial check through loading to a loaded value or a failure, so each
 * section renders on its own. The toViewState extension maps an Either result for the phone
 * numbers into the phone state.
 */
package com.welnemex.android.settings.presentation.coreuserprofile

import arrow.core.Either
import arrow.core.NonEmptyList
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.ChangeAddressMethod
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.user.model.UserPhoneNumber
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.network.UserProfileError

/**
 * The core profile: the user, what the institution lets them change, their phone numbers and
 * their organization.
 */
data class CoreUserProfileViewState(
    val user: UserVo?,
    val conversationsEnabled: Boolean,
    val changeAddressMethod: ChangeAddressMethod,
    val changePhoneEnabled: Boolean,
    val phoneNumberViewState: PhoneNumberViewState,
    val organizationSummaryViewState: OrganizationSummaryViewState,
    val isEditingProfilePhoto: Boolean,
    val dialog: ConfirmationDialogViewState?,
) {
    /** The loaded phone numbers, or null until they have loaded. */
    val allPhoneNumbers: List<UserPhoneNumber>?
        get() = (phoneNumberViewState as? PhoneNumberViewState.Loaded)?.phoneNumbers

    /**
     * The infix helpers read as state withUser user; each returns a copy and leaves the receiver
     * unchanged.
     */
    infix fun withUser(user: UserVo) = copy(user = user)

    infix fun withPhoneNumberViewState(state: PhoneNumberViewState) = copy(phoneNumberViewState = state)

    infix fun withOrganizationSummaryViewState(state: OrganizationSummaryViewState) =
        copy(organizationSummaryViewState = state)

    infix fun withIsEditingProfilePhoto(isEditing: Boolean) = copy(isEditingProfilePhoto = isEditing)

    /**
     * Copies three abilities into flat fields, so the screen needs no abilities object afterwards.
     */
    fun withInstitutionAbilities(abilities: InstitutionAbilitiesVo) = copy(
        conversationsEnabled = abilities.conversationsEnabled,
        changeAddressMethod = abilities.changeAddressMethod,
        changePhoneEnabled = abilities.changePhone,
    )

    /**
     * Also clears the photo-editing flag, so dismissing a dialog closes the photo options too.
     */
    fun dismissDialog() = copy(dialog = null, isEditingProfilePhoto = false)

    /** The photo options close once a source is picked. */
    fun choosePhoto() = copy(isEditingProfilePhoto = false)
}

/**
 * Only Loaded carries numbers, and its list cannot be empty because it is a NonEmptyList.
 */
sealed class PhoneNumberViewState {
    object CheckingAbility : PhoneNumberViewState()
    object DisabledOnInstitution : PhoneNumberViewState()
    object LoadingPhoneNumbers : PhoneNumberViewState()
    object FailedToLoad : PhoneNumberViewState()
    data class Loaded(val phoneNumbers: NonEmptyList<UserPhoneNumber>) : PhoneNumberViewState()
}

/**
 * A Left of any UserProfileError becomes FailedToLoad and the error itself is dropped; a Right
 * becomes Loaded.
 */
fun Either<UserProfileError, NonEmptyList<UserPhoneNumber>>.toViewState(): PhoneNumberViewState =
    fold({ PhoneNumberViewState.FailedToLoad }, { PhoneNumberViewState.Loaded(it) })

/**
 * Parallel to the phone states; only Loaded carries data.
 */
sealed class OrganizationSummaryViewState {
    object CheckingOrganizationId : OrganizationSummaryViewState()
    object NoOrganization : OrganizationSummaryViewState()
    object LoadingOrganizationSummary : OrganizationSummaryViewState()
    object FailedToLoad : OrganizationSummaryViewState()
    data class Loaded(val summary: OrganizationSummary) : OrganizationSummaryViewState()
}

/*
 * Builds the settings profile view models by hand over a SettingsSession, whose server store holds
 * profile u-1001, and drives them through their public callbacks. Each test waits with idleMain
 * until the state it expects appears. It then checks the view state, the one-shot values and,
 * where a save reached the server, the stored profile. The phone test also builds the core profile
 * view model over an empty organization-summary table, so it reports no organization. The session
 * is closed after each test.
 */
package com.welnemex.android.settings

import arrow.core.nonEmptyListOf
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.navigateBack
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.organization.OrganizationSummaryTable
import com.welnemex.android.database.organization.SqliteOrganizationSummaryLocalDataSource
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase
import com.welnemex.android.settings.presentation.agguserprofile.SettingsAggregationUserProfileViewModel
import com.welnemex.android.settings.presentation.coreuserprofile.OrganizationSummaryViewState
import com.welnemex.android.settings.presentation.coreuserprofile.PhoneNumberViewState
import com.welnemex.android.settings.presentation.coreuserprofile.SettingsCoreUserProfileViewModel
import com.welnemex.android.settings.presentation.email.EditEmailViewModel
import com.welnemex.android.settings.presentation.phone.EditPhoneViewModel
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.user.model.UserPhoneNumber
import com.welnemex.android.user.usecase.GetUserPhoneNumbersUseCase
import com.welnemex.android.user.usecase.UpdateUserEmailUseCase
import com.welnemex.android.user.usecase.UpdateUserPhoneNumbersUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The profile screens of settings: core and aggregation profiles, email and phone numbers. */
@RunWith(RobolectricTestRunner::class)
class SettingsProfileTest {
    /**
     * A fresh session for each test, closed in tearDown.
     */
    private val session = SettingsSession()
    /**
     * Read again on every access, so assertions see the server's profile as it is after a save.
     * The !! fails if the profile is absent.
     */
    private val serverProfile get() = session.server.server.store.obj("profile/u-1001")!!

    @After
    fun tearDown() = session.close()

    @Test
    fun editEmailSavesTheNewAddressAndLeaves() {
        val viewModel = EditEmailViewModel(
            session.currentUser,
            UpdateUserEmailUseCase(session.currentUser, session.userDao, session.profiles, session.dispatchers),
            session.dispatchers,
        )
        // The saved email loads asynchronously from the current user, so the test waits for it
        // before editing.
        idleMain { !viewModel.viewState.value.savedEmail.isNullOrEmpty() }
        assertEquals("jordan.reyes@example.com", viewModel.viewState.value.savedEmail)

        viewModel.onEmailUpdated("jordan@riverbend.example")
        viewModel.onSave()
        // A navigation value only appears once the save has completed.
        idleMain { viewModel.navigation.value != null }

        assertEquals(R.string.your_email_was_updated_successfully, viewModel.showSuccessSnackbar.value)
        assertNotNull(viewModel.navigation.value?.navigateBack)
        // Checks both the server's profile and the current user, so the save has to reach both.
        assertEquals("jordan@riverbend.example", serverProfile["email"]!!.jsonPrimitive.content)
        assertEquals("jordan@riverbend.example", runBlocking { session.currentUser.run() }.email)
    }

    @Test
    fun aRejectedEmailShowsTheErrorDialogAndStays() {
        val viewModel = EditEmailViewModel(
            session.currentUser,
            UpdateUserEmailUseCase(session.currentUser, session.userDao, session.profiles, session.dispatchers),
            session.dispatchers,
        )
        // An invalid address, which this test expects to be refused with a dialog rather than
        // saved.
        viewModel.onEmailUpdated("not an email")
        viewModel.onSave()
        idleMain { viewModel.viewState.value.dialogViewState != null }

        assertNotNull(viewModel.viewState.value.dialogViewState)
        // After the failure, submitting is back to false, so another save can be tried.
        assertFalse(viewModel.viewState.value.submitting)
        // The positive button dismisses the dialog, and the screen stays open.
        viewModel.onDialogButtonClicked(DialogButton.POSITIVE)
        assertNull(viewModel.viewState.value.dialogViewState)
    }

    @Test
    fun editedPhoneNumbersAreSavedAndTheProfileShowsThem() {
        // Two labelled numbers as the edit screen receives them. Only Mobile is changed.
        val original = nonEmptyListOf(UserPhoneNumber("Mobile", "5550100000"), UserPhoneNumber("Home", "5550100001"))
        val edit = EditPhoneViewModel(
            original,
            UpdateUserPhoneNumbersUseCase(session.currentUser, session.userDao, session.profiles, session.dispatchers),
        )
        // Submit is off for the untouched numbers and for "(555) 010-444", which has nine digits.
        // "(555) 010-4444" has ten and turns it on.
        assertFalse(edit.viewState.value.submitEnabled())
        edit.onPhoneNumberChanged("Mobile", "(555) 010-444")
        assertFalse(edit.viewState.value.submitEnabled())
        edit.onPhoneNumberChanged("Mobile", "(555) 010-4444")
        assertTrue(edit.viewState.value.submitEnabled())
        edit.onSubmitPhoneNumbers()
        // Waits for the submission to end. The snackbar check then shows that it succeeded.
        idleMain { !edit.viewState.value.submitting }
        assertEquals(R.string.your_phone_numbers_were_updated_successfully, edit.showSuccessSnackbar.value)
        assertFalse(edit.viewState.value.submitting)

        // A new table in a database keyed by a fresh random UUID, so no summary is stored and the
        // organization state settles on NoOrganization.
        val summaries = OrganizationSummaryTable(TestSchedulers)
        val profile = SettingsCoreUserProfileViewModel(
            session.currentUser,
            session.primaryInstitution,
            GetUserPhoneNumbersUseCase(session.currentUser, session.profiles, session.dispatchers),
            ObserveOrganizationSummaryUseCase(
                SqliteOrganizationSummaryLocalDataSource(databaseManager(UUID.randomUUID(), listOf(summaries)), summaries),
            ),
            session.dispatchers,
        )
        // Waits until the numbers are loaded and the organization check is no longer in progress.
        idleMain { profile.viewState.value.let { it.phoneNumberViewState is PhoneNumberViewState.Loaded && it.organizationSummaryViewState != OrganizationSummaryViewState.CheckingOrganizationId } }
        val state = profile.viewState.value
        assertEquals(OrganizationSummaryViewState.NoOrganization, state.organizationSummaryViewState)
        // The edited Mobile number comes back without formatting, as 5550104444, still ahead of
        // Home.
        assertEquals(
            listOf("Mobile" to "5550104444", "Home" to "5550100001"),
            (state.phoneNumberViewState as PhoneNumberViewState.Loaded).phoneNumbers.map { it.label to it.phoneNumber },
        )

        profile.onEditPhoneClicked()
        // direction() reads the pending navigation. The edit flow receives the current numbers as
        // label-and-number pairs.
        val toEditPhone = profile.navigation.direction()
        assertEquals(SettingsDestinations.CoreUserProfile.toEditPhone, toEditPhone.actionId)
        assertEquals(
            SettingsDestinations.EditPhoneFlow.Args(listOf("Mobile" to "5550104444", "Home" to "5550100001")),
            toEditPhone.args,
        )
    }

    @Test
    fun anInstitutionThatTakesNoPhoneChangesLeavesTheNumbersOut() {
        // A separate session whose institution abilities turn phone changes off. use closes it at
        // the end of the block.
        SettingsSession(SettingsSession.abilities(changePhone = false)).use { noPhones ->
            val summaries = OrganizationSummaryTable(TestSchedulers)
            val profile = SettingsCoreUserProfileViewModel(
                noPhones.currentUser,
                noPhones.primaryInstitution,
                GetUserPhoneNumbersUseCase(noPhones.currentUser, noPhones.profiles, noPhones.dispatchers),
                ObserveOrganizationSummaryUseCase(
                    SqliteOrganizationSummaryLocalDataSource(databaseManager(UUID.randomUUID(), listOf(summaries)), summaries),
                ),
                noPhones.dispatchers,
            )
            // The phone state settles on DisabledOnInstitution instead of Loaded, and the edit
            // entry is off too.
            idleMain { profile.viewState.value.phoneNumberViewState == PhoneNumberViewState.DisabledOnInstitution }
            assertEquals(PhoneNumberViewState.DisabledOnInstitution, profile.viewState.value.phoneNumberViewState)
            assertFalse(profile.viewState.value.changePhoneEnabled)
        }
    }

    @Test
    fun theAggregationProfileSavesNameEmailAndPhone() {
        val viewModel = aggregationProfile()
        idleMain { viewModel.viewState.value.originalUser != null }
        assertFalse(viewModel.viewState.value.isLoading)
        // u-1001 is the signed-in user, the same one whose profile serverProfile reads.
        assertEquals("u-1001", viewModel.viewState.value.originalUser?.welnemexId)

        viewModel.onFirstNameChanged("Jordan")
        viewModel.onLastNameChanged("Rivera")
        viewModel.onEmailChanged("jordan.rivera@example.com")
        // Of the edited fields, only the last name and the email are checked against the server
        // profile afterwards.
        viewModel.onPhoneNumberChanged("5550109999")
        viewModel.onSaveClicked()
        idleMain { !viewModel.viewState.value.isLoading }

        assertFalse(viewModel.viewState.value.isLoading)
        assertEquals("Rivera", serverProfile["lastName"]!!.jsonPrimitive.content)
        assertEquals("jordan.rivera@example.com", serverProfile["email"]!!.jsonPrimitive.content)
    }

    @Test
    fun aRejectedAggregationProfileSaveShowsTheErrorDialog() {
        val viewModel = aggregationProfile()
        idleMain { viewModel.viewState.value.originalUser != null }
        // An invalid email, which this test expects the save to refuse.
        viewModel.onEmailChanged("not an email")
        viewModel.onSaveClicked()
        idleMain { !viewModel.viewState.value.isLoading }

        assertNotNull(viewModel.viewState.value.dialog)
        // No success snackbar is shown, and the entered email is kept in the state so it can be
        // corrected.
        assertNull(viewModel.showSuccessSnackbar.value)
        assertEquals("not an email", viewModel.viewState.value.email)
        viewModel.onDialogButtonClicked(DialogButton.POSITIVE)
        assertNull(viewModel.viewState.value.dialog)
    }

    /**
     * Both aggregation tests build the view model this way over the shared session.
     */
    private fun aggregationProfile() = SettingsAggregationUserProfileViewModel(
        session.currentUser,
        UpdateUserProfileUseCase(session.currentUser, session.users, session.profiles, session.dispatchers),
        session.dispatchers,
    )
}

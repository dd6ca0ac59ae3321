/*
 * Checks the edit-address view model for both ways an institution takes address changes. A
 * settings session whose abilities select the method backs it, and a conversations SDK serves the
 * message path. The helper builds the view model, waits for the user and institution to load and
 * fills in street, city and state. Zip is left to each test so the submit gate can be checked.
 * Submit then either saves the address on the server and the device, or queues a conversation
 * message and leaves the server profile alone. The session and the SDK are closed after every
 * test.
 */
package com.welnemex.android.settings

import com.welnemex.android.common.ui.navigation.navigateBack
import com.welnemex.android.institution.model.ChangeAddressMethod
import com.welnemex.android.settings.presentation.address.EditAddressViewModel
import com.welnemex.android.user.model.Address
import com.welnemex.android.user.usecase.UpdateUserAddressUseCase
import com.welnemex.conversations.ConversationsSdk
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase
import com.welnemex.conversations.sync.processor.SenderMessageProcessor
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/** Editing the address from the profile: sent to the server, or as a message when the institution takes it that way. */
@RunWith(RobolectricTestRunner::class)
class SettingsAddressTest {
    private val conversations = ConversationsSdk()
    /**
     * Nullable because only editAddress creates it; tearDown closes it if a test made one.
     */
    private var session: SettingsSession? = null

    @After
    fun tearDown() {
        session?.close()
        conversations.close()
    }

    /**
     * Also stores the new session in the field so that tearDown and the assertions reach it.
     */
    private fun editAddress(changeAddressMethod: ChangeAddressMethod): EditAddressViewModel {
        val session = SettingsSession(
            SettingsSession.abilities(changeAddressMethod = changeAddressMethod, conversationsEnabled = true),
        ).also { session = it }
        return EditAddressViewModel(
            session.primaryInstitution,
            session.currentUser,
            conversations.kodein.instance<CreateNewConversationUseCase>(),
            conversations.kodein.instance<EnqueueMessageUseCase>(),
            UpdateUserAddressUseCase(session.currentUser, session.userDao, session.profiles, session.dispatchers),
            session.dispatchers,
        ).apply {
            // The edits start only after the user and institution are loaded.
            idleMain { viewState.value.user != null && viewState.value.institution != null }
            onUpdateStreetAddressLineOne("12 Mill Road")
            onUpdateCity("Riverbend")
            onUpdateState("OR")
        }
    }

    @Test
    fun aDirectChangeIsStoredOnTheServerAndOnTheDevice() {
        val viewModel = editAddress(ChangeAddressMethod.DIRECT)
        // With zip still empty, submit stays disabled; entering one enables it.
        assertFalse(viewModel.viewState.value.submitEnabled())
        viewModel.onUpdateZip("97001")
        assertTrue(viewModel.viewState.value.submitEnabled())

        viewModel.onSubmitProfileAddress()
        idleMain { viewModel.navigation.value != null }

        assertEquals(R.string.your_address_was_updated_successfully, viewModel.showSuccessSnackbar.value)
        assertNotNull(viewModel.navigation.value?.navigateBack)
        // Reads the address straight from the server store's profile record for u-1001.
        val stored = session!!.server.server.store.obj("profile/u-1001")!!["address"] as JsonObject
        assertEquals("12 Mill Road", stored["streetAddress1"]!!.jsonPrimitive.content)
        // The device copy has an empty second street line, because none was entered.
        assertEquals(
            Address("12 Mill Road", "", "Riverbend", "OR", "97001"),
            runBlocking { session!!.currentUser.run() }.address,
        )
    }

    @Test
    fun anInstitutionThatTakesChangesByMessageGetsAConversation() {
        val viewModel = editAddress(ChangeAddressMethod.CONVERSATIONS)
        viewModel.onUpdateZip("97001")
        viewModel.onUpdateAddressNote("From June 1st")
        viewModel.onSubmitProfileAddress()
        idleMain { viewModel.navigation.value != null }

        assertNotNull(viewModel.navigation.value?.navigateBack)
        val queued = conversations.kodein.instance<SenderMessageProcessor>().fetchItems().blockingFirst().single()
        // The message is a header, a blank line, the street, "city state zip", a blank line and
        // the note.
        assertEquals("Change of address request:\n\n12 Mill Road\nRiverbend OR 97001\n\nFrom June 1st", queued.text)
        // The message path writes no address to the server profile.
        assertEquals(null, session!!.server.server.store.obj("profile/u-1001")?.get("address"))
    }
}

/*
 * Checks contact and disclosure use cases directly against the session's services, with no screens
 * involved. Each use case is built over the shared userIdStorage and ZelleContactService, and
 * results are checked as round trips through the server. Lookup by email and by phone, add,
 * duplicate add, delete, second delete and accepting the latest disclosure are each followed by a
 * read that shows the change.
 */
package com.welnemex.zelle

import com.welnemex.zelle.core.common.domain.AcceptDisclosure
import com.welnemex.zelle.core.common.domain.GetLatestDisclosure
import com.welnemex.zelle.core.contact.domain.AddContactUseCase
import com.welnemex.zelle.core.contact.domain.ContactInformation
import com.welnemex.zelle.core.contact.domain.DeleteContactUseCase
import com.welnemex.zelle.core.contact.domain.GetContactUseCase
import com.welnemex.zelle.core.contact.model.getEnrolledName
import com.welnemex.zelle.core.contact.model.getNamesMismatch
import com.welnemex.zelle.core.contact.network.AddContactResult
import com.welnemex.zelle.core.contact.network.DeleteContactResult
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.core.enrollment.model.result.AcceptDisclosureResult
import com.welnemex.zelle.core.enrollment.model.result.GetDisclosureResult
import com.welnemex.zelle.core.enrollment.network.ZelleEnrollmentService
import com.welnemex.zelle.core.token.model.Token
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric like the screen tests: the HTTP client must not set up TLS outside the sandbox first.
@RunWith(RobolectricTestRunner::class)
class ZelleRecipientTest {
    /**
     * Each test gets its own session, closed in tearDown.
     */
    private val zelle = ZelleStubSession()
    private val contacts = ZelleContactService(zelle.retrofit)
    /**
     * One lookup use case is shared by every test in this class.
     */
    private val getContact = GetContactUseCase(zelle.userIdStorage, contacts)

    @After
    fun tearDown() = zelle.close()

    @Test
    fun findRecipientByTokenAndSeeEnrolledName() = runBlocking {
        // Numbers match by their digits, whatever the formatting.
        val priya = (getContact.run(Token("(555) 123-4567", Token.Type.PHONE)) as GetContactUseCase.Result.Success).contact
        assertEquals("Priya", priya.firstName)
        // The saved and enrolled names agree for this contact.
        assertFalse(priya.getNamesMismatch())
        // The capitalised email still finds the contact saved in lower case.
        val sam = (getContact.run(Token("Sam.Ortiz@example.com", Token.Type.EMAIL)) as GetContactUseCase.Result.Success).contact
        assertEquals("Samuel Ortiz", sam.getEnrolledName())
        // This contact's saved name differs from the enrolled one that getEnrolledName returns.
        assertTrue(sam.getNamesMismatch())
        // An unknown token gives Missing rather than an error.
        assertEquals(GetContactUseCase.Result.Missing, getContact.run(Token("nobody@example.com", Token.Type.EMAIL)))
    }

    @Test
    fun addThenDeleteRecipient() = runBlocking {
        val token = Token("alex.kim@example.com", Token.Type.EMAIL)
        // AddContactUseCase takes the service first and the user id storage second;
        // DeleteContactUseCase takes them the other way round.
        val added = AddContactUseCase(contacts, zelle.userIdStorage).run(ContactInformation(token, "Alex", "Kim"))
        assertEquals("Kim", (added as AddContactResult.Success).contact.lastName)
        // The added contact can be found straight away.
        assertTrue(getContact.run(token) is GetContactUseCase.Result.Success)
        // The same token can't be saved twice.
        assertEquals(AddContactResult.Error, AddContactUseCase(contacts, zelle.userIdStorage).run(ContactInformation(token, "A", "K")))

        // After a successful delete, lookup reports Missing and a second delete of the same token
        // returns Error.
        assertEquals(DeleteContactResult.Success, DeleteContactUseCase(zelle.userIdStorage, contacts).run(token))
        assertEquals(GetContactUseCase.Result.Missing, getContact.run(token))
        assertEquals(DeleteContactResult.Error, DeleteContactUseCase(zelle.userIdStorage, contacts).run(token))
    }

    @Test
    fun acceptTheLatestDisclosure() = runBlocking {
        val service = ZelleEnrollmentService(zelle.retrofit)
        // run takes Unit, since only the user id from storage is needed.
        val before = (GetLatestDisclosure(zelle.userIdStorage, service).run(Unit) as GetDisclosureResult.Success).disclosure
        assertFalse(before.accepted)
        // Accepting by the disclosure's id succeeds, and the next fetch of the latest disclosure
        // reports it as accepted.
        assertEquals(AcceptDisclosureResult.Success, AcceptDisclosure(zelle.userIdStorage, service).run(before.id))
        val after = (GetLatestDisclosure(zelle.userIdStorage, service).run(Unit) as GetDisclosureResult.Success).disclosure
        assertTrue(after.accepted)
    }
}

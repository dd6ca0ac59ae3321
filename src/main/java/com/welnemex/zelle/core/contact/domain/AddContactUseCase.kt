/*
 * Adds a contact for the current user by reading the stored user id and sending it with the given
 * token and names to the contact service.
 */
package com.welnemex.zelle.core.contact.domain

import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.contact.network.AddContactResult
import com.welnemex.zelle.core.contact.network.ZelleContactService

class AddContactUseCase(
    private val service: ZelleContactService,
    private val userIdStorage: UserIdStorage
) : SuspendUseCase<ContactInformation, AddContactResult> {
    override suspend fun run(params: ContactInformation): AddContactResult {

        // TODO Ensure email is still a valid email here?

        val id = userIdStorage.getUserId()

        // The fields are forwarded without checks, and the service's result is returned as is.
        return service.addContact(
            id,
            params.token,
            params.firstName,
            params.lastName
        )
    }
}

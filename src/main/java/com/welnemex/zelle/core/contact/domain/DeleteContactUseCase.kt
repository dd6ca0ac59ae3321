/*
 * Deletes the contact named by a token for the current user: run reads the stored user id first,
 * then passes it with the token to the contact service and returns its result unchanged.
 */
package com.welnemex.zelle.core.contact.domain

import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.contact.network.DeleteContactResult
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.core.token.model.Token

class DeleteContactUseCase(
    private val userIdStorage: UserIdStorage,
    private val service: ZelleContactService
) : SuspendUseCase<Token, DeleteContactResult> {

    override suspend fun run(params: Token): DeleteContactResult {
        val id = userIdStorage.getUserId()
        return service.deleteContact(id, params)
    }
}

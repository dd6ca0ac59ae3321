/*
 * Looks up one contact by token for the current user and maps the contact service's search outcome
 * onto this use case's own Result type.
 */
package com.welnemex.zelle.core.contact.domain

import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.network.SearchZelleContactsResult
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.core.token.model.Token

class GetContactUseCase(
    private val userIdStorage: UserIdStorage,
    private val service: ZelleContactService
) : SuspendUseCase<Token, GetContactUseCase.Result> {

    /**
     * Success carries the found contact, and Missing means the search succeeded but returned
     * nothing. Error and HandledError mirror the service's two failure cases one for one.
     */
    sealed class Result {
        data class Success(val contact: Contact) : Result()
        object Missing : Result()
        object Error : Result()
        object HandledError : Result()
    }

    override suspend fun run(params: Token): Result {

        // The contact is looked up by searching for its single token.

        return service.searchZelleContacts(userIdStorage.getUserId(), listOf(params)).let {
            when (it) {
                is SearchZelleContactsResult.Success -> {
                    // Only the first contact is used, so an empty list becomes Missing and any
                    // further matches are dropped.
                    it.contacts.firstOrNull()?.let { contact ->
                        Result.Success(contact)
                    } ?: Result.Missing
                }
                is SearchZelleContactsResult.Error -> {
                    Result.Error
                }
                is SearchZelleContactsResult.HandledError -> {
                    Result.HandledError
                }
            }
        }
    }
}

/*
 * Supplies the username asynchronously, as Success with the name or as a bare Error.
 */
package com.welnemex.zelle.core.common.persistence

interface UsernameDataSource {
    suspend fun get(): GetUsernameResult
}

sealed class GetUsernameResult {
    data class Success(val username: String) : GetUsernameResult()

    object Error : GetUsernameResult()
}

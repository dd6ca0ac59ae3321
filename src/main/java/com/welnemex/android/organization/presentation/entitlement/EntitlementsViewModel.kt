/*
 * Loads a user's permissions for the permissions screen, choosing the organization-wide or the
 * per-account use case by whether an account id was given. Construction starts the first load, and
 * retry repeats it. Each load marks the state loading, awaits the chosen use case in the view
 * model's scope and folds its Either into the view state. The factory captures the ids so the view
 * model can be built on demand.
 */
package com.welnemex.android.organization.presentation.entitlement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.organization.model.OrganizationEntitlement
import com.welnemex.android.organization.usecase.GetOrganizationUserAccountEntitlementsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUserEntitlementsUseCase
import com.welnemex.android.user.model.OrganizationId
import kotlinx.coroutines.launch

data class EntitlementsViewState(
    val loading: Boolean,
    val failed: Boolean,
    val entitlements: List<OrganizationEntitlement>,
)

/**
 * A user's permissions: organization-wide, or on one account when [accountId] is given.
 */
class EntitlementsViewModel(
    private val organizationId: OrganizationId,
    private val userId: String,
    private val accountId: String?,
    private val getOrganizationUserEntitlementsUseCase: GetOrganizationUserEntitlementsUseCase,
    private val getOrganizationUserAccountEntitlementsUseCase: GetOrganizationUserAccountEntitlementsUseCase,
) : ViewModel() {

    /**
     * Starts as loading with no permissions, so progress shows before the first answer.
     */
    val viewState = NonNullMutableLiveData(EntitlementsViewState(loading = true, failed = false, entitlements = emptyList()))

    init {
        load()
    }

    fun onRetry() = load()

    private fun load() {
        viewState.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            // The use cases move to their own dispatcher.
            val result = if (accountId == null) {
                // accountId is a private val, so the null check smart-casts it and the else branch
                // can pass it as a non-null String. A null id from the arguments selects this
                // organization-wide call.
                getOrganizationUserEntitlementsUseCase.run(
                    GetOrganizationUserEntitlementsUseCase.Params(organizationId, userId),
                )
            } else {
                getOrganizationUserAccountEntitlementsUseCase.run(
                    GetOrganizationUserAccountEntitlementsUseCase.Params(organizationId, userId, accountId),
                )
            }
            // On failure only failed is set, which keeps the permissions of any earlier success.
            // On success the permissions are replaced, and failed is already false from the reset
            // above.
            viewState.update {
                when (result) {
                    is Either.Right -> it.copy(loading = false, entitlements = result.value)
                    is Either.Left -> it.copy(loading = false, failed = true)
                }
            }
        }
    }
}

class EntitlementsViewModelFactory(
    private val getOrganizationUserEntitlementsUseCase: GetOrganizationUserEntitlementsUseCase,
    private val getOrganizationUserAccountEntitlementsUseCase: GetOrganizationUserAccountEntitlementsUseCase,
) {
    fun create(organizationId: OrganizationId, userId: String, accountId: String?): ViewModelProvider.Factory =
        viewModelFactory {
            EntitlementsViewModel(
                organizationId,
                userId,
                accountId,
                getOrganizationUserEntitlementsUseCase,
                getOrganizationUserAccountEntitlementsUseCase,
            )
        }
}

/*
 * Holds the credentials form for one institution and rewrites it as the user types. It starts with
 * empty username and password and the logo derived from the institution id. Each input callback
 * replaces one field through a data class copy, so the other field is kept.
 */
package com.welnemex.android.institution.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.model.InstitutionId

class AddInstitutionCredentialsViewModel(
    institutionId: InstitutionId,
) : ViewModel() {
    val viewState =
        NonNullMutableLiveData(
            AddInstitutionCredentialsViewState(
                username = "",
                password = "",
                logoURL = institutionId.logoURL(),
                institutionID = institutionId,
            ),
        )

    fun onPasswordEntered(password: String) {
        // Only the password changes here. For example, a username "ann" already entered stays
        // "ann".
        viewState.update { it.copy(password = password) }
    }

    fun onUsernameEntered(username: String) {
        viewState.update { it.copy(username = username) }
    }

    class Factory {
        /**
         * The constructor needs an institution id, so it is wrapped in a
         * ViewModelProvider.Factory.
         */
        fun create(institutionId: InstitutionId): ViewModelProvider.Factory =
            viewModelFactory { AddInstitutionCredentialsViewModel(institutionId) }
    }
}

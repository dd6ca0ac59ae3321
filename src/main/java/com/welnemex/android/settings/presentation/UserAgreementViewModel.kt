/*
 * Loads the text of one agreement, Eula or DocumentDisclosure, once when the ViewModel is built,
 * and exposes it as LiveData.
 */
package com.welnemex.android.settings.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.settings.navigation.UserAgreementType
import com.welnemex.android.settings.usecase.UserAgreementViewStateUseCase
import kotlinx.coroutines.launch

/** One agreement's text; a null [title] leaves the screen's own title. */
data class UserAgreementViewState(val title: String?, val text: String)

class UserAgreementViewModel(
    userAgreementViewStateUseCase: UserAgreementViewStateUseCase,
    type: UserAgreementType,
) : ViewModel() {

    /**
     * The value stays unset until the use case returns, so observers receive nothing before then.
     */
    private val _viewState = MutableLiveData<UserAgreementViewState>()
    val viewState: LiveData<UserAgreementViewState> = _viewState

    init {
        // Runs in viewModelScope and sets the value on completion; there is no error branch here.
        viewModelScope.launch { _viewState.value = userAgreementViewStateUseCase.run(type) }
    }

    class Factory(private val userAgreementViewStateUseCase: UserAgreementViewStateUseCase) {
        /**
         * The agreement type is chosen per screen; the use case is shared.
         */
        fun create(type: UserAgreementType): ViewModelProvider.Factory =
            viewModelFactory { UserAgreementViewModel(userAgreementViewStateUseCase, type) }
    }
}

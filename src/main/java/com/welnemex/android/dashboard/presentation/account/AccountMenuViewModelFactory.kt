/*
 * Lets a ViewModelProvider create AccountMenuViewModel with the given use case and dispatchers.
 */
package com.welnemex.android.dashboard.presentation.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.usecase.ObservingAccountListModelStateUseCase
import com.welnemex.android.utils.DispatcherProvider

class AccountMenuViewModelFactory(
    private val observingAccountListModelStateUseCase: ObservingAccountListModelStateUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read: whatever class is requested, a new AccountMenuViewModel is returned,
     * cast unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AccountMenuViewModel(observingAccountListModelStateUseCase, dispatchers) as T
}

/*
 * Supplies a provider factory that creates a new AccountSearchDualPaneViewModel for the dual-pane
 * fragment's viewModels delegate.
 */
package com.welnemex.android.account.view

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory

class AccountSearchDualPaneViewModelFactory {
    fun create(): ViewModelProvider.Factory {
        return viewModelFactory { AccountSearchDualPaneViewModel() }
    }
}

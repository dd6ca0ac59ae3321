package com.welnemex.android.account.view

import com.welnemex.android.account.presentation.search.AccountSearchViewModel

/**
 * Provides access to an AccountSearchViewModel
 */
interface AccountSearchViewModelProvider {
    /**
     * Exposes this view model so other components can reach the same instance.
     */
    val viewModel: AccountSearchViewModel
}

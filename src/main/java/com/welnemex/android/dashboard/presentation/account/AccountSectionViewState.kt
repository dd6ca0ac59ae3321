/*
 * Pairs an account section's Epoxy models with its total page count.
 */
package com.welnemex.android.dashboard.presentation.account

import com.airbnb.epoxy.EpoxyModel

data class AccountSectionViewState(
    val models: List<EpoxyModel<*>>,
    val totalPages: Int,
)

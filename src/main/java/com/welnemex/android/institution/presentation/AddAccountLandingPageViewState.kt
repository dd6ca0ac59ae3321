/*
 * Holds what the add-account landing page shows: the option items, an optional confirmation dialog
 * and a progress flag.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

data class AddAccountLandingPageViewState(
    val items: List<RenderableAddAccountItem>,
    val dialog: ConfirmationDialogViewState?,
    val showProgressDialog: Boolean,
)

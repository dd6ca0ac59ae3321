/*
 * Settings list dialog state: a flag while the institution link URL loads, and one dialog tagged
 * by Type.
 */
package com.welnemex.android.settings.presentation.settingslist

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

data class SettingsListDialogState(
    val isFetchingInstitutionLinkUrl: Boolean,
    val dialog: Pair<Type, ConfirmationDialogViewState>?,
) {
    enum class Type {
        INSTITUTION_LINK_ERROR,
        REMOVE_PROFILE,
    }
}

/*
 * Holds the aggregation user profile form: the loaded user, the editable name, email and phone
 * fields, loading and photo-option flags, an optional dialog and an input error message.
 */
package com.welnemex.android.settings.presentation.agguserprofile

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.user.model.UserVo

data class SettingsAggregationUserProfileViewState(
    val isLoading: Boolean,
    val originalUser: UserVo?,
    val dialog: ConfirmationDialogViewState?,
    val showAddPhotoOptions: Boolean,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phoneNumber: String,
    val inputError: StringProvider?,
)

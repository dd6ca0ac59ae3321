/*
 * Holds the address edit form as one immutable value: the typed fields, the submission and dialog
 * flags, and the loaded user and institution. Small getters read the institution's abilities on
 * each call.
 */
package com.welnemex.android.settings.presentation.address

import androidx.annotation.StringRes
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.ChangeAddressMethod
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.user.model.UserVo

/**
 * The address form. How a change is sent (a direct update or a conversation message) comes from
 * the primary institution's abilities.
 */
data class EditAddressViewState(
    val submitting: Boolean,
    val dialog: ConfirmationDialogViewState?,
    val user: UserVo?,
    val institution: PrimaryInstitution?,
    val submitAttempted: Boolean,
    @StringRes val errorBanner: Int?,
    val streetAddressLineOne: String,
    val streetAddressLineTwo: String,
    val city: String,
    val state: String,
    val zip: String,
    val note: String,
) {
    /**
     * Null while the institution, or its abilities, has not loaded.
     */
    val changeAddressMethod: ChangeAddressMethod? get() = institution?.abilities?.changeAddressMethod

    /**
     * The == true comparison turns a missing institution or missing abilities into false.
     */
    val conversationsEnabled: Boolean get() = institution?.abilities?.conversationsEnabled == true

    /**
     * Line two and the note may stay blank, but the four other address fields need non-whitespace
     * text; a missing user or institution also keeps submit off.
     */
    fun submitEnabled(): Boolean =
        !submitting && user != null && institution != null &&
            listOf(streetAddressLineOne, city, state, zip).none { it.isBlank() }
}

package com.welnemex.android.user.presentation

import com.welnemex.android.user.usecase.UpdatePreferredNameUseCase

/**
 * The steps of editing the preferred name: typing, confirming a deletion, saving, and done.
 */
sealed class EditPreferredNameViewState {
    object PendingInput : EditPreferredNameViewState()
    object ConfirmDeletion : EditPreferredNameViewState()
    object Saving : EditPreferredNameViewState()

    /** [newName] is null when the name was deleted. */
    data class Completed(
        val result: UpdatePreferredNameUseCase.Result,
        val newName: String?,
    ) : EditPreferredNameViewState()
}

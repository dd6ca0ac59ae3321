/*
 * Builds each next screen state of the high-risk flow as a copy of the view model's current
 * viewState.value. The functions return that state and leave setting it to the caller. Updates
 * that change credentials, and those that clear the loading message after a check or a request, go
 * through withCredentials. That keeps the submit button on one rule.
 */
package com.welnemex.android.highrisk.ui.presentation

import com.welnemex.android.auth.R
import com.welnemex.android.common.ui.StringProvider

/** Where the flow stands: checking for a challenge, or asking for the password. */
enum class HighRiskAuthorizationStep {
    Checking,
    EnterCredentials,
}

/** How the flow ended, reported once to the screen that asked for it. */
enum class HighRiskAuthorizationResult {
    Authorized,
    Locked,
    Error,
    Cancelled,
}

data class HighRiskAuthorizationViewState(
    val step: HighRiskAuthorizationStep,
    val username: String,
    val password: String,
    val requestButtonEnabled: Boolean,
    val loadingDialogMessage: StringProvider?,
    val dialogType: DialogType,
    val errorMessage: StringProvider?,
) {
    enum class DialogType {
        NONE,
        ERROR,
        ACCOUNT_LOCKED,
    }
}

/**
 * The button is on only when the username has a non-space character, the password is non-empty and
 * no loading message is set. For example, username "ann" with password "x" enables it, but not
 * while the verifying message shows. A password made only of spaces counts; a username made only
 * of spaces does not.
 */
private fun HighRiskAuthorizationViewState.withCredentials(username: String, password: String) =
    copy(
        username = username,
        password = password,
        requestButtonEnabled = username.isNotBlank() && password.isNotEmpty() && loadingDialogMessage == null,
    )

internal fun InternalHighRiskAuthorizationViewModel.checkHighRiskAuthorizationUpdate() =
    viewState.value.copy(
        step = HighRiskAuthorizationStep.Checking,
        loadingDialogMessage = StringProvider.stringProviderForResource(R.string.high_risk_checking),
    )

/**
 * Clears the loading message before recomputing, since withCredentials keeps the button off while
 * a message is set.
 */
internal fun InternalHighRiskAuthorizationViewModel.onCheckResultUpdate() =
    viewState.value.copy(step = HighRiskAuthorizationStep.EnterCredentials, loadingDialogMessage = null)
        .let { it.withCredentials(it.username, it.password) }

internal fun InternalHighRiskAuthorizationViewModel.onUpdateUsernameUpdate(username: String) =
    viewState.value.let { it.withCredentials(username, it.password) }

/**
 * A user edit of the password clears the error message; username edits leave it.
 */
internal fun InternalHighRiskAuthorizationViewModel.onUpdatePasswordUpdate(password: String) =
    viewState.value.let { it.withCredentials(it.username, password) }.copy(errorMessage = null)

/**
 * Turns the button off directly while the request runs.
 */
internal fun InternalHighRiskAuthorizationViewModel.requestHighRiskAuthorizationUpdate() =
    viewState.value.copy(
        requestButtonEnabled = false,
        errorMessage = null,
        loadingDialogMessage = StringProvider.stringProviderForResource(R.string.high_risk_verifying),
    )

internal fun InternalHighRiskAuthorizationViewModel.onRequestResultUpdate() =
    viewState.value.copy(loadingDialogMessage = null).let { it.withCredentials(it.username, it.password) }

/**
 * Clearing the password keeps the button off until the user types again.
 */
internal fun InternalHighRiskAuthorizationViewModel.onRequestUnauthorizedUpdate() =
    viewState.value.copy(
        errorMessage = StringProvider.stringProviderForResource(R.string.high_risk_incorrect_password),
    ).let { it.withCredentials(it.username, "") }

internal fun InternalHighRiskAuthorizationViewModel.onRequestLockedUpdate() =
    viewState.value.copy(dialogType = HighRiskAuthorizationViewState.DialogType.ACCOUNT_LOCKED)

internal fun InternalHighRiskAuthorizationViewModel.closeDialogUpdate() =
    viewState.value.copy(dialogType = HighRiskAuthorizationViewState.DialogType.NONE)

internal fun InternalHighRiskAuthorizationViewModel.showGenericErrorDialogUpdate() =
    viewState.value.copy(
        loadingDialogMessage = null,
        dialogType = HighRiskAuthorizationViewState.DialogType.ERROR,
    )

/*
 * Holds helpers shared by the external account screens. They read navigation arguments, and they
 * turn the two nullable id strings carried in arguments into one Either id and back again. They
 * also show a confirmation dialog state as a platform alert and route its button and dismiss
 * events to callbacks.
 */
package com.welnemex.android.externaltransferaccount.ui.view

import android.app.AlertDialog
import android.content.Context
import android.os.Parcelable
import androidx.fragment.app.Fragment
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.android.common.navigation.KEY_PARCELABLE_BUNDLE_ARGS
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId

/** The navigation arguments the fragment was opened with. */
@Suppress("DEPRECATION")
internal inline fun <reified T : Parcelable> Fragment.navigationArgs(): T =
    requireArguments().getParcelable<Parcelable>(KEY_PARCELABLE_BUNDLE_ARGS) as T

/** A pending account's id when [pendingAccountId] is given, else the verified account's. */
internal fun accountId(
    pendingAccountId: String?,
    accountId: String?,
): Either<PendingExternalTransferAccountId, ExternalTransferAccountId> =
    pendingAccountId?.let { PendingExternalTransferAccountId(it).left() }
        ?: ExternalTransferAccountId(requireNotNull(accountId)).right()

/**
 * This is the inverse of accountId for the pending side: a Left gives its id string and a Right
 * gives null. For example, Left(PendingExternalTransferAccountId("p1")) gives "p1" here and null
 * from verifiedId.
 */
internal fun Either<PendingExternalTransferAccountId, ExternalTransferAccountId>.pendingId(): String? =
    fold({ it.id }, { null })

/**
 * For a verified id it gives the id string, and null otherwise. Together with pendingId, exactly
 * one of the two strings is non-null.
 */
internal fun Either<PendingExternalTransferAccountId, ExternalTransferAccountId>.verifiedId(): String? =
    fold({ null }, { it.id })

/** Shows [state] as an alert; [onPositive] runs on its positive button, [onDismiss] however it closes. */
internal fun Context.showConfirmationDialog(
    state: ConfirmationDialogViewState,
    onPositive: () -> Unit,
    onDismiss: () -> Unit,
): AlertDialog = AlertDialog.Builder(this)
    .setCancelable(state.cancelable)
    .apply {
        // The title and message are set only when the state has them. Absent parts are left out of
        // the alert, not shown empty.
        state.title?.let { setTitle(it.provideString(context)) }
        state.message?.let { setMessage(it.provideString(context)) }
        // The alert closes itself after a button click, so onPositive is always followed by
        // onDismiss.
        state.positiveButton?.let { setPositiveButton(it.provideString(context)) { _, _ -> onPositive() } }
        // The negative button does nothing itself. Pressing it only closes the alert, which runs
        // onDismiss.
        state.negativeButton?.let { setNegativeButton(it.provideString(context)) { _, _ -> } }
    }
    .setOnDismissListener { onDismiss() }
    .show()

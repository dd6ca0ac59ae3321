/*
 * Describes the routing screen as a title plus an optional dialog, and defines updates as
 * functions on that state that return a changed copy. Because they are functions rather than
 * states, they can be handed around and applied to whatever the current state is.
 */
package com.welnemex.android.document.presentation

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.document.R
import com.welnemex.android.document.model.InstitutionDocumentsSettings

/**
 * Tags a dialog with what its buttons lead to; the fragment reports only which button was pressed.
 */
enum class DocumentRoutingDialogType {
    JUST_DISMISS,
    POSITIVE_SHOW_SUPPORT,
}

data class DocumentRoutingViewState(
    val title: StringProvider,
    val dialog: Pair<DocumentRoutingDialogType, ConfirmationDialogViewState>?,
)

/**
 * Changes only the title, taken from the institution's documents title.
 */
internal fun institutionSettingsUpdate(
    settings: InstitutionDocumentsSettings,
): DocumentRoutingViewState.() -> DocumentRoutingViewState = {
    copy(title = settings.documentsTitle.asStringProvider())
}

internal val showGenericErrorUpdate: DocumentRoutingViewState.() -> DocumentRoutingViewState = {
    copy(
        dialog = DocumentRoutingDialogType.JUST_DISMISS to ConfirmationDialogViewState(
            message = R.string.oops_something_went_wrong_please_try_again_later.asStringProvider(),
            positiveButton = R.string.close.asStringProvider(),
        ),
    )
}

/**
 * Offers contact support as the positive choice and close as the negative one, unlike the generic
 * error's single button.
 */
internal val showNoValidNotificationMethodsUpdate: DocumentRoutingViewState.() -> DocumentRoutingViewState = {
    copy(
        dialog = DocumentRoutingDialogType.POSITIVE_SHOW_SUPPORT to ConfirmationDialogViewState(
            message = R.string.documents_no_valid_notification_method.asStringProvider(),
            positiveButton = R.string.documents_contact_support.asStringProvider(),
            negativeButton = R.string.close.asStringProvider(),
        ),
    )
}

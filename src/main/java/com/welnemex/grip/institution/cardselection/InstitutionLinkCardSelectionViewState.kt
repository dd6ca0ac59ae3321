/*
 * Holds the card-selection screen's state and the transitions applied to it. Each extension
 * returns a copy in which only the named fields change, so callers swap in the whole state instead
 * of mutating it. A failed link fetch turns loading off and sets an error dialog. Cancelling that
 * dialog or choosing a card clears the dialog, and a successful fetch only turns loading off.
 */
package com.welnemex.grip.institution.cardselection

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institutionlink.model.InstitutionLinkCard
import com.welnemex.grip.R

/**
 * The cards to choose from, whether the chosen card's link is loading, and the error dialog shown
 * when the link could not be fetched.
 */
data class InstitutionLinkCardSelectionViewState(
    val cards: List<InstitutionLinkCard>,
    val isLoading: Boolean,
    val errorDialog: ConfirmationDialogViewState?,
)

internal fun InstitutionLinkCardSelectionViewState.onDialogCancelledUpdate() = copy(errorDialog = null)

/**
 * Choosing a card drops any error dialog left over from an earlier failed fetch but leaves
 * isLoading as it was.
 */
internal fun InstitutionLinkCardSelectionViewState.onCardSelectedUpdate() = copy(errorDialog = null)

internal fun InstitutionLinkCardSelectionViewState.onInstitutionLinkUrlResultSuccessUpdate() = copy(isLoading = false)

/**
 * Only a positive button is set. The texts stay as resource-backed StringProviders until they are
 * rendered, so no Context is needed to build this state.
 */
internal fun InstitutionLinkCardSelectionViewState.onInstitutionLinkUrlResultFailureUpdate() =
    copy(
        isLoading = false,
        errorDialog = ConfirmationDialogViewState(
            title = StringProvider.stringProviderForResource(R.string.navigation_drawer_link_error_title),
            message = StringProvider.stringProviderForResource(R.string.navigation_drawer_link_error_message),
            positiveButton = StringProvider.stringProviderForResource(R.string.navigation_drawer_dialog_ok),
        ),
    )

/*
 * Lists the kinds of add-account item: three fixed singleton choices, plus a row variant that
 * carries one specific institution link.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.institution.model.InstitutionLink

sealed class RenderableAddAccountItemType {
    object SwitchUser : RenderableAddAccountItemType()

    object ConnectAnInstitution : RenderableAddAccountItemType()

    object AddExternalTransferAccount : RenderableAddAccountItemType()

    data class InstitutionLinkRow(
        val link: InstitutionLink
    ) : RenderableAddAccountItemType()
}

/*
 * Creates an invoices drawer entry from the institution's INVOICES link when present, and returns
 * null otherwise. The label is the link's title turned into a string provider, and the invoice
 * icon is fixed. The navigator is an InvoicesLinkAction holding the link, the launcher and the
 * Invoices item.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.grip.R
import kotlin.Unit

/**
 * Both the institution and the launcher are held as given; nothing is computed until invoke runs.
 */
internal class InvoicesDrawerItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    override fun invoke(): NavigationDrawerListObject? {
        // Picks the first INVOICES link only. An empty link list gives null, and with it no entry.
        val invoicesLink = institution.institutionLinks.firstOrNull { it.type == InstitutionLinkType.INVOICES }
        // The null case skips construction entirely, so the action is never created for a missing
        // link.
        return invoicesLink?.let {
            // The entry passes selectItemOnNavigate = false rather than relying on the default.
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.Invoices,
                imageResId = R.drawable.icon_invoice_24,
                text = invoicesLink.title.asStringProvider(),
                navigator = InvoicesLinkAction(
                    institutionLinkLauncher = institutionLinkLauncher,
                    institutionLink = invoicesLink,
                    selectableNavigationItem = SelectableNavigationItem.Invoices,
                ),
                selectItemOnNavigate = false,
            )
        }
    }
}

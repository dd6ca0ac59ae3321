/*
 * Chooses between two sources for the member-to-member transfer entry: an institution link of the
 * power transfer type, or the built-in transfer screen when the ability is set. Both variants use
 * the same item key and icon, so the drawer sees one slot. Only the label and the tap action
 * differ.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.grip.R
import com.welnemex.grip.navigation.MemberTransferNavigation

/**
 * Defines the menu option for member-to-member transfers based on institution
 * abilities and institution links. A power member-to-member transfers link takes
 * precedence over the ability.
 */
internal class MemberTransferListObject(
    private val institution: PrimaryInstitution,
    private val abilities: InstitutionAbilitiesVo,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    override fun invoke(): NavigationDrawerListObject? {
        val link = institution.institutionLinks.firstOrNull {
            it.type == InstitutionLinkType.POWER_MEMBER_TO_MEMBER_TRANSFERS
        }

        // The link branch comes first and ignores the ability. A link present with
        // memberToMemberTransfers false still yields the link-backed entry. This branch leaves
        // selectItemOnNavigate at its default, unlike the other link entries.
        return if (link != null) {
            SelectableNavigationDrawerListObject<NavController>(
                SelectableNavigationItem.MemberTransfer,
                imageResId = R.drawable.icon_fi_24,
                text = link.title.asStringProvider(),
                navigator = { institutionLinkLauncher(link, SelectableNavigationItem.MemberTransfer) },
            )
        } else if (abilities.memberToMemberTransfers == true) {
            // This is reached only without such a link. The ability must be exactly true, so a
            // null value hides the entry.
            SelectableNavigationDrawerListObject<NavController>(
                SelectableNavigationItem.MemberTransfer,
                imageResId = R.drawable.icon_fi_24,
                text = StringProvider.stringProviderForResource(R.string.member_transfer),
                navigator = MemberTransferNavigation::showMemberTransfer,
            )
        } else {
            null
        }
    }
}

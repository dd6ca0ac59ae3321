/*
 * Makes the Payroll Protection Program drawer entry out of the institution's
 * PAYROLL_PROTECTION_PROGRAM link. It returns null when the institution carries no such link, so
 * whether the entry appears depends on institution data. The link's title becomes the label, and
 * PayrollProtectionProgramLinkAction receives the link, the launcher and the matching item.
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

internal class PayrollProtectionProgramDrawerItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    /**
     * A fresh lookup and, on success, a fresh list object are made on every call.
     */
    override fun invoke(): NavigationDrawerListObject? {
        // Only the first link whose type equals PAYROLL_PROTECTION_PROGRAM is used. Given
        // [PAYROLL_PROTECTION_PROGRAM A, PAYROLL_PROTECTION_PROGRAM B], the entry is built from A.
        val payrollProtectionProgramLink =
            institution.institutionLinks.firstOrNull { it.type == InstitutionLinkType.PAYROLL_PROTECTION_PROGRAM }
        // When the lookup gives null, let is skipped and invoke returns null.
        return payrollProtectionProgramLink?.let {
            // The same SelectableNavigationItem value goes to both the entry and the action, and
            // selectItemOnNavigate is false.
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.PayrollProtectionProgram,
                imageResId = R.drawable.icon_payroll_protection_24,
                text = payrollProtectionProgramLink.title.asStringProvider(),
                navigator = PayrollProtectionProgramLinkAction(
                    institutionLinkLauncher = institutionLinkLauncher,
                    institutionLink = payrollProtectionProgramLink,
                    selectableNavigationItem = SelectableNavigationItem.PayrollProtectionProgram,
                ),
                selectItemOnNavigate = false,
            )
        }
    }
}

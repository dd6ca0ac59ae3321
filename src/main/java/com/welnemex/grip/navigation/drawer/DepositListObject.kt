/*
 * Decides whether the drawer shows a check-deposit entry and which flow it opens, using the
 * remote-deposit abilities and a build-time switch. Each call applies three checks in order:
 * deposits enabled, then provider identity, then the build flag for one provider. Both non-null
 * outcomes share icon and label but use different item keys and navigation targets.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.BuildTimeLibraryConfiguration
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.grip.R
import com.welnemex.grip.navigation.DepositNavigation
import com.welnemex.grip.navigation.EnsentaNavigation

/**
 * Defines the menu option for deposits based on the institution abilities and the Ensenta flag.
 */
internal class DepositListObject(
    private val abilities: InstitutionAbilitiesVo,
    private val buildTimeLibraryConfiguration: BuildTimeLibraryConfiguration,
) : () -> NavigationDrawerListObject? {

    override fun invoke(): NavigationDrawerListObject? =
        if (abilities.rdcEnabled == true) {
            if (abilities.rdcProvider == RdcProvider.ENSENTA) {
                // With the Ensenta provider but the flag off, the result is null, with no fallback
                // to the other flow. For example, enabled, ENSENTA and flag false give no entry.
                if (buildTimeLibraryConfiguration.isEnsentaEnabled) {
                    SelectableNavigationDrawerListObject<NavController>(
                        SelectableNavigationItem.DepositChecks,
                        imageResId = R.drawable.icon_deposit_24,
                        text = StringProvider.stringProviderForResource(R.string.deposit_checks),
                        navigator = EnsentaNavigation::showEnsentaHistory,
                    )
                } else {
                    null
                }
            } else {
                // Any provider other than ENSENTA, including null, lands here.
                SelectableNavigationDrawerListObject<NavController>(
                    SelectableNavigationItem.DepositCheck,
                    imageResId = R.drawable.icon_deposit_24,
                    text = StringProvider.stringProviderForResource(R.string.deposit_checks),
                    navigator = DepositNavigation::showDeposit,
                )
            }
        } else {
            null
        }
}

/*
 * Holds a complete snapshot of the navigation drawer's state as an immutable value, with every
 * field overriding one from NavigationDrawerViewState. A new state is made by copying this one
 * with changed fields.
 */
package com.welnemex.grip.navigation.drawer

import com.welnemex.android.common.ui.CollapsibleNavigationItem
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

/**
 * `selectedItem`, `expandedItem`, `userFooterState` and `confirmationDialogViewState` may be null.
 * The boolean fields are always set.
 */
data class NavigationDrawerModelState(
    override val navigationItems: List<NavigationDrawerListObject>,
    override val userFooterNavigationItems: List<SelectableNavigationDrawerListObject<*>>,
    override val userFooterExpanded: Boolean,
    override val selectedItem: SelectableNavigationItem?,
    override val expandedItem: CollapsibleNavigationItem?,
    override val userFooterState: NavigationDrawerUserFooterState?,
    override val showProgressForInstitutionLink: Boolean,
    override val confirmationDialogViewState: ConfirmationDialogViewState?,
    override val requiresUserProfile: Boolean,
    override val devOptionsEnabled: Boolean
): NavigationDrawerViewState

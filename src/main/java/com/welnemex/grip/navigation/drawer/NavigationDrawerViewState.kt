package com.welnemex.grip.navigation.drawer

import com.welnemex.android.common.ui.CollapsibleNavigationItem
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

/**
 * All members are read-only, so the drawer cannot change state itself. User actions go back
 * through calls such as NavigationDrawerViewModel.onClickNavigationObject and onClickUserFooter,
 * and updated state arrives as a new emission of NavigationDrawerViewModel.viewState. The lists
 * are never null (empty when there are no items); the selected item, expanded item, footer state
 * and dialog state are null while there is none.
 */
interface NavigationDrawerViewState {
    /**
     * This object represents everything that the NavigationDrawer needs
     * to paint itself. The [navigationItems] should paint as such:
     *
     * A [NavigationDrawerListObject.Seperator] should paint as a line.
     * A [NavigationDrawerListObject.SelectableNavigationDrawerListObject] should paint as a row
     * with selectable state. When the [NavigationDrawerListObject.SelectableNavigationDrawerListObject.selectionGroup]
     * is expanded and [NavigationDrawerLinkItem.selected] is false, it should be
     * shown as unselected. The [NavigationDrawerHeaderItem] should be ignored.
     */
    val navigationItems: List<NavigationDrawerListObject>

    /**
     * This should represent the currently selected item. It is up to the nav drawer to
     * deside how to represent this.
     */
    val selectedItem: SelectableNavigationItem?

    /**
     * When true, the user has dismissed the on boarding experience and should see the non-onboarding view state.
     * */
    val requiresUserProfile: Boolean

    /**
     * Paint the footer section's current state. When the drawer is open,
     * this call [NavigationDrawerViewModel.onClickUserFooter] whenever the
     * user header is clicked. Should be by the nav drawer to paint the user
     * footer section.
     */
    val userFooterState: NavigationDrawerUserFooterState?

    /**
     * The array that is the nav drawer footer.
     */
    val userFooterNavigationItems: List<SelectableNavigationDrawerListObject<*>>

    /**
     * Determines expanded or collapsed state of user footer list.
     */
    val userFooterExpanded: Boolean

    /**
     * The current location in the nav drawer hierarchy.
     */
    val expandedItem: CollapsibleNavigationItem?

    /**
     * A Boolean which will be false in most cases. This will be set true when the developer options is enabled.
     * */
    val devOptionsEnabled: Boolean

    /**
     * represents whether the institution link deep-links should be protected with a loading dialog and subsequent cancellations
     * */
    val showProgressForInstitutionLink: Boolean

    /**
     * Holds a state of a confirmation dialog to be displayed over the nav drawer
     */
    val confirmationDialogViewState: ConfirmationDialogViewState?
}

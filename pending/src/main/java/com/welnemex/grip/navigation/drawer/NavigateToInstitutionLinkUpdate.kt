package com.welnemex.grip.navigation.drawer

/**
 * Sets navigatingToInstitutionLink; every other state field is copied unchanged.
 */
internal object NavigateToInstitutionLinkUpdate :
    (NavigationDrawerModelState) -> NavigationDrawerModelState {
    override fun invoke(state: NavigationDrawerModelState) =
        state.copy(navigatingToInstitutionLink = true)
}

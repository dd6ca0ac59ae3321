package com.welnemex.grip.navigation.drawer

/**
 * Clears navigatingToInstitutionLink; every other state field is copied unchanged.
 */
internal object InstitutionLinkUrlResultSuccessUpdate :
    (NavigationDrawerModelState) -> NavigationDrawerModelState {
    override fun invoke(state: NavigationDrawerModelState) =
        state.copy(navigatingToInstitutionLink = false)
}

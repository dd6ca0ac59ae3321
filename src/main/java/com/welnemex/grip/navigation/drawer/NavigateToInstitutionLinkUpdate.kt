package com.welnemex.grip.navigation.drawer

/**
 * Sets showProgressForInstitutionLink; every other state field is copied unchanged.
 */
internal object NavigateToInstitutionLinkUpdate :
    (NavigationDrawerModelState) -> NavigationDrawerModelState {
    override fun invoke(state: NavigationDrawerModelState) =
        state.copy(showProgressForInstitutionLink = true)
}

package com.welnemex.grip.navigation.drawer

/**
 * Clears showProgressForInstitutionLink; every other state field is copied unchanged.
 */
internal object InstitutionLinkUrlResultSuccessUpdate :
    (NavigationDrawerModelState) -> NavigationDrawerModelState {
    override fun invoke(state: NavigationDrawerModelState) =
        state.copy(showProgressForInstitutionLink = false)
}

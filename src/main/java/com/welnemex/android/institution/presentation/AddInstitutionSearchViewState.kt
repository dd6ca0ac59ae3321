/*
 * Snapshot of the search screen's rendered items and error flag.
 */
package com.welnemex.android.institution.presentation

data class AddInstitutionSearchViewState(
    val items: List<RenderableAddInstitutionsSearchItem>,
    val showError: Boolean
)

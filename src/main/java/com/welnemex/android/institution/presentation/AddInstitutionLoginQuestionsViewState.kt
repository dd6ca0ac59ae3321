/*
 * Holds the current answer for each login question.
 */
package com.welnemex.android.institution.presentation

data class AddInstitutionLoginQuestionsViewState(
    val questionToAnswerMap : Map<String, String>,
) {
    /**
     * Also true for an empty map, since all() holds when there are no values.
     */
    val isSubmitEnabled : Boolean = questionToAnswerMap.values.all { !it.isBlank() }
}

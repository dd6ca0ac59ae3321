package com.welnemex.conversations.authenticatedForms.usecase

/** The page to open for a form, and the form's name for the page's title. */
data class LoadAuthenticatedFormUrlResult(val url: String, val formName: String)

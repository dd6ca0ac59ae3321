/*
 * Wraps the enrollment view state in an Option, which may be empty.
 */
package com.welnemex.android.document.presentation

import arrow.core.Option

data class DocumentEnrollmentViewStateHolder(val viewState: Option<DocumentEnrollmentViewState>)

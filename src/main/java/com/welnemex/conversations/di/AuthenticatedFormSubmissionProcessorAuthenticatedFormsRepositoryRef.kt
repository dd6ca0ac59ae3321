package com.welnemex.conversations.di

import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import org.kodein.di.TypeReference

/**
 * AuthenticatedFormsRepository
 */
private class AuthenticatedFormSubmissionProcessorAuthenticatedFormsRepositoryRef : TypeReference<AuthenticatedFormsRepository>()

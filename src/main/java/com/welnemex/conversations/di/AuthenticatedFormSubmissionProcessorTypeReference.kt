/*
 * The generic superclass keeps AuthenticatedFormSubmissionProcessor past erasure, so TT can build
 * its Provider binding token.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AuthenticatedFormSubmissionProcessor
import org.kodein.di.TypeReference

public class AuthenticatedFormSubmissionProcessorTypeReference : TypeReference<AuthenticatedFormSubmissionProcessor>()

@file:JvmName("AddAccountLandingPageViewStateKt")

package com.welnemex.android.institution.presentation

/**
 * Tells you what the view should render, given the properties of the view state.
 */
typealias Renderable = AddAccountLandingPageViewState

package com.welnemex.zelle.ui.common.extensions

import androidx.lifecycle.ViewModelProvider
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/** Tag of the view model factory a step's module binds. */
const val STEP_QUALIFIER = "StepQualifier"

/** Tag of the view model factory a flow's module binds. */
const val FLOW_QUALIFIER = "FlowQualifier"

fun stepViewModelFactory(kodein: Kodein): ViewModelProvider.Factory =
    kodein.direct.instance<ViewModelProvider.Factory>(STEP_QUALIFIER)

fun flowViewModelFactory(kodein: Kodein): ViewModelProvider.Factory =
    kodein.direct.instance<ViewModelProvider.Factory>(FLOW_QUALIFIER)

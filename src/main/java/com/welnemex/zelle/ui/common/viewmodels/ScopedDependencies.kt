package com.welnemex.zelle.ui.common.viewmodels

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import org.kodein.di.Kodein

/**
 * The dependencies a flow's steps share, kept as long as the flow's graph stays on the back
 * stack.
 */
internal class FlowDependencies : ViewModel() {
    var kodein: Kodein? = null
}

/** The flow (nested graph) holding this fragment's destination. */
private fun Fragment.currentFlowId(): Int =
    checkNotNull(findNavController().currentDestination?.parent) { "The destination is in no flow" }.id

private fun Fragment.flowDependencies(@IdRes flowId: Int): FlowDependencies =
    ViewModelProvider(findNavController().getBackStackEntry(flowId)).get(FlowDependencies::class.java)

/** Registers the dependencies [registration] builds for the flow this fragment's destination is in. */
fun Fragment.scopedDependencies(registration: () -> Kodein) {
    flowDependencies(currentFlowId()).kodein = registration()
}

/** The dependencies registered for the flow [flowId], by default the flow this fragment is in. */
fun Fragment.scopedDependencies(@IdRes flowId: Int = currentFlowId()): Kodein =
    checkNotNull(flowDependencies(flowId).kodein) { "No dependencies registered for the flow" }

/** Whether the flow [flowId] is on the back stack with its dependencies registered. */
fun Fragment.scopedDependenciesExists(@IdRes flowId: Int): Boolean =
    try {
        flowDependencies(flowId).kodein != null
    } catch (e: IllegalArgumentException) {
        false
    }

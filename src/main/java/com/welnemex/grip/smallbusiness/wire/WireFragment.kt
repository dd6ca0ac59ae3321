/*
 * Hosts the wire approval flow as one child fragment in wire_container and swaps that child
 * whenever the view model's state names another step. The view model is built lazily from the
 * factory, and the same factory is handed to every child. Back presses and the view model's
 * navigateBack event both reach the view model, which decides when to leave. Leaving pops the nav
 * back stack or finishes the activity. Each state update also toggles the progress view and
 * renders or clears the error dialog.
 */
package com.welnemex.grip.smallbusiness.wire

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.grip.R
import com.welnemex.grip.smallbusiness.StateAlertDialog

/**
 * Hosts the wire flow: the list, a wire's details and the success screen are its children, and
 * all of them share the view model scoped to this fragment.
 */
class WireFragment(
    private val viewModelFactory: WireViewModel.Factory,
) : Fragment(R.layout.fragment_wire) {

    /**
     * Built on first access, which is a back press or onViewCreated's observers, not when the
     * fragment is constructed.
     */
    private val viewModel by lazy { viewModelFactory.create(this) }
    private val errorDialog = StateAlertDialog(this)
    /**
     * The step whose child sits in the container. It stays null until onViewCreated reads the
     * restored child, so a recreated view does not replace a child the fragment manager brought
     * back.
     */
    private var shownStep: WireStep? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so it is only active while the fragment is started.
        // While active it always consumes Back and passes it to the view model instead of the
        // default handling.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onBackPressed()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showStep tags each child with its step name, so this recovers the step after recreation.
        // A missing child or an unknown tag leaves it null, and the first state then installs a
        // child.
        shownStep = (childFragmentManager.findFragmentById(R.id.wire_container)?.tag)
            ?.let { tag -> WireStep.values().firstOrNull { it.name == tag } }
        val progress = ViewCompat.requireViewById<View>(view, R.id.wire_progress)
        viewModel.navigateBack.observe(viewLifecycleOwner) { leave() }
        viewModel.viewState.observe(viewLifecycleOwner, Observer<WiresViewState> { state ->
            progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            showStep(state.step)
            renderErrorDialog(state.dialog)
        })
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.approve_wire.asStringProvider())
    }

    override fun onDestroyView() {
        errorDialog.clear()
        super.onDestroyView()
    }

    private fun showStep(step: WireStep) {
        // Unchanged steps skip the transaction. Repeated states, for example only isLoading
        // toggling, therefore do not rebuild the child and lose its state.
        if (step == shownStep) return
        shownStep = step
        val child = when (step) {
            WireStep.WIRE_LIST -> WireListFragment(viewModelFactory)
            WireStep.WIRE_DETAIL -> WireDetailsFragment(viewModelFactory)
            WireStep.SUCCESS -> WireSuccessFragment(viewModelFactory)
        }
        // The tag step.name is what onViewCreated matches against WireStep names after recreation.
        childFragmentManager.beginTransaction().replace(R.id.wire_container, child, step.name).commit()
    }

    private fun renderErrorDialog(dialog: WireDialog?) =
        errorDialog.render(dialog, viewModel::onDialogErrorCancelled) {
            // A LOAD_ERROR falls back to the load message and gets a retry button. Any other type
            // uses the transmit message with cancel only. For example, type LOAD_ERROR with a null
            // message shows wire_load_error with both buttons.
            val fallback = if (dialog?.type == WireDialogType.LOAD_ERROR) R.string.wire_load_error else R.string.wire_transmit_error
            setMessage(dialog?.message ?: getString(fallback))
            if (dialog?.type == WireDialogType.LOAD_ERROR) {
                setPositiveButton(R.string.ach_batch_retry) { _, _ -> viewModel.onDialogErrorClicked(DialogButton.POSITIVE) }
            }
            setNegativeButton(R.string.ach_batch_cancel) { _, _ -> viewModel.onDialogErrorClicked(DialogButton.NEGATIVE) }
        }

    private fun leave() {
        // popBackStack returns false when nothing is left to pop, so the activity is finished
        // instead.
        if (!findNavController().popBackStack()) requireActivity().finish()
    }
}

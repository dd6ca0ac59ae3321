/*
 * Hosts the ACH batch approval flow in one child container. Whenever the view model's step
 * changes, the list, detail or success child is swapped in, each built with the same factory. Back
 * presses, error-dialog buttons and the finish flag all go through the view model, and finishing
 * leaves the screen.
 */
package com.welnemex.grip.smallbusiness.achbatch

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.grip.R
import com.welnemex.grip.smallbusiness.StateAlertDialog

/**
 * Hosts the ACH batch approval flow: the list, a batch's detail and the success screen are its
 * children, and all of them share the view model scoped to this fragment.
 */
class AchBatchFragment(
    private val viewModelFactory: AchBatchesViewModel.Factory,
) : Fragment(R.layout.fragment_ach_batch) {

    /**
     * Created on first use from the factory, which receives this fragment.
     */
    private val viewModel by lazy { viewModelFactory.create(this) }
    private val errorDialog = StateAlertDialog(this)
    /**
     * The step whose child is in the container, so an unchanged step does not replace the child
     * again.
     */
    private var shownStep: AchBatchStep? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered against the fragment's own lifecycle in onCreate, and always enabled, so back
        // is always handed to the view model.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onBackPressed()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the fragment manager restores the child. Its tag, the step name, tells
        // which step is shown, so the first state does not replace it again; an unknown tag leaves
        // null.
        shownStep = (childFragmentManager.findFragmentById(R.id.ach_batch_container)?.tag)
            ?.let { tag -> AchBatchStep.values().firstOrNull { it.name == tag } }
        val progress = ViewCompat.requireViewById<View>(view, R.id.ach_batch_progress)
        viewModel.viewState.observe(viewLifecycleOwner, Observer<AchBatchesViewState> { state ->
            progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            showStep(state.step)
            renderErrorDialog(state.errorDialog)
            if (state.finish) leave()
        })
    }

    override fun onDestroyView() {
        // The error dialog is cleared along with the view.
        errorDialog.clear()
        super.onDestroyView()
    }

    private fun showStep(step: AchBatchStep) {
        if (step == shownStep) return
        shownStep = step
        val child = when (step) {
            AchBatchStep.BATCH_LIST -> AchBatchListFragment(viewModelFactory)
            AchBatchStep.BATCH_DETAIL -> AchBatchDetailFragment(viewModelFactory)
            AchBatchStep.SUCCESS -> AchBatchSuccessFragment(viewModelFactory)
        }
        // The step name becomes the tag that onViewCreated reads back.
        childFragmentManager.beginTransaction().replace(R.id.ach_batch_container, child, step.name).commit()
    }

    private fun renderErrorDialog(dialog: AchBatchErrorDialog?) =
        errorDialog.render(dialog, viewModel::onDialogErrorCancelled) {
            // When the state brings no message, the text falls back by error type. The approval
            // text covers every other case, including no dialog.
            val fallback = when (dialog?.type) {
                AchBatchErrorType.LOAD_LIST -> R.string.ach_batch_load_list_error
                AchBatchErrorType.LOAD_DETAIL -> R.string.ach_batch_load_detail_error
                else -> R.string.ach_batch_approval_error
            }
            setMessage(dialog?.message ?: getString(fallback))
            setPositiveButton(R.string.ach_batch_retry) { _, _ -> viewModel.onDialogErrorClicked(DialogButton.POSITIVE) }
            setNegativeButton(R.string.ach_batch_cancel) { _, _ -> viewModel.onDialogErrorClicked(DialogButton.NEGATIVE) }
        }

    private fun leave() {
        // If nothing is left to pop on the nav back stack, the activity is finished instead.
        if (!findNavController().popBackStack()) requireActivity().finish()
    }
}

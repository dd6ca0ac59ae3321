/*
 * Shows one Zelle payment or request in detail and lets the user act on it. The view model is
 * built from the destination's arguments, in a DI graph extended with a module for that activity,
 * and loads its data once when the fragment is first created. Button clicks and dialog callbacks
 * go straight to the view model. Each view state it emits is rendered in full, rebuilding the
 * history list and the two action buttons every time.
 */
package com.welnemex.zelle.ui.activity.detail

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.activity.model.asActivityId
import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.flowViewModelFactory
import com.welnemex.zelle.ui.databinding.ZelleActivityDetailBinding
import com.welnemex.zelle.ui.di.plus
import org.kodein.di.Kodein

/** One payment or request with its history, and what can be done with it (cancel, decline, accept). */
class ActivityDetailStep(val kodeinGraph: Kodein) : Fragment(R.layout.zelle_activity_detail),
    ZelleActivityCallbacksSyntax, ViewStateConfirmationDialogFragment.Callbacks {

    private val args: ZelleDestinations.MainFlow.ActivityDetail.Args by parcelableArgs()

    private val views by viewBindings(ZelleActivityDetailBinding::bind)

    private val viewModel: ActivityDetailViewModel by viewModels {
        // A payment id wins when both ids are set. With neither, checkNotNull throws an
        // IllegalStateException the first time viewModel is read. The factory is only needed when
        // this fragment has no view model yet.
        val activityId = args.paymentId?.let { PaymentId(it).asActivityId() }
            ?: RequestId(checkNotNull(args.requestId) { "An activity detail needs a payment or a request" }).asActivityId()
        flowViewModelFactory(kodeinGraph + activityDetailModule(activityId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a first creation; when the fragment is recreated with saved state,
        // the load is not started again.
        if (savedInstanceState == null) viewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.action1.setOnClickListener { viewModel.onAction1Clicked() }
        views.action2.setOnClickListener { viewModel.onAction2Clicked() }
        // Tied to the view's lifecycle, so the observer goes away with the view while the view
        // model lives on.
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observeWith(this)
    }

    /**
     * The tag tells the view model which dialog was answered; the tags are the ones passed when
     * rendering the dialogs.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type, tag)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled(tag)

    private fun render(state: ActivityDetailViewState) {
        val context = requireContext()
        renderActionBar(ActionBar(state.title.provideString(context), showBackButton = true))
        views.loading.isVisible = state.isLoading
        views.content.isVisible = !state.isLoading
        views.titleText.text = state.title.provideString(context)
        views.statusText.isVisible = state.status != null
        state.status?.let { status ->
            views.statusText.text = status.statusText.provideString(context)
            views.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(status.statusIcon, 0, 0, 0)
            views.statusText.setThemeColor(status.statusColor)
        }
        views.amountText.text = state.amount.provideString(context)
        views.otherPartyText.text = state.otherPartyText.provideString(context)
        views.enrolledAsText.isVisible = state.enrolledAsText != null
        views.enrolledAsText.text = state.enrolledAsText?.provideString(context)
        views.tokenText.isVisible = state.token != null
        views.tokenText.text = state.token
        // Rows are rebuilt from scratch on each render. Without clearing them first, every new
        // state would append a second copy of the history.
        views.history.removeAllViews()
        state.historyStates.forEach { item ->
            views.history.addView(TextView(context).apply {
                // An entry shows its status change and, when it has one, its error on the next
                // line, coloured with the entry's theme attribute. A note shows its label above
                // its value in the default colour.
                text = when (item) {
                    is HistoryItemViewState.TimelineEntry ->
                        listOfNotNull(item.statusChange.provideString(context), item.errorDescription?.provideString(context)).joinToString("\n")
                            .also { setThemeColor(item.statusColor) }
                    is HistoryItemViewState.TimelineNote -> "${item.label.provideString(context)}\n${item.value}"
                }
            })
        }
        // Only the label is used: a null action hides the button, and clicks reach the view model
        // through the listeners set in onViewCreated.
        renderAction(views.action1, state.action1)
        renderAction(views.action2, state.action2)
        // Fixed tags let a re-render find the dialog that is already shown, and they come back in
        // the dialog callbacks.
        renderProgressDialog(state.progressViewState, "activity_detail_progress_dialog")
        renderConfirmationDialog(state.dialogViewState, "activity_detail_dialog")
    }

    private fun renderAction(button: Button, action: Pair<StringProvider, () -> Unit>?) {
        button.isVisible = action != null
        button.text = action?.first?.provideString(requireContext())
    }

    private fun TextView.setThemeColor(attr: Int) {
        val value = TypedValue()
        // With resolveRefs true, a colour reference is followed to its value. If the theme lacks
        // the attribute, the text colour stays as it was.
        if (context.theme.resolveAttribute(attr, value, true)) setTextColor(value.data)
    }
}

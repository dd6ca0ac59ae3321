/*
 * A bottom sheet that lets the user pick a Zelle action (activity, send money or request money)
 * for one account, or skips the menu when the user is enrolled and exactly one action was passed.
 * onCreate either navigates straight away or hands the action list to the view model. Once the
 * view exists, the view model's viewState and navigation streams drive render and navigate. The
 * sheet starts in a loading layout and shows only the buttons for actions in the ActionMenu state.
 * An Error state hides the sheet behind a confirmation dialog, and any answer to that dialog
 * dismisses the sheet.
 */
package com.welnemex.zelle.ui.common.view.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragment
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationAction
import com.welnemex.android.common.ui.navigation.NavigationAction_NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationAction_NavigateBack
import com.welnemex.android.common.ui.navigation.NavigationAction_Uri
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.zelle.navigation.ZelleAction
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import com.welnemex.zelle.ui.common.extensions.flowViewModelFactory
import com.welnemex.zelle.ui.databinding.ZelleFlowBottomSheetBinding
import com.welnemex.zelle.ui.di.plus
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The Kodein container comes in through the constructor and is used both for the enrollment lookup
 * and as the base of the view model's dependencies.
 */
class ZelleActionsBottomSheet(val kodein: Kodein) : BaseBottomSheetDialogFragment(),
    ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Supplies accountId, the list of actions to offer and an optional popUpTo destination that
     * every navigation from this sheet applies.
     */
    private val args: ZelleDestinations.MainFlow.Args by parcelableArgs()
    private lateinit var views: ZelleFlowBottomSheetBinding

    /**
     * Built lazily with Kodein extended by a module scoped to this account, so it is first created
     * in the else branch of onCreate or in onViewCreated.
     */
    private val viewModel by viewModels<ZelleActionsViewModel> {
        flowViewModelFactory(kodein.plus(zelleActionsModule(args.accountId)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both conditions must hold. For example, an enrolled user with actions [SEND_MONEY] goes
        // straight to the send-money flow with the same accountId. With two actions, or when not
        // enrolled, the view model receives the list instead.
        if (kodein.direct.instance<EnrollmentStatusStorage>().enrollmentStatus && args.actions.size == 1) {
            //short - just open the one action flow.
            val action = args.actions[0]
            navigate(
                NavigationAction_NavDslDirection(
                    when (action) {
                        ZelleAction.ACTIVITY -> NavDslDirection(
                            ZelleDestinations.MainFlow.ActionsBottomSheet.toActivityOverview,
                            ZelleDestinations.MainFlow.ActivityOverview.Args,
                        )
                        ZelleAction.SEND_MONEY -> NavDslDirection(
                            ZelleDestinations.MainFlow.ActionsBottomSheet.toSendMoney,
                            ZelleDestinations.MainFlow.SendMoneyFlow.Args(accountId = args.accountId),
                        )
                        ZelleAction.REQUEST_MONEY -> NavDslDirection(
                            ZelleDestinations.MainFlow.ActionsBottomSheet.toRequestMoney,
                            ZelleDestinations.MainFlow.RequestMoneyFlow.Args(accountId = args.accountId),
                        )
                    }
                )
            )
        } else {
            // In the shortcut branch this call never happens.
            viewModel.onStartDestination(args.actions)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        views = ZelleFlowBottomSheetBinding.inflate(inflater, container, false)
        // INVISIBLE rather than GONE keeps the options laid out while the loading indicator shows.
        views.options.visibility = View.INVISIBLE
        views.loading.visibility = View.VISIBLE
        return views.root
    }

    // Expand the sheet fully as soon as it is shown
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.setOnShowListener { di ->
                val bottomSheet =
                    (di as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
                // Forces the fully expanded state so the whole menu shows at once. The !! throws
                // if the dialog has no design_bottom_sheet view.
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. render
        // writes to views, which onCreateView must have set first.
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observe(viewLifecycleOwner, ::navigate)
    }

    private fun setupView() {
        views.sendFlowButton.setOnClickListener { viewModel.onSendMoneySelected() }
        views.requestFlowButton.setOnClickListener { viewModel.onRequestMoneySelected() }
        views.activityFlowButton.setOnClickListener { viewModel.onActivitySelected() }
    }

    private fun render(viewState: ZelleActionsViewState) {
        when (viewState) {
            is ZelleActionsViewState.Loading -> {
                views.options.isInvisible = true
                views.loading.isVisible = true
            }
            is ZelleActionsViewState.ActionMenu -> {
                views.options.isVisible = true
                views.loading.isInvisible = true
                // Each button shows only if its action is listed. For example, [ACTIVITY,
                // REQUEST_MONEY] leaves the send button hidden.
                views.activityFlowButton.isVisible = viewState.actions.contains(ZelleAction.ACTIVITY)
                views.sendFlowButton.isVisible = viewState.actions.contains(ZelleAction.SEND_MONEY)
                views.requestFlowButton.isVisible = viewState.actions.contains(ZelleAction.REQUEST_MONEY)
            }
            is ZelleActionsViewState.Error -> {
                // Hiding instead of dismissing keeps this fragment alive, so it can receive the
                // Callbacks from the error dialog, which then dismiss it.
                requireDialog().hide()
                renderConfirmationDialog(viewState.dialog, "error_dialog_tag")
            }
        }
    }

    /**
     * Returns Any because the branches produce different result types. It serves as the observer
     * for the view model's navigation stream as well as for the onCreate shortcut.
     */
    private fun navigate(route: NavigationAction): Any {
        val controller = findNavController()
        // Without popUpTo, options stays null and navigation adds to the back stack. With it,
        // everything up to and including that destination is popped.
        val options = args.popUpTo?.let { popUpToId ->
            navOptions { popUpTo(popUpToId) { inclusive = true } }
        }
        return when (route) {
            is NavigationAction_NavDslDirection -> {
                val direction = route.value
                controller.safeNavigate(direction.actionId, direction.args, options)
            }

            is NavigationAction_Uri -> controller.safeNavigate(route.value, options)

            is NavigationAction_NavigateBack -> route.value.let { controller.popBackStack() }
        }
    }

    /**
     * Either button on the error dialog closes the sheet; neither retries.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        dismiss()
    }

    override fun onDialogCancelled(tag: String?) {
        dismiss()
    }
}

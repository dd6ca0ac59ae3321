/*
 * Builds its view in code: one scroll view holding a frame for the current process step, a
 * load-failure line with retry, the limits button and the recent deposits. RemoteDepositViewModel
 * drives the limits button and dialog. DepositProcessViewModel, shared with the step fragments,
 * picks which step fragment fills the frame, but only when the arguments name no selected deposit.
 * DepositListLoader is attached in onViewCreated and detached in onDestroyView, and it delivers
 * the deposits to onDataLoaded. With a selected deposit id the list shows only that deposit and
 * the frame stays empty.
 */
package com.welnemex.grip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.deposit.DisplayDeposit
import com.welnemex.android.deposit.model.DepositStatus
import com.welnemex.android.deposit.model.RemoteDepositLimit
import com.welnemex.android.deposit.navigation.DepositDestinations
import com.welnemex.android.depositaccount.model.name
import com.welnemex.grip.R
import com.welnemex.grip.loader.DepositListLoader
import com.welnemex.grip.module.FragmentComponent
import com.welnemex.grip.remotedeposit.DepositProcess
import com.welnemex.grip.remotedeposit.DepositProcessViewModel
import com.welnemex.grip.remotedeposit.RemoteDepositDialogState
import com.welnemex.grip.remotedeposit.RemoteDepositViewModel
import java.text.NumberFormat
import javax.inject.Inject

/**
 * The check-deposit screen the drawer, the account details and the dashboard open: the step of the
 * deposit process the user is at (signing up, or depositing a check), the recent deposits with
 * their account, amount and status (only the picked one, without the process, when a deposit was
 * picked), and the button to the deposit limits when the user has any.
 */
class DepositProcessContainerFragment : BaseFragment(), DepositListLoader.LoaderView, DepositListLoader.LoaderIdProvider {

    @Inject
    lateinit var depositListLoader: DepositListLoader

    @Inject
    lateinit var remoteDepositViewModelFactory: RemoteDepositViewModel.Factory

    @Inject
    lateinit var depositProcessViewModelFactory: DepositProcessViewModel.Factory

    private val args by parcelableArgs<DepositDestinations.DepositProcessContainer.Args>()

    /**
     * Kept in this fragment's ViewModelStore; lazy because the factory is only injected in
     * onAttach.
     */
    private val viewModel: RemoteDepositViewModel by lazy {
        ViewModelProvider(this, remoteDepositViewModelFactory.create(null))[RemoteDepositViewModel::class.java]
    }

    /** The process step screens shown inside this one share it. */
    val processViewModel: DepositProcessViewModel by lazy {
        // Keyed by class in this fragment's ViewModelStore, so every read during this fragment's
        // life returns the same instance.
        ViewModelProvider(this, depositProcessViewModelFactory.create())[DepositProcessViewModel::class.java]
    }

    private lateinit var loadFailure: LinearLayout
    private lateinit var limitsButton: Button
    private lateinit var deposits: LinearLayout
    private var dialog: AlertDialog? = null
    /**
     * Formats amounts in the device's default locale and currency.
     */
    private val currency = NumberFormat.getCurrencyInstance()

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // These views are rebuilt on each onCreateView, so the lateinit fields always point at the
        // current view's widgets.
        limitsButton = Button(context).apply {
            setText(R.string.deposit_limits)
            setOnClickListener { viewModel.onDepositLimitsClicked() }
        }
        deposits = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        loadFailure = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            isVisible = false
            addView(TextView(context).apply { setText(R.string.deposit_process_load_failed) })
            addView(Button(context).apply {
                setText(R.string.retry)
                // Retry asks for a new load; the next state hides this line once loadFailed is
                // false.
                setOnClickListener { processViewModel.load() }
            })
        }
        return ScrollView(context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // Step fragments are placed into this frame by its id, which showProcess and
                // childFragmentManager look up.
                addView(FrameLayout(context).apply { id = R.id.deposit_process })
                addView(loadFailure)
                addView(limitsButton)
                addView(deposits)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            limitsButton.isVisible = state.showDepositLimitsButton
            // A limits state shows the dialog once, and a null state dismisses it.
            when (val dialogState = state.dialogState) {
                is RemoteDepositDialogState.DepositLimits -> showLimits(dialogState.depositLimit)
                null -> dismissDialog()
            }
        }
        // With a selected deposit the process is not observed, so no step fragment is added and
        // the retry line stays hidden.
        if (args.selectedDepositId == null) {
            processViewModel.viewState.observe(viewLifecycleOwner) { state ->
                loadFailure.isVisible = state.loadFailed
                // A state with no process leaves the current step in place.
                state.process?.let(::showProcess)
            }
        }
        // Attached once the views exist, since onDataLoaded writes into deposits.
        depositListLoader.attach(this)
    }

    /**
     * The title is set on every resume, so it is restored when the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.deposit_checks.asStringProvider())
    }

    /** Shows the step's screen, unless it is shown already (it follows the process itself). */
    private fun showProcess(process: DepositProcess) {
        val screen = when (process) {
            DepositProcess.SignUpDisabled -> DepositSignUpDisabledProcessFragment::class.java
            is DepositProcess.Deposit -> DepositProcessFragment::class.java
            is DepositProcess.SignUpByAccount -> DepositSignUpByAccountProcessFragment::class.java
            DepositProcess.SignUp -> DepositSignUpProcessFragment::class.java
            DepositProcess.SignUpNoAccounts -> DepositSignUpNoAccountsProcessFragment::class.java
        }
        // Replaces only when the class changes, so a second Deposit state with different data
        // keeps the existing DepositProcessFragment and its state.
        if (childFragmentManager.findFragmentById(R.id.deposit_process)?.javaClass != screen) {
            // commit runs later, not at once, so the frame holds the new step only after the
            // transaction is executed.
            childFragmentManager.beginTransaction().replace(R.id.deposit_process, screen, null).commit()
        }
    }

    override fun onDestroyView() {
        // Detached along with the views it fills.
        depositListLoader.detach()
        dismissDialog()
        super.onDestroyView()
    }

    override fun provideContext() = requireContext()

    /**
     * Loaders are scoped to this fragment.
     */
    override fun provideLoaderManager() = LoaderManager.getInstance(this)

    override fun provideLoaderIdProvider() = this

    override fun provideDepositsRecentActivityLoaderId() = RECENT_DEPOSITS_LOADER_ID

    /**
     * Rebuilds the whole list on each load; with a selected id only the deposit with that id
     * remains, and if none matches, the no-recent-deposits text shows instead.
     */
    override fun onDataLoaded(data: List<DisplayDeposit>) {
        deposits.removeAllViews()
        val shown = data.filter { args.selectedDepositId == null || it.deposit.id.id == args.selectedDepositId }
        if (shown.isEmpty()) deposits.addView(TextView(requireContext()).apply { setText(R.string.dashboard_no_recent_deposits) })
        shown.forEach { deposits.addView(row(it)) }
    }

    /** One deposit: the account it went to, its amount and its status. */
    private fun row(displayDeposit: DisplayDeposit) = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        listOf(
            displayDeposit.displayDepositAccount.name(context),
            currency.format(displayDeposit.deposit.amount),
            getString(statusText(displayDeposit.deposit.status)),
        ).forEach { text -> addView(TextView(context).apply { this.text = text }) }
    }

    private fun statusText(status: DepositStatus) = when (status) {
        DepositStatus.PROCESSING -> R.string.dashboard_deposit_processing
        DepositStatus.ACCEPTED -> R.string.dashboard_deposit_accepted
        DepositStatus.REJECTED -> R.string.dashboard_deposit_rejected
    }

    /** Each limit the server sets, with how much of it is used where the server says. */
    private fun showLimits(limit: RemoteDepositLimit) {
        // Only one limits dialog at a time; later limit states while it is open are ignored.
        if (dialog != null) return
        // Limits the server leaves null are left out, and a missing usage count or amount is
        // passed as 0, so a daily limit of 5 with no count is shown against 0 used.
        val lines = listOfNotNull(
            limit.singleDepositAmountLimit?.let { getString(R.string.deposit_limit_single, currency.format(it)) },
            limit.dailyDepositsLimit?.let { getString(R.string.deposit_limit_daily_count, limit.dailyDepositsCount ?: 0, it) },
            limit.dailyAmountLimit?.let { getString(R.string.deposit_limit_daily_amount, currency.format(limit.dailyAmount ?: 0), currency.format(it)) },
            limit.periodDepositsLimit?.let { getString(R.string.deposit_limit_period_count, limit.periodDepositsCount ?: 0, it) },
            limit.periodAmountLimit?.let { getString(R.string.deposit_limit_period_amount, currency.format(limit.periodAmount ?: 0), currency.format(it)) },
        )
        // OK and cancel are reported to the view model; the field is cleared only through
        // dismissDialog, once a state with no dialog arrives.
        dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.deposit_limits)
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton(R.string.ok) { _, _ -> viewModel.onDialogClicked(DialogButton.POSITIVE) }
            .setOnCancelListener { viewModel.onDialogCancelled() }
            .show()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private companion object {
        /**
         * The loader id for the recent deposits; it must differ from any other loader in this
         * fragment's LoaderManager.
         */
        const val RECENT_DEPOSITS_LOADER_ID = 1
    }
}

/*
 * Builds the alerts configuration screen in code and redraws it from one view state. onViewCreated
 * observes the view model's LiveData. Each emission either pops the fragment when exit is set, or
 * rebuilds the account name, spinner and every section's rows from scratch. Row taps and add
 * buttons call into the view model, which updates the state that comes back here. Confirmation
 * dialog results reach the view model through the Callbacks methods. The configure dialog is shown
 * or dismissed to match whether the state holds a configureAlertViewState.
 */
package com.welnemex.grip.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AvailableAlert
import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.grip.R

/**
 * The balance and deposit alerts of one account: each section lists its alerts, a tap on one edits
 * it in [ConfigureAlertDialogFragment], and the add button adds one.
 */
class AlertsConfigurationFragment(
    private val viewModelFactory: AlertsConfigurationViewModel.Factory,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * These args are also handed to the configure dialog, so it builds its view model for the same
     * account.
     */
    private val args: AlertDestinations.AlertsConfiguration.Args by parcelableArgs()

    /**
     * Lazy, so the arguments are read on first access rather than at construction, when a fragment
     * has no arguments yet.
     */
    val viewModel: AlertsConfigurationViewModel by lazy {
        viewModelFactory.create(this, AccountId(args.accountId))
    }

    private lateinit var accountName: TextView
    private lateinit var progress: ProgressBar
    private lateinit var sections: LinearLayout

    /**
     * Views are built by hand rather than inflated. The lateinit fields hold them for render,
     * which must not run before this.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        accountName = TextView(context)
        progress = ProgressBar(context)
        sections = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(context).apply {
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(accountName)
                    addView(progress)
                    addView(sections)
                },
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.viewState.observe(viewLifecycleOwner) { render(it) }
    }

    private fun render(viewState: AlertsConfigurationViewState) {
        // Exit wins over everything else. Once it is set, nothing else in the state is drawn and
        // the fragment leaves the back stack.
        if (viewState.exit != null) {
            parentFragmentManager.popBackStack()
            return
        }
        accountName.text = viewState.accountName
        progress.isVisible = viewState.isLoading
        // Every render clears and rebuilds all section rows, so labels and listeners always match
        // the latest state.
        sections.removeAllViews()
        viewState.sections.forEach { renderSection(it, viewState.availableAlerts) }
        renderConfirmationDialog(viewState.dialog, DIALOG_TAG)
        // Only whether a configure state exists matters here; the dialog reads its details from
        // its own view model.
        renderConfigureDialog(viewState.configureAlertViewState != null)
    }

    private fun renderSection(section: AlertSectionViewState, availableAlerts: List<AvailableAlert>) {
        val context = requireContext()
        sections.addView(
            TextView(context).apply {
                setText(
                    when (section.section) {
                        AlertSection.BALANCE -> R.string.alerts_configuration_balance_alerts
                        AlertSection.DEPOSIT -> R.string.alerts_configuration_deposit_alerts
                    },
                )
            },
        )
        section.alerts.forEach { alert ->
            val label = availableAlerts.firstOrNull { it.alertType == alert.alertType }?.label ?: alert.alertType.name
            sections.addView(
                TextView(context).apply {
                    // Balance alerts show the label together with the threshold run through the
                    // shared currency formatter. Deposit alerts show only the label.
                    text = if (section.section == AlertSection.BALANCE) {
                        getString(R.string.alerts_configuration_balance_alert, label, DecimalFormatUtil.getCurrencyFormatter().format(alert.value))
                    } else {
                        label
                    }
                    setOnClickListener { viewModel.onEditAlertClicked(alert.alertId) }
                },
            )
        }
        // canAddAlert is false once every available type of the section is configured, which
        // removes the button.
        if (section.canAddAlert) {
            sections.addView(
                Button(context).apply {
                    setText(R.string.alerts_configuration_add_alert)
                    setOnClickListener { viewModel.onAddAlertClicked(section.section) }
                },
            )
        }
    }

    private fun renderConfigureDialog(show: Boolean) {
        // Looked up by tag so that repeated renders while the dialog is open don't stack a second
        // copy.
        val existing = childFragmentManager.findFragmentByTag(CONFIGURE_DIALOG_TAG) as? ConfigureAlertDialogFragment
        // Showing is skipped once state is saved, because show commits a fragment transaction. A
        // later render with the configure state still set shows it.
        if (show && existing == null && !childFragmentManager.isStateSaved) {
            // Created through the fragment factory because ConfigureAlertDialogFragment has no
            // no-argument constructor.
            childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, ConfigureAlertDialogFragment::class.java.name)
                .apply { arguments = args.toBundle() }
                .let { (it as ConfigureAlertDialogFragment).show(childFragmentManager, CONFIGURE_DIALOG_TAG) }
        } else if (!show) {
            // Dismissing with state loss allowed lets this run even after state has been saved.
            existing?.dismissAllowingStateLoss()
        }
    }

    /**
     * The tag is ignored: the only confirmation dialog this screen renders uses DIALOG_TAG.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.onDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onDialogCancelled()
    }

    private companion object {
        const val DIALOG_TAG = "DIALOG"
        const val CONFIGURE_DIALOG_TAG = "CONFIGURE_ALERT"
    }
}

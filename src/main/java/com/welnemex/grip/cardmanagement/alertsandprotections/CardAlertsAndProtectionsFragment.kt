/*
 * Draws one card's alerts & protections screens from the view model's state, building the content
 * by hand as a column of texts, items, switches, check boxes and amount fields. On each emission
 * the step and the edited rules are compared with what was last drawn, and the content is rebuilt
 * only when they differ; render then adds what that step needs. Every control reports straight to
 * the view model, which owns the edited rules. Save, cancel, back presses and dialog answers go
 * there too, and its events become a snackbar, a toast or leaving the screen.
 */
package com.welnemex.grip.cardmanagement.alertsandprotections

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardRule
import com.welnemex.android.paymentcard.model.CardRuleId
import com.welnemex.android.paymentcard.model.DeliveryOption
import com.welnemex.android.paymentcard.model.RuleType
import com.welnemex.android.paymentcard.model.SpendingLimitRule
import com.welnemex.android.paymentcard.navigation.PaymentCardDestinations
import com.welnemex.grip.R

/**
 * One card's alerts & protections: the list of its rules, and a screen for each kind of rule
 * (alert settings, locations, merchant and transaction types, spending limits), saved or cancelled.
 */
class CardAlertsAndProtectionsFragment(
    private val factory: CardAlertsAndProtectionsViewModel.Factory,
) : Fragment(R.layout.fragment_card_alerts_and_protections), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * The card id is the only argument, and it keys the view model below.
     */
    private val args by parcelableArgs<PaymentCardDestinations.CardAlertsAndProtections.Args>()
    /**
     * Lazy, so the arguments are read on first use. The provider keeps the view model across view
     * recreation.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, factory.create(CardId(args.cardId)))[CardAlertsAndProtectionsViewModel::class.java]
    }
    /**
     * The column that render fills. It is emptied before each rebuild.
     */
    private lateinit var content: LinearLayout
    /**
     * Holds what was last drawn, as a step and rules pair, or null when nothing is drawn yet.
     */
    private var shown: Any? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content = view.findViewById(R.id.card_alerts_content)
        val progress = view.findViewById<View>(R.id.card_alerts_progress)
        val buttons = view.findViewById<View>(R.id.card_alerts_buttons)
        view.findViewById<View>(R.id.card_alerts_save).setOnClickListener { viewModel.onSaveClicked() }
        view.findViewById<View>(R.id.card_alerts_cancel).setOnClickListener { viewModel.onCancelClicked() }
        // A new view starts with empty content, but this fragment instance may still hold the old
        // key. Without the reset, an equal key would skip drawing and leave the screen blank.
        shown = null

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            progress.isVisible = state.step == Step.LOADING
            // Save and cancel only appear on the editing steps; the overview, the details screens
            // and loading have none.
            buttons.isVisible = state.step in EDITING_STEPS
            // The spending limits keep their own fields while they are edited.
            val key = state.step to state.modifiedAdvancedCardRules.takeIf { state.step != Step.SPENDING_LIMITS }
            // The content is rebuilt only when the key changes. On SPENDING_LIMITS the key holds
            // no rules, so rule changes made while there don't rebuild it, and the amount fields
            // keep their text and focus. On any other step, each change to the edited rules
            // redraws the content.
            if (key != shown) {
                shown = key
                // Emptied first because render only adds views. With no edited rules the content
                // stays empty.
                content.removeAllViews()
                state.modifiedAdvancedCardRules?.let { render(state, it) }
            }
            // One dialog slot serves both kinds: a PROGRESS entry shows its message as a progress
            // dialog, and any other shows as a confirmation. Each renderer gets null when the
            // entry isn't its kind.
            val dialog = state.dialog
            renderProgressDialog(dialog?.second?.message.takeIf { dialog?.first == DialogType.PROGRESS }, PROGRESS_TAG)
            renderConfirmationDialog(dialog?.second.takeIf { dialog?.first != DialogType.PROGRESS }, DIALOG_TAG)
        }
        // The event's value is passed to the snackbar as its text.
        viewModel.showSuccessSnackbar.observe(viewLifecycleOwner) { Snackbar.make(view, it, Snackbar.LENGTH_SHORT).show() }
        viewModel.exitProcess.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        viewModel.exitProcessWithToast.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
        }
        // Back presses go to the view model instead of popping the screen, and the callback goes
        // away with the view's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { viewModel.onBackClicked() }
    }

    /**
     * Adds the controls for the current step to content, which the caller has just emptied.
     */
    private fun render(state: CardAlertsAndProtectionsViewState, rules: AdvancedCardRules) {
        val configurations = rules.configurations
        when (state.step) {
            // Progress covers this step, so nothing is added.
            Step.LOADING -> Unit
            Step.ALERTS_AND_PROTECTION -> {
                text(rules.commonName, large = true)
                // The switch shows on when all transactions are set to NOTIFY; any other rule type
                // shows off.
                switch(getString(R.string.card_alerts_all_transactions), configurations.allTransactions == RuleType.NOTIFY) {
                    viewModel.onAllTransactionsToggle(it)
                }
                item(R.string.card_alerts_alert_settings) { viewModel.onAlertSettingsItemSelected() }
                // An item is listed only when its configuration exists. Spending limits show if
                // either limit is configured.
                if (configurations.international != null) item(R.string.card_alerts_locations) { viewModel.onLocationsItemSelected() }
                if (configurations.merchantTypes != null) item(R.string.card_alerts_merchant_types) { viewModel.onMerchantTypesItemSelected() }
                if (configurations.transactionTypes != null) {
                    item(R.string.card_alerts_transaction_types) { viewModel.onTransactionTypesItemSelected() }
                }
                if (configurations.spendingLimitByMonth != null || configurations.spendingLimitByTransaction != null) {
                    item(R.string.card_alerts_spending_limits) { viewModel.onSpendingLimitsItemSelected() }
                }
            }
            Step.ALERT_SETTINGS -> {
                // Without alert settings this step draws nothing.
                val settings = state.alertSettingUI ?: return
                // Options keep their enum order and are filtered to the available ones. The notify
                // boxes come first, then the block boxes: with SMS and EMAIL available, the order
                // is notify SMS, notify EMAIL, block SMS, block EMAIL.
                DeliveryOption.values().filter { it in settings.availableAlerts }.forEach { option ->
                    check(getString(R.string.card_alerts_notify_by, label(option)), option in settings.notifyDeliveryOptions) {
                        viewModel.onNotifySettingSelected(option)
                    }
                }
                DeliveryOption.values().filter { it in settings.availableAlerts }.forEach { option ->
                    check(getString(R.string.card_alerts_block_by, label(option)), option in settings.blockDeliveryOptions) {
                        viewModel.onBlockedSettingSelected(option)
                    }
                }
            }
            Step.LOCATIONS -> {
                // Without a locations state this step draws nothing.
                val locations = state.cardLocationsViewState ?: return
                switch(getString(R.string.card_alerts_international_notify), locations.isInternationalNotified) {
                    viewModel.onInternationalNotifySelected(it)
                }
                switch(getString(R.string.card_alerts_international_block), locations.isInternationalBlocked) {
                    viewModel.onInternationalBlockSelected(it)
                }
            }
            // Merchant and transaction types share one layout and differ only in their rules and
            // callbacks. A missing list draws just the info item.
            Step.MERCHANT_TYPES -> cardRules(
                configurations.merchantTypes.orEmpty(),
                viewModel::onMerchantNotifySelected,
                viewModel::onMerchantBlockSelected,
                viewModel::onMerchantTypesInfoItemSelected,
            )
            Step.TRANSACTION_TYPES -> cardRules(
                configurations.transactionTypes.orEmpty(),
                viewModel::onTransactionNotifySelected,
                viewModel::onTransactionBlockSelected,
                viewModel::onTransactionTypesInfoItemSelected,
            )
            // The details steps list each rule's name and description, without controls.
            Step.MERCHANT_TYPE_DETAILS -> descriptions(configurations.merchantTypes.orEmpty())
            Step.TRANSACTION_TYPE_DETAILS -> descriptions(configurations.transactionTypes.orEmpty())
            Step.SPENDING_LIMITS -> {
                // Each configured limit adds an alert amount and a block amount. An absent limit
                // adds nothing.
                configurations.spendingLimitByMonth?.let { limit ->
                    amount(R.string.card_alerts_monthly_alert, limit.notifyAmount, viewModel::onMonthlySpendingAlertUpdated)
                    amount(R.string.card_alerts_monthly_limit, limit.blockAmount, viewModel::onMonthlySpendingLimitUpdated)
                }
                configurations.spendingLimitByTransaction?.let { limit: SpendingLimitRule ->
                    amount(R.string.card_alerts_transaction_alert, limit.notifyAmount, viewModel::onTransactionSpendingAlertUpdated)
                    amount(R.string.card_alerts_transaction_limit, limit.blockAmount, viewModel::onTransactionSpendingLimitUpdated)
                }
            }
        }
    }

    /**
     * For each rule this adds its name and a notify box and a block box, both read from the one
     * rule state. The info item comes last, even when there are no rules.
     */
    private fun cardRules(
        rules: List<CardRule>,
        onNotify: (CardRuleId, Boolean) -> Unit,
        onBlock: (CardRuleId, Boolean) -> Unit,
        onInfo: () -> Unit,
    ) {
        rules.forEach { rule ->
            text(rule.name)
            // A rule in NOTIFY checks only the notify box, and one in BLOCK checks only the block
            // box.
            check(getString(R.string.card_alerts_rule_notify, rule.name), rule.state == RuleType.NOTIFY) { onNotify(rule.id, it) }
            check(getString(R.string.card_alerts_rule_block, rule.name), rule.state == RuleType.BLOCK) { onBlock(rule.id, it) }
        }
        item(R.string.card_alerts_about_types) { onInfo() }
    }

    /**
     * Each rule's name in large text, then its description.
     */
    private fun descriptions(rules: List<CardRule>) = rules.forEach { rule ->
        text(rule.name, large = true)
        text(rule.description)
    }

    /**
     * The when covers every DeliveryOption with no else branch, so a new option won't compile
     * until it gets a label here.
     */
    private fun label(option: DeliveryOption) = getString(
        when (option) {
            DeliveryOption.SMS -> R.string.card_alerts_delivery_sms
            DeliveryOption.PUSH -> R.string.card_alerts_delivery_push
            DeliveryOption.EMAIL -> R.string.card_alerts_delivery_email
        },
    )

    /**
     * textSize takes scaled pixels: 20 for headings, 14 otherwise. The padding is in pixels.
     */
    private fun text(value: String, large: Boolean = false) = content.addView(
        TextView(requireContext()).apply {
            text = value
            textSize = if (large) 20f else 14f
            setPadding(0, PADDING, 0, PADDING)
        },
    )

    /**
     * A tappable row whose label is a string resource id. Its minimum height is in pixels.
     */
    private fun item(label: Int, onClick: () -> Unit) = content.addView(
        TextView(requireContext()).apply {
            setText(label)
            minHeight = MIN_HEIGHT
            gravity = android.view.Gravity.CENTER_VERTICAL
            setOnClickListener { onClick() }
        },
    )

    private fun check(label: String, checked: Boolean, onChange: (Boolean) -> Unit) =
        compound(CheckBox(requireContext()), label, checked, onChange)

    private fun switch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) =
        compound(SwitchCompat(requireContext()), label, checked, onChange)

    /**
     * The listener is set after isChecked, so the initial value drawn from the state isn't
     * reported as a change.
     */
    private fun compound(view: CompoundButton, label: String, checked: Boolean, onChange: (Boolean) -> Unit) = content.addView(
        view.apply {
            text = label
            minHeight = MIN_HEIGHT
            isChecked = checked
            setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
        },
    )

    /** An amount that is enabled with its box and changed in its field. */
    private fun amount(label: Int, value: Int?, onUpdate: (Boolean, Int?) -> Unit) {
        // The field is built before the box because the box's listener reads the field's text.
        val field = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setHint(R.string.card_alerts_amount_hint)
            setText(value?.toString().orEmpty())
        }
        val box = CheckBox(requireContext()).apply {
            setText(label)
            minHeight = MIN_HEIGHT
            // The box is ticked when an amount exists. Ticking or unticking reports the field's
            // current number: with "250" typed, unticking sends (false, 250). An empty field sends
            // null, and so does text too long for an Int, such as "99999999999".
            isChecked = value != null
            setOnCheckedChangeListener { _, isChecked -> onUpdate(isChecked, field.text.toString().toIntOrNull()) }
        }
        // The text listener is added after setText, so the initial amount isn't reported. Each
        // edit sends the box's state with the new number.
        field.doAfterTextChanged { onUpdate(box.isChecked, it.toString().toIntOrNull()) }
        content.addView(box)
        content.addView(field)
    }

    /**
     * Every dialog answer goes to the view model with its tag.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type, tag)

    // A dismissed question is answered no, so that it is not asked again on the next render.
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogClicked(DialogButton.NEGATIVE, tag)

    /**
     * Tags keep the progress dialog and the confirmation dialog apart. PADDING and MIN_HEIGHT are
     * in pixels.
     */
    private companion object {
        const val DIALOG_TAG = "card_alerts_dialog"
        const val PROGRESS_TAG = "card_alerts_progress"
        const val PADDING = 8
        const val MIN_HEIGHT = 120
        // The steps that show save and cancel: every step that edits rules, but not loading, the
        // overview or the details screens.
        val EDITING_STEPS = setOf(Step.ALERT_SETTINGS, Step.LOCATIONS, Step.MERCHANT_TYPES, Step.TRANSACTION_TYPES, Step.SPENDING_LIMITS)
    }
}

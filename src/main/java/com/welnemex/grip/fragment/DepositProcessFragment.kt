/*
 * Walks one check deposit from the form to its result. The parent container's process view model
 * supplies the accounts, and only the approved ones reach the spinner. Photos of the check come
 * back through the camera launcher into the images map, which the two image views are redrawn
 * from. Submitting checks the inputs, asks for confirmation in a dialog, then posts an event on
 * the bus tagged with a fresh operation id, and only a result carrying that id is handled. Images,
 * the pending id and the pending amount go into the instance state, so a recreated fragment still
 * matches its result and keeps submit disabled meanwhile.
 */
package com.welnemex.grip.fragment

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import arrow.core.Either
import com.squareup.otto.Subscribe
import com.welnemex.android.deposit.model.CreateDepositFailure
import com.welnemex.android.depositaccount.model.DepositAccountStatus
import com.welnemex.android.depositaccount.model.DisplayDepositAccount
import com.welnemex.android.depositaccount.model.name
import com.welnemex.android.depositaccount.model.statusText
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.grip.R
import com.welnemex.grip.activity.CheckCameraActivity
import com.welnemex.grip.event.SubmitDepositEvent
import com.welnemex.grip.event.SubmitDepositResultEvent
import com.welnemex.grip.module.FragmentComponent
import com.welnemex.grip.remotedeposit.DepositProcess
import com.welnemex.grip.util.deposit.CheckSide
import com.welnemex.grip.widget.deposit.DepositCheckImageView
import com.welnemex.grip.widget.deposit.FinalizeDepositView
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.UUID

/**
 * Deposits a check to one of the user's approved remote deposit accounts: the account, the amount,
 * the front and back taken with the check camera, a last look at the deposit, then the deposit is
 * sent as a [SubmitDepositEvent] and its accepted or rejected result shown.
 */
class DepositProcessFragment : BaseFragment() {

    /**
     * Read again on each access from the parent's current view state. It is null before any state
     * is posted or when the process is not a Deposit. The parent must be a
     * DepositProcessContainerFragment, or the cast throws.
     */
    private val process: DepositProcess.Deposit?
        get() = (requireParentFragment() as DepositProcessContainerFragment).processViewModel.viewState.value?.process as? DepositProcess.Deposit

    /**
     * Approved accounts in spinner order. The spinner's selected position indexes this list, so
     * the list and the adapter are always replaced together.
     */
    private var approved: List<DisplayDepositAccount> = emptyList()
    /**
     * Uri per check side, filled from camera results and restored from saved state. In the bundle
     * each one is stored under its side's enum name.
     */
    private val images = mutableMapOf<CheckSide, Uri>()
    /**
     * Used only to build the Vertifi form of the submit event.
     */
    private var blackAndWhiteFront: Uri? = null
    /**
     * Id of the deposit that was sent and has no answer yet. Results with any other id are
     * ignored, and submit stays disabled while this is set.
     */
    private var pendingOperation: UUID? = null
    /**
     * Kept for the accepted message. It is not cleared after a result, and if it is null the
     * message shows zero.
     */
    private var pendingAmount: BigDecimal? = null
    /**
     * The confirmation dialog while it is showing; cleared by its dismiss listener and in
     * onDestroyView.
     */
    private var dialog: AlertDialog? = null
    /**
     * Formats in the device's default locale.
     */
    private val currency = NumberFormat.getCurrencyInstance()

    private lateinit var account: Spinner
    private lateinit var statuses: TextView
    private lateinit var amount: EditText
    private lateinit var message: TextView
    private lateinit var submit: Button

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. A cancelled or failed capture changes nothing.
     */
    private val camera = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // A side absent from the result keeps its earlier image, so retaking the back leaves the
        // front as it was.
        CheckSide.values().forEach { side -> CheckCameraActivity.getResultImage(result.data, side)?.let { images[side] = it } }
        // The black and white front is replaced only when the result carries one; otherwise the
        // earlier one stays.
        CheckCameraActivity.getResultBlackAndWhiteImage(result.data, CheckSide.FRONT)?.let { blackAndWhiteFront = it }
        // With no view yet, the images are drawn later by onViewCreated.
        view?.let(::showImages)
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only the keys that were written with a value; keys saved as null read back as
        // null and are skipped.
        savedInstanceState?.let { state ->
            CheckSide.values().forEach { side -> state.getString(side.name)?.let { images[side] = Uri.parse(it) } }
            blackAndWhiteFront = state.getString(KEY_BLACK_AND_WHITE_FRONT)?.let(Uri::parse)
            pendingOperation = state.getString(KEY_OPERATION)?.let(UUID::fromString)
            // Parses the toPlainString form written in onSaveInstanceState, so no exponent
            // notation has to be read back.
            pendingAmount = state.getString(KEY_AMOUNT)?.let(::BigDecimal)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_deposit_process, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        account = view.findViewById(R.id.deposit_account)
        statuses = view.findViewById(R.id.deposit_account_statuses)
        amount = view.findViewById(R.id.deposit_amount)
        message = view.findViewById(R.id.deposit_message)
        submit = view.findViewById(R.id.deposit_submit)
        view.findViewById<View>(R.id.deposit_check_front).setOnClickListener { takePicture(CheckSide.FRONT) }
        view.findViewById<View>(R.id.deposit_check_back).setOnClickListener { takePicture(CheckSide.BACK) }
        submit.setOnClickListener { onSubmitClicked() }
        (requireParentFragment() as DepositProcessContainerFragment).processViewModel.viewState.observe(viewLifecycleOwner) { state ->
            (state.process as? DepositProcess.Deposit)?.let(::showAccounts)
        }
        // Draws images that were restored or that arrived before the view existed.
        showImages(view)
        // A deposit restored as pending keeps submit disabled until its result arrives.
        submit.isEnabled = pendingOperation == null
    }

    override fun onStart() {
        super.onStart()
        // The result handler is subscribed only between onStart and onStop, so results posted
        // while stopped are not handled then.
        mBus.registerForReplay(this)
    }

    override fun onStop() {
        mBus.unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Keeps the dialog from outliving the view it was built for.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the sides that have an image are written; a missing side is simply absent on
        // restore.
        images.forEach { (side, uri) -> outState.putString(side.name, uri.toString()) }
        outState.putString(KEY_BLACK_AND_WHITE_FRONT, blackAndWhiteFront?.toString())
        outState.putString(KEY_OPERATION, pendingOperation?.toString())
        outState.putString(KEY_AMOUNT, pendingAmount?.toPlainString())
    }

    /** The approved accounts can be chosen; the others are listed with their status. */
    private fun showAccounts(process: DepositProcess.Deposit) {
        // The choice is read before the list is replaced and found again by equality. With [A, B]
        // and B selected, a new list [C, B] gives indexOf(B) = 1 and restores B. If B is gone,
        // indexOf gives -1, no selection is set, and the spinner starts at the new adapter's
        // default.
        val chosen = approved.getOrNull(account.selectedItemPosition)
        approved = process.accounts.filter { it.depositAccount.status == DepositAccountStatus.APPROVED }
        account.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, approved.map { it.name(requireContext()) })
        approved.indexOf(chosen).takeIf { it >= 0 }?.let(account::setSelection)
        // List minus set keeps every non-approved account in its original order.
        val others = process.accounts - approved.toSet()
        // The status text is hidden when every account is approved.
        statuses.isVisible = others.isNotEmpty()
        statuses.text = others.joinToString("\n") { getString(R.string.deposit_account_status, it.name(requireContext()), it.statusText(requireContext())) }
    }

    private fun showImages(view: View) {
        view.findViewById<DepositCheckImageView>(R.id.deposit_check_front).show(CheckSide.FRONT, images[CheckSide.FRONT])
        view.findViewById<DepositCheckImageView>(R.id.deposit_check_back).show(CheckSide.BACK, images[CheckSide.BACK])
    }

    private fun takePicture(side: CheckSide) {
        camera.launch(CheckCameraActivity.newIntent(requireContext(), side))
    }

    private fun onSubmitClicked() {
        // With no approved accounts the spinner reports -1, getOrNull gives null, and the
        // missing-account message is shown.
        val depositAccount = approved.getOrNull(account.selectedItemPosition)
        // Blank, non-numeric, zero and negative input all become null. For example " 12.50 " gives
        // 12.50, while "0" and "-5" give null.
        val depositAmount = amount.text.toString().trim().toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
        val front = images[CheckSide.FRONT]
        val back = images[CheckSide.BACK]
        // Checked in order account, amount, images; only the first problem is reported.
        when {
            depositAccount == null -> showMessage(getString(R.string.deposit_check_missing_account))
            depositAmount == null -> showMessage(getString(R.string.deposit_check_missing_amount))
            front == null || back == null -> showMessage(getString(R.string.deposit_check_missing_images))
            else -> confirm(depositAccount, depositAmount, front, back)
        }
    }

    /** The last look at the deposit before it is sent. */
    private fun confirm(depositAccount: DisplayDepositAccount, depositAmount: BigDecimal, front: Uri, back: Uri) {
        val finalizeDeposit = FinalizeDepositView(requireContext()).apply {
            populate(depositAccount.name(context), depositAmount)
            // Converts dp to pixels, e.g. 24 dp at density 2.0 gives 48 px. The bottom padding is
            // 0.
            val padding = (DIALOG_PADDING_DP * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, 0)
        }
        // Kept so onDestroyView can dismiss it; the dismiss listener clears the field again.
        dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.deposit_check_confirm)
            .setView(finalizeDeposit)
            .setPositiveButton(R.string.deposit_check_submit) { _, _ -> submit(depositAccount, depositAmount, front, back) }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { dialog = null }
            .show()
    }

    private fun submit(depositAccount: DisplayDepositAccount, depositAmount: BigDecimal, front: Uri, back: Uri) {
        // A new id for each submit, so a late result for an earlier submit no longer matches once
        // this one replaces it.
        val operationId = UUID.randomUUID()
        val depositAccountId = depositAccount.depositAccount.welnemexId
        // Passes only the Uri's path; the event takes file paths, not Uris.
        val blackAndWhite = blackAndWhiteFront?.path
        // The Vertifi form is used only when the provider is Vertifi and a black and white front
        // exists. Otherwise the standard form is sent, even for Vertifi.
        val event = if (process?.rdcProvider == RdcProvider.VERTIFI && blackAndWhite != null) {
            // The front and back Uris must have a path, or the non-null assertion throws.
            SubmitDepositEvent.forVertifi(front.path!!, back.path!!, blackAndWhite, depositAccountId, depositAmount, operationId)
        } else {
            SubmitDepositEvent.forStandardRdcProvider(front.path!!, back.path!!, depositAccountId, depositAmount, operationId)
        }
        // Set before posting, so a result delivered during post already finds the id.
        pendingOperation = operationId
        pendingAmount = depositAmount
        submit.isEnabled = false
        showMessage(getString(R.string.deposit_check_submitting))
        mBus.post(event)
    }

    /**
     * Called by the bus only while the fragment is registered between onStart and onStop.
     */
    @Subscribe
    fun onSubmitDepositResult(event: SubmitDepositResultEvent) {
        // Ignores results for other operations and any result once nothing is pending.
        if (event.operationId != pendingOperation) return
        pendingOperation = null
        // Submit is enabled again on success and failure alike.
        submit.isEnabled = true
        when (val result = event.result) {
            is Either.Right -> {
                // For example, 125.5 formats as $125.50 in a US locale.
                showMessage(getString(R.string.deposit_check_accepted, currency.format(pendingAmount ?: BigDecimal.ZERO)))
                // Success clears the amount and both images for the next deposit; the chosen
                // account stays.
                amount.text = null
                images.clear()
                blackAndWhiteFront = null
                view?.let(::showImages)
            }
            is Either.Left -> showMessage(
                when (val failure = result.value) {
                    is CreateDepositFailure.Rejected -> failure.reason
                    // A rejection shows the reason it carries as is; only the generic error uses
                    // local text.
                    CreateDepositFailure.GenericError -> getString(R.string.deposit_check_failed)
                },
            )
        }
    }

    /**
     * Once shown, the message stays visible and each new text replaces the last.
     */
    private fun showMessage(text: String) {
        message.isVisible = true
        message.text = text
    }

    private companion object {
        const val KEY_BLACK_AND_WHITE_FRONT = "blackAndWhiteFront"
        const val KEY_OPERATION = "operation"
        const val KEY_AMOUNT = "amount"
        /**
         * Multiplied by the display density in confirm.
         */
        const val DIALOG_PADDING_DP = 24
    }
}

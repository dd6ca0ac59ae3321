/*
 * A bottom-sheet menu for one dashboard card, built in code from the arguments that withCardConfig
 * writes. withCardConfig must run before the sheet is shown, because the lazy fields read the card
 * id, current size, allowed sizes, title and default-config flag back from those arguments.
 * onCreateView stacks three kinds of rows in order: a size row, the rows the subclass adds in
 * addCardActions, and an organize row. onViewCreated then fills in the size choices and ties the
 * sheet to the parent's callbacks for dismissing, retrying a failed update and locking during an
 * update. The subclasses differ only in the rows they add, and each provider object builds one
 * subclass with no arguments.
 */
package com.welnemex.android.dashboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragment
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration

/**
 * The menu sheet of one dashboard card: its size, when it has more than one and the configuration
 * is the user's own, the card's own actions, and organizing the dashboard. The parent fragment is
 * the [DashboardCardMenuCallbacks] that carries each choice out.
 */
abstract class DashboardCardMenuDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Throws if the card id argument is absent, so the sheet can only be built after
     * withCardConfig.
     */
    private val cardId: DashboardCardId by lazy { DashboardCardId(requireArguments().getString(KEY_CARD_ID)!!) }
    /**
     * The size is stored as the enum itself, which bundleOf accepts because enums are
     * Serializable.
     */
    private val size: DashboardCardSize by lazy { requireArguments().getSerializable(KEY_SIZE) as DashboardCardSize }
    /**
     * The sizes are stored by name and turned back into enum values here, in the order
     * withCardConfig wrote them.
     */
    private val sizes: List<DashboardCardSize> by lazy {
        requireArguments().getStringArrayList(KEY_SIZES)!!.map { DashboardCardSize.valueOf(it) }
    }
    /**
     * This is empty for ad cards, because withCardConfig stores "" for them.
     */
    protected val cardTitle: String by lazy { requireArguments().getString(KEY_TITLE).orEmpty() }
    /**
     * When true, both the size row and the organize row are hidden.
     */
    private val isDefaultConfig: Boolean by lazy { requireArguments().getBoolean(KEY_IS_DEFAULT_CONFIG) }

    /**
     * This is assigned in onCreateView, so populateSizeSelection and onViewCreated must not run
     * before the view exists.
     */
    private lateinit var sizeSelection: MenuActionView

    /** Stores the card's configuration in the arguments, so it survives recreation. */
    fun withCardConfig(config: UserDashboardCardConfiguration, isDefaultConfig: Boolean): DashboardCardMenuDialogFragment =
        apply {
            val card = config.card
            // A card that is not a standard card offers only its current size, so its size row
            // stays hidden because it has fewer than two sizes.
            val possibleSizes = (card as? DashboardCard.DashboardStandardCard)?.possibleSizes ?: setOf(config.size)
            // The sizes are filtered over DashboardCardSize.values(), so they keep the enum's
            // declaration order whatever order the set has.
            arguments = bundleOf(
                KEY_CARD_ID to card.id.id,
                KEY_SIZE to config.size,
                KEY_SIZES to ArrayList(DashboardCardSize.values().filter { it in possibleSizes }.map { it.name }),
                KEY_TITLE to when (card) {
                    is DashboardCard.DashboardStandardCard -> card.title
                    is DashboardCard.DashboardPluginCard -> card.title
                    is DashboardCard.DashboardAdCard -> ""
                },
                KEY_IS_DEFAULT_CONFIG to isDefaultConfig,
            )
        }

    /**
     * The cast throws if the parent fragment does not implement DashboardCardMenuCallbacks, so the
     * sheet must be shown from such a fragment's child fragment manager.
     */
    protected fun callbacks(): DashboardCardMenuCallbacks = parentFragment as DashboardCardMenuCallbacks

    /** Adds the card's own rows to the sheet. */
    protected open fun addCardActions(menu: LinearLayout) = Unit

    /**
     * Appends a row to the end of the menu and returns it, so callers can change its visibility
     * later.
     */
    protected fun LinearLayout.addAction(title: String, onAction: () -> Unit): MenuActionView =
        MenuActionView(context).also { view ->
            view.setTitle(title)
            view.setOnActionListener {
                onAction()
                // The sheet closes only after the action has run.
                dismiss()
            }
            addView(view)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            sizeSelection = MenuActionView(context).apply {
                setTitle(getString(R.string.dashboard_card_size))
                // For example, a card with only LARGE gets a hidden row, and a user-configured
                // card with SMALL and LARGE gets a visible one.
                isVisible = !isDefaultConfig && sizes.size > 1
            }
            addView(sizeSelection)
            // The subclass rows go between the size row and the organize row, unless a subclass
            // inserts them at an explicit index.
            addCardActions(this)
            addAction(getString(R.string.dashboard_organize_dashboard)) { callbacks().organizeDashboard() }
                .isVisible = !isDefaultConfig
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The choices are filled before the observers attach, so the current size is checked from
        // the start.
        populateSizeSelection()
        callbacks().dismiss().observe(viewLifecycleOwner) { dismiss() }
        // populateSizeSelection is passed as the reset step, and it checks the size from the
        // arguments again after a failed update.
        callbacks().observeUpdateErrorToShowRetrySnackbar(viewLifecycleOwner, { requireView() }, ::populateSizeSelection)
        // While an update is running, the size choices are disabled and the sheet cannot be
        // cancelled.
        callbacks().isUpdatingConfiguration().observe(viewLifecycleOwner) { isUpdating ->
            sizeSelection.isEnabled = !isUpdating
            isCancelable = !isUpdating
        }
    }

    private fun populateSizeSelection() {
        // The checked value always comes from the arguments, not from the last pick; picking a
        // size sends it with the card id to the parent.
        sizeSelection.setEnumSelection(sizes.associateWith { it.label() }, size) {
            callbacks().onCardSizeSelected(cardId, it)
        }
    }

    /**
     * The when covers every size without an else branch, so adding a size enum value forces a
     * label here.
     */
    private fun DashboardCardSize.label(): StringProvider = StringProvider.stringProviderForResource(
        when (this) {
            DashboardCardSize.SMALL -> R.string.dashboard_card_size_small
            DashboardCardSize.LARGE -> R.string.dashboard_card_size_large
        },
    )

    private companion object {
        const val KEY_CARD_ID = "DashboardCardMenu_CardId"
        const val KEY_SIZE = "DashboardCardMenu_Size"
        const val KEY_SIZES = "DashboardCardMenu_Sizes"
        const val KEY_TITLE = "DashboardCardMenu_Title"
        const val KEY_IS_DEFAULT_CONFIG = "DashboardCardMenu_IsDefaultConfig"
    }
}

class PaymentCardMenuDialogFragment : DashboardCardMenuDialogFragment()

class RemoteDepositCardMenuDialogFragment : DashboardCardMenuDialogFragment()

class TransferCardMenuDialogFragment : DashboardCardMenuDialogFragment()

class AggregationTransferCardMenuDialogFragment : DashboardCardMenuDialogFragment()

class TransactionCardMenuDialogFragment : DashboardCardMenuDialogFragment() {
    override fun addCardActions(menu: LinearLayout) {
        // This adds the transaction search row, which opens search through the parent's callbacks.
        menu.addAction(getString(R.string.dashboard_search_transactions)) { callbacks().showTransactionSearch() }
    }
}

/**
 * Each provider object is a no-argument factory that returns a new sheet on every call.
 */
object PaymentCardMenuFragmentProvider : () -> PaymentCardMenuDialogFragment {
    override fun invoke() = PaymentCardMenuDialogFragment()
}

object RemoteDepositCardMenuFragmentProvider : () -> RemoteDepositCardMenuDialogFragment {
    override fun invoke() = RemoteDepositCardMenuDialogFragment()
}

object TransferCardMenuFragmentProvider : () -> TransferCardMenuDialogFragment {
    override fun invoke() = TransferCardMenuDialogFragment()
}

object AggregationTransferCardMenuFragmentProvider : () -> AggregationTransferCardMenuDialogFragment {
    override fun invoke() = AggregationTransferCardMenuDialogFragment()
}

object TransactionCardMenuFragmentProvider : () -> TransactionCardMenuDialogFragment {
    override fun invoke() = TransactionCardMenuDialogFragment()
}

/*
 * Checks the typed amount and, on Next, writes it into the shared SendMoneyFlowState before
 * navigating to review and send. The amount starts from the flow's stored value, so Next starts
 * enabled when one exists. Each text change replaces the amount with the parsed value or null, and
 * nextEnabled reports whether it is non-null.
 */
package com.welnemex.zelle.ui.sendmoney.enteramount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.zelle.navigation.ZelleDestinations.MainFlow.SendMoneyFlow
import com.welnemex.zelle.core.contact.model.getFullName
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import com.welnemex.zelle.ui.sendmoney.SendMoneyFlowState
import java.math.BigDecimal
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/** The amount to send the flow's recipient: a positive amount in dollars and cents. */
internal class SendMoneyEnterAmountViewModel(
    private val flow: SendMoneyFlowState,
    val navigation: NavigationLiveEvent,
) : ViewModel() {
    private var amount: BigDecimal? = flow.amount

    /**
     * Computed once; without a contact the recipient line is empty text.
     */
    val sendToText: StringProvider =
        flow.contact?.let { StringProvider.stringProviderForResource(R.string.zelle_to_arg, it.getFullName()) } ?: "".asStringProvider()

    private val _nextEnabled = MutableLiveData(amount != null)
    val nextEnabled: LiveData<Boolean> = _nextEnabled

    fun onAmountChanged(text: String) {
        // Keeps only positive numbers with at most two decimals: "12.50" has scale 2 and passes,
        // "0" fails the sign check, "1.005" has scale 3 and "abc" does not parse, so the last
        // three give null.
        amount = text.toBigDecimalOrNull()?.takeIf { it.signum() > 0 && it.scale() <= 2 }
        _nextEnabled.value = amount != null
    }

    fun onNextClick() {
        // An invalid amount returns here without navigating, and the flow's earlier amount stays
        // as it was.
        flow.amount = amount ?: return
        navigation.navigate(SendMoneyFlow.EnterAmount.toReviewAndSend, SendMoneyFlow.ReviewAndSend.Args)
    }
}

/** Added to the send-money flow's dependencies. */
fun sendMoneyEnterAmountModule() = Kodein.Module(allowSilentOverride = false) {
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory { SendMoneyEnterAmountViewModel(instance<SendMoneyFlowState>(), instance<NavigationLiveEvent>()) }
    }
}

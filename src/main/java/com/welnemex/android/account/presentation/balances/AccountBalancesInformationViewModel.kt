/*
 * Builds the rows of an account's balance explanation once, when the ViewModel is created, and
 * publishes them through balances. The account and the primary institution are read off the main
 * thread. The institution's visible balance settings become rows only when the account belongs to
 * that institution. Any case that yields no row falls back to a single default balance row. The
 * factory keeps the shared use cases and makes one ViewModelProvider.Factory per account id.
 */
package com.welnemex.android.account.presentation.balances

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.account.R
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.model.BalanceType
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Explains an account's balances: each balance its institution shows, under the institution's
 * label, with the account's amount.
 */
class AccountBalancesInformationViewModel(
    private val accountId: AccountId,
    private val getAccountUseCase: GetAccountUseCase,
    private val getPrimaryInstitutionUseCase: GetPrimaryInstitutionUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * The label is a StringProvider, so it can hold either the institution's own text or a string
     * resource; the amount is already formatted as currency.
     */
    data class BalanceRow(val label: StringProvider, val amount: String)

    /**
     * Has no value until loading ends; an account that is not stored publishes an empty list.
     */
    val balances = MutableLiveData<List<BalanceRow>>()

    init {
        viewModelScope.launch {
            // The lookups run on dispatchers.io, and the result is assigned back in
            // viewModelScope, which runs on the main dispatcher.
            balances.value = withContext(dispatchers.io) { loadBalances() }
        }
    }

    private suspend fun loadBalances(): List<BalanceRow> {
        val account = getAccountUseCase.run(accountId) ?: return emptyList()
        val primaryInstitution = getPrimaryInstitutionUseCase()
        val format = DecimalFormatUtil.getCurrencyFormatter()
        // Settings apply only when a primary institution exists and its id matches the account's
        // institution; otherwise the list is empty and the fallback row below is used.
        val settings = primaryInstitution
            ?.takeIf { it.id == account.institution.id }
            ?.balanceSettings
            ?.filter { it.visible }
            .orEmpty()
        val rows = settings.mapNotNull { setting ->
            when (setting.type) {
                BalanceType.BALANCE -> BalanceRow(setting.label.asStringProvider(), format.format(account.balance))
                // Available balance gives a row only when the account has one.
                BalanceType.AVAILABLE_BALANCE -> account.availableBalance.orNull()
                    ?.let { BalanceRow(setting.label.asStringProvider(), format.format(it)) }
                BalanceType.NOT_RECOGNIZED_BY_CLIENT -> null
            }
        }
        // For example, an account of another institution, or one whose only visible setting is
        // available balance with none present, shows just the account balance under the default
        // label.
        return rows.ifEmpty {
            listOf(BalanceRow(StringProvider.stringProviderForResource(R.string.account_balance_label), format.format(account.balance)))
        }
    }
}

class AccountBalancesInformationViewModelFactory(
    private val getAccountUseCase: GetAccountUseCase,
    private val getPrimaryInstitutionUseCase: GetPrimaryInstitutionUseCase,
    private val dispatchers: DispatcherProvider,
) {
    fun create(accountId: AccountId): ViewModelProvider.Factory = viewModelFactory {
        AccountBalancesInformationViewModel(accountId, getAccountUseCase, getPrimaryInstitutionUseCase, dispatchers)
    }
}

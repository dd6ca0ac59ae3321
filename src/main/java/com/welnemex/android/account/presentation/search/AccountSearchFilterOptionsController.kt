/*
 * Builds the recycler rows for an account-search filter panel from one AccountSearchFilterOptions
 * value. createModels puts an account-type section before an institution section. Each section is
 * a title row with select-all and deselect-all callbacks, followed by one checkbox row per
 * available option, checked when that option is in the selected set. Clicks are only forwarded to
 * the constructor lambdas, and the controller never writes filterOptions itself, so new selection
 * state arrives only through that property.
 */
package com.welnemex.android.account.presentation.search

import com.welnemex.android.account.R
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.recyclerview.filter.FilterOptionsCheckboxRecyclerModel
import com.welnemex.android.common.ui.recyclerview.filter.FilterOptionsSectionTitleRecyclerModel
import com.welnemex.android.institution.model.Institution

class AccountSearchFilterOptionsController(
    private val onAccountTypeClickedListener: (DisplayAccountType) -> Unit,
    private val onInstitutionClickedListener: (Institution) -> Unit,
    private val onSelectAllAccountTypes: () -> Unit,
    private val onDeselectAllAccountTypes: () -> Unit,
    private val onSelectAllInstitutions: () -> Unit,
    private val onDeselectAllInstitutions: () -> Unit,
) : RecyclerController() {

    /**
     * While this is null, createModels returns no rows at all.
     */
    var filterOptions: AccountSearchFilterOptions? by RebuildProperty(null)

    override fun createModels(): List<RecyclerModel<*>> {
        filterOptions?.let {
            // Either section may be empty, so the result can hold only institution rows, only
            // account-type rows, or nothing.
            return accountTypeFilterSection(it) + institutionFilterSection(it)
        } ?: run { return emptyList() }
    }

    private fun accountTypeFilterSection(
        filterOptions: AccountSearchFilterOptions
    ): List<RecyclerModel<*>> {
        // A section is only shown when there is more than one option to choose from
        if (filterOptions.availableAccountTypes.size < 2) {
            // With zero or one account type, neither the title row nor any checkbox row is
            // emitted.
            return emptyList()
        }

        // Checkbox ids combine ACCOUNT_TYPE_DOMAIN with the enum constant name, so each type keeps
        // the same id across rebuilds.
        val accountTypeModels = filterOptions.availableAccountTypes.map {
            FilterOptionsCheckboxRecyclerModel(
                data = it,
                clickListener = onAccountTypeClickedListener,
                isChecked = filterOptions.selectedAccountTypes.contains(it),
                text = StringProvider.stringProviderForResource(it.toDisplayString())
            ).id(ACCOUNT_TYPE_DOMAIN, it.name)
        }

        // Extra selections do not affect the result: with CASH and CREDIT available and CASH,
        // CREDIT and INVESTMENTS selected, containsAll is true and the title shows all selected.
        return listOf(
            FilterOptionsSectionTitleRecyclerModel(
                text = StringProvider.stringProviderForResource(R.string.account_type),
                allItemsSelected = filterOptions.selectedAccountTypes
                    .containsAll(filterOptions.availableAccountTypes),
                onSelectAllItemsClickListener = onSelectAllAccountTypes,
                onDeselectAllItemsClickListener = onDeselectAllAccountTypes,
            ).id(ACCOUNT_TYPE_SECTION_TITLE)
        ) + accountTypeModels
    }

    private fun institutionFilterSection(
        filterOptions: AccountSearchFilterOptions
    ): List<RecyclerModel<*>> {
        // A section is only shown when there is more than one option to choose from
        if (filterOptions.availableInstitutions.size < 2) {
            return emptyList()
        }

        val institutionFilters = filterOptions.availableInstitutions.map {
            // selectedInstitutions holds institution ids rather than Institution objects, so the
            // checked state is matched by id.
            FilterOptionsCheckboxRecyclerModel(
                data = it,
                clickListener = onInstitutionClickedListener,
                isChecked = filterOptions.selectedInstitutions.contains(it.id),
                text = it.name.asStringProvider()
            ).id(it.id.id)
        }

        // Available institutions are mapped to their ids before containsAll, because the selected
        // set holds ids.
        return listOf(
            FilterOptionsSectionTitleRecyclerModel(
                text = StringProvider.stringProviderForResource(R.string.financial_institution),
                allItemsSelected = filterOptions.selectedInstitutions
                    .containsAll(filterOptions.availableInstitutions.map { it.id }),
                onSelectAllItemsClickListener = onSelectAllInstitutions,
                onDeselectAllItemsClickListener = onDeselectAllInstitutions
            ).id(INSTITUTION_SECTION_TITLE)
        ) + institutionFilters
    }

    /**
     * This when is used as a value with no else branch, so adding a DisplayAccountType constant
     * requires a new branch here.
     */
    private fun DisplayAccountType.toDisplayString() = when (this) {
        DisplayAccountType.CASH -> R.string.cash
        DisplayAccountType.CREDIT -> R.string.credit
        DisplayAccountType.BORROWED -> R.string.borrowed
        DisplayAccountType.INVESTMENTS -> R.string.investments
    }

    /**
     * These are the fixed ids for the title rows and the prefix for account-type checkbox ids.
     */
    companion object {
        private const val ACCOUNT_TYPE_DOMAIN = "AccountType"
        private const val ACCOUNT_TYPE_SECTION_TITLE = "AccountTypeSectionTitle"
        private const val INSTITUTION_SECTION_TITLE = "InstitutionSectionTitle"
    }
}

/*
 * Turns the account-list state stream into the account menu's view state. On construction it
 * subscribes through observeWithViewModel with the given dispatchers. Each emission rebuilds all
 * four fields in one copy of the current state. Until the first emission, both labels are none and
 * both flags are false.
 */
package com.welnemex.android.dashboard.presentation.account

import androidx.lifecycle.ViewModel
import arrow.core.none
import arrow.core.some
import arrow.core.toOption
import com.welnemex.android.account.usecase.ObservingAccountListModelStateUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.dashboard.R
import com.welnemex.android.institutionlink.usecase.InstitutionConnectionUtil
import com.welnemex.android.utils.DispatcherProvider

class AccountMenuViewModel(
    observingAccountListModelStateUseCase: ObservingAccountListModelStateUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {
  val viewState =
      NonNullMutableLiveData<AccountMenuViewState>(
          initialValue =
              AccountMenuViewState(
                  openAccountLabel = none(),
                  connectAccountLabel = none(),
                  showOrganizeAccounts = false,
                  useNewAddInstitutionFlow = false,
              ),
      )

  init {
    // The destructured emission uses the accounts, institution and new-flow flag components and
    // ignores the third and fourth.
    observingAccountListModelStateUseCase.observe().observeWithViewModel(
        viewModel = this,
        dispatchers = dispatchers,
    ) { (accounts, institution, _, _, useNewAddInstitutionFlow) ->
      viewState.applyUpdate {
        // Every field is recomputed from the emission, so no value carries over from earlier
        // states. Organize is shown only with two or more accounts: one account gives false and
        // two give true.
        copy(
            openAccountLabel =
                institution.messages.accountOpeningLinksLabelText
                    ?.takeIf {
                      InstitutionConnectionUtil.hasOpenAccountInstitutionLinks(
                          institution.institutionLinks,
                      )
                    }
                    ?.asStringProvider()
                    .toOption(),
            connectAccountLabel =
                when {
                  // The branches are checked in order, so turning external accounts off gives none
                  // whatever the transfer abilities are.
                  !institution.abilities.externalAccountsEnabled -> none()
                  // Either transfer direction is enough. For example, enabled accounts with
                  // outbound true and inbound false pick the external-description resource.
                  institution.abilities.externalTransferInbound ||
                      institution.abilities.externalTransferOutbound ->
                      StringProvider.stringProviderForResource(
                              R.string.connect_an_account_with_external_description,
                          )
                          .some()
                  else ->
                      StringProvider.stringProviderForResource(R.string.connect_an_account_description)
                          .some()
                },
            showOrganizeAccounts = accounts.size > 1,
            useNewAddInstitutionFlow = useNewAddInstitutionFlow,
        )
      }
    }
  }
}

/*
 * Builds the card management and alerts-and-protections view models by hand over one cards stub
 * server, and drives them through entry points and user actions. Their use cases share the
 * server's card, status and rule stores. A fetch, status change or save made through one use case
 * therefore shows in what the others read back. Each test first loads cards (and rules where
 * needed) with runBlocking, then polls view state while draining the main looper. The server is
 * stopped after each test.
 */
package com.welnemex.grip.cardmanagement

import android.os.Looper
import com.google.gson.Gson
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.unusedInstitutions
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.CardsStubServer
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.RuleType
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.GetCardAlertsAndProtectionsUseCase
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase
import com.welnemex.android.paymentcard.usecase.ObserveAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.ObserveCardUseCase
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.cardmanagement.alertsandprotections.CardAlertsAndProtectionsViewModel
import com.welnemex.grip.cardmanagement.alertsandprotections.DialogType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.welnemex.grip.cardmanagement.alertsandprotections.Step as AlertsStep

/** The card management screen (turning a card off, choosing a card) and the alerts & protections screen. */
@RunWith(RobolectricTestRunner::class)
class CardManagementScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and stores.
     */
    private val server = CardsStubServer()
    /**
     * Main work runs on Robolectric's main looper, which is why waitFor idles it; IO work runs on
     * real threads.
     */
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }
    /**
     * One current-user use case shared by the rule fetch, rule update and status update, so all
     * three act for the stub's user.
     */
    private val user = server.accounts.requireCurrentUser
    private val fetchRules = FetchAdvancedCardRulesUseCase(user, server.cardService, server.cards, server.rules)
    private val getRules = GetAdvancedCardRulesUseCase(server.rules, TestSchedulers)
    private val updateRules = UpdateCardRulesUseCase(user, server.cardService, server.cards, server.rules)
    private val debit = CardId("card-debit-1")

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to ten seconds. Each round sleeps 20 ms for IO work and then runs whatever it
     * posted to the main looper. The final assert re-checks the condition.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    private fun detailsFactory(rules: FetchAdvancedCardRulesUseCase = fetchRules): CardManagementDetailsViewModel.Factory {
        // A Gson round trip turns on the advancedCardControls flag in the stub institution's
        // "abilities" object, which must be present. The rest of the institution stays unchanged.
        val institution = Gson().run {
            val json = toJsonTree(server.accounts.primaryInstitution).asJsonObject
            json.getAsJsonObject("abilities").addProperty("advancedCardControls", true)
            fromJson(json, PrimaryInstitution::class.java)
        }
        // A user source fixed to the stub's user id, so the current-user lookup matches the
        // server's data.
        val users = object : UserLocalDataSource {
            override suspend fun getUser() = UserVo(server.stub.welnemexId)
            override fun observeUser() = flowOf(UserVo(server.stub.welnemexId))
            override suspend fun updateUser(user: UserVo) = Unit
        }
        return CardManagementDetailsViewModel.Factory(
            ObserveAccountCardsUseCase(server.cards),
            ObserveCardsBeingUpdatedUseCase(server.statuses),
            UpdateCardStatusUseCase(user, server.cards, server.statuses, server.cardService),
            ObserveAccountsUseCase(server.accounts.accounts),
            ObservePrimaryInstitutionUseCase(object : InstitutionLocalDataSource by unusedInstitutions() {
                override fun observePrimaryInstitution() = flowOf(institution)
            }),
            GetCurrentUserUseCase(users),
            server.fetchCards,
            rules,
            getRules,
            dispatchers,
        )
    }

    @Test
    fun aDashboardCardOpensOnItsControlsAndTurningItOffIsConfirmedFirst() {
        // Cards are in the store before the view model starts observing it.
        runBlocking { server.fetchCards.run() }
        val viewModel = detailsFactory().create(EntryPoint.DashboardCard(AccountId("acc-checking"), debit))
            .create(CardManagementDetailsViewModel::class.java)
        // Alerts and protections become available only once rules have loaded with the flag on, so
        // this wait covers the rule fetch too.
        waitFor { viewModel.viewState.value.cardConfigurationViewState?.canManageAlertsAndProtections == true }
        assertEquals(Step.CONFIGURATION, viewModel.viewState.value.step)

        // Turning the card off first opens a confirmation; the card's state is untouched until the
        // positive button.
        viewModel.onCardToggled(debit, CardManagementUtil.cardType(viewModel.viewState.value.cards.single().card), false)
        assertEquals(ConfirmationDialogType.Toggle(false), viewModel.viewState.value.confirmationDialog?.first)
        viewModel.onDialogClicked(DialogButton.POSITIVE, null)
        // The status change goes through the server, so the card's toggle is polled rather than
        // read at once.
        waitFor { viewModel.viewState.value.cards.single().card.display?.isCardToggleActive == false }
        assertEquals(null, viewModel.viewState.value.confirmationDialog)

        viewModel.onCardAlertsAndProtectionItemSelected()
        assertEquals(debit, viewModel.navigateToCardAlertsAndProtections.value)
    }

    @Test
    fun fromAccountDetailsTheOnlyCardIsShownAndAChosenCardGoesBackToTheList() {
        runBlocking { server.fetchCards.run() }
        // Entering from the card account's details with no card given still opens on configuration
        // for its single credit card.
        val viewModel = detailsFactory().create(EntryPoint.AccountDetails(AccountId("acc-card")))
            .create(CardManagementDetailsViewModel::class.java)
        waitFor { viewModel.viewState.value.step == Step.CONFIGURATION }
        assertEquals(CardId("card-credit-1"), viewModel.viewState.value.cardConfigurationViewState?.cardAccountData?.id)
        viewModel.onCardSelected(CardId("card-credit-1"))
        // Back from a chosen card's configuration returns to the list instead of leaving the
        // screen.
        viewModel.onBackClicked()
        assertEquals(Step.LIST, viewModel.viewState.value.step)
    }

    @Test
    fun whenTheRulesFailToLoadTheCardsAreShownWithoutControlsAndARetry() {
        runBlocking { server.fetchCards.run() }
        // A user id the stub does not know, so fetching rules for it fails while the cards, loaded
        // beforehand, remain.
        val stranger = RequireCurrentUserUseCase(object : UserLocalDataSource {
            override suspend fun getUser() = UserVo("u-unknown")
            override fun observeUser() = flowOf(UserVo("u-unknown"))
            override suspend fun updateUser(user: UserVo) = Unit
        })
        val failingRules = FetchAdvancedCardRulesUseCase(stranger, server.cardService, server.cards, server.rules)
        val viewModel = detailsFactory(failingRules).create(EntryPoint.DashboardCard(AccountId("acc-checking"), debit))
            .create(CardManagementDetailsViewModel::class.java)
        // A failed rule load first offers a retry dialog.
        waitFor { viewModel.viewState.value.confirmationDialog?.first == ConfirmationDialogType.Retry }

        // Declining the retry still opens the configuration, now without controls and with a retry
        // message.
        viewModel.onDialogClicked(DialogButton.NEGATIVE, null)
        waitFor { viewModel.viewState.value.step == Step.CONFIGURATION }
        val configuration = viewModel.viewState.value.cardConfigurationViewState!!
        assertTrue(configuration.showRetryMessage)
        assertFalse(configuration.canManageAlertsAndProtections)
    }

    private fun alertsViewModel(): CardAlertsAndProtectionsViewModel {
        val observeRules = ObserveAdvancedCardRulesUseCase(server.rules, TestSchedulers)
        val get = GetCardAlertsAndProtectionsUseCase(user, ObserveCardUseCase(server.cards), observeRules)
        return CardAlertsAndProtectionsViewModel.Factory(get, getRules, updateRules, dispatchers).create(debit)
            .create(CardAlertsAndProtectionsViewModel::class.java)
    }

    @Test
    fun blockingInternationalUseIsSavedFromTheLocationsScreen() {
        // Both cards and rules are stored before the view model is built, so it opens straight on
        // the alerts-and-protections list.
        runBlocking { server.fetchCards.run(); fetchRules.run() }
        val viewModel = alertsViewModel()
        waitFor { viewModel.viewState.value.step == AlertsStep.ALERTS_AND_PROTECTION }

        viewModel.onLocationsItemSelected()
        // The block is held in the view state only; nothing is sent until Save.
        viewModel.onInternationalBlockSelected(true)
        assertTrue(viewModel.viewState.value.cardLocationsViewState!!.isInternationalBlocked)
        viewModel.onSaveClicked()
        waitFor { viewModel.viewState.value.step == AlertsStep.ALERTS_AND_PROTECTION }
        // Re-fetching from the server checks that the save reached the card service, not just the
        // local view state.
        val saved = runBlocking { fetchRules.run() }.orNull()!!.first { it.cardId == debit }
        assertEquals(RuleType.BLOCK, saved.configurations.international)
    }

    @Test
    fun leavingAnEditWithChangesAsksBeforeDiscarding() {
        runBlocking { server.fetchCards.run(); fetchRules.run() }
        val viewModel = alertsViewModel()
        waitFor { viewModel.viewState.value.step == AlertsStep.ALERTS_AND_PROTECTION }

        viewModel.onMerchantTypesItemSelected()
        // Blocks the first merchant type in the working copy of the rules, which leaves unsaved
        // changes.
        viewModel.onMerchantBlockSelected(viewModel.viewState.value.modifiedAdvancedCardRules!!.configurations.merchantTypes!!.first().id, true)
        viewModel.onBackClicked()
        assertEquals(DialogType.CANCEL, viewModel.viewState.value.dialog?.first)
        // Positive confirms discarding: the view returns to the list and the working copy loses
        // the block.
        viewModel.onDialogClicked(DialogButton.POSITIVE, null)
        assertEquals(AlertsStep.ALERTS_AND_PROTECTION, viewModel.viewState.value.step)
        assertFalse(viewModel.viewState.value.modifiedAdvancedCardRules!!.configurations.merchantTypes!!.any { it.state == RuleType.BLOCK })
        // The stored rules never saw the change, so the first merchant type is still NONE there.
        assertEquals(RuleType.NONE, runBlocking { server.rules.cardRules.first() }.orNull()!!.first { it.cardId == debit }.configurations.merchantTypes!!.first().state)
    }
}

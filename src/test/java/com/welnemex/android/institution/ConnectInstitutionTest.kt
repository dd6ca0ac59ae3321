/*
 * Walks the add-institution path over three view models. The search view model loads its items
 * from the stub's server, and a query narrows them. A click on the single match publishes a
 * navigation direction whose args carry the institution id, which then builds the credentials view
 * model. A fixed list of questions builds the questions view model. In both forms, submit turns on
 * only once every field or question has a value.
 */
package com.welnemex.android.institution

import android.os.Looper
import com.welnemex.android.common.ui.navigation.NavigationAction_NavDslDirection
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institution.navigation.InstitutionDestinations.AddInstitutionFlow.AddInstitutionCredentials
import com.welnemex.android.institution.network.InstitutionApi
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.presentation.AddInstitutionCredentialsViewModel
import com.welnemex.android.institution.presentation.AddInstitutionLoginQuestionsViewModel
import com.welnemex.android.institution.presentation.AddInstitutionSearchViewModel
import com.welnemex.android.institution.usecase.InstitutionSearchUseCase
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Connecting another institution: finding it, then its sign-in and security questions, on the app's view models. */
@RunWith(RobolectricTestRunner::class)
class ConnectInstitutionTest {
    /**
     * Each test instance gets its own signed-in stub, and tearDown stops it.
     */
    private val stub = SignedInStubServer()
    /**
     * All flags are off. Each observe method wraps the value current at call time in flowOf, so it
     * emits that one value and completes; a later change to the var is not seen by an already-made
     * flow.
     */
    private val options = object : DeveloperOptionsManager {
        override var developerOptionsEnabled = false
        override fun observeDeveloperOptionsEnabled() = flowOf(developerOptionsEnabled)
        override var achBatchListEnabled = false
        override var addYourFiToAddAccount = false
        override var addInstitutionFlow = false
        override fun observeAddInstitutionFlowEnabled() = flowOf(addInstitutionFlow)
        override var accountThresholdChangesEnabled = false
        override fun observeAccountThresholdChangesEnabled() = flowOf(accountThresholdChangesEnabled)
    }

    @After
    fun tearDown() = stub.stop()

    @Test
    fun aFoundInstitutionOpensItsSignInWhichNeedsBothFieldsThenEveryQuestionAnswered() {
        // create() is called twice: first on Factory, to get the object whose create(Class) builds
        // the view model. The other view models below are built the same way.
        val search = AddInstitutionSearchViewModel.Factory(
            InstitutionSearchUseCase(stub.retrofit(InstitutionApi).create(InstitutionApi::class.java), stub.errorHandler, options, stub.dispatchers),
            stub.dispatchers,
        ).create().create(AddInstitutionSearchViewModel::class.java)
        // Waits for the first, unfiltered load, so the query below narrows a list that has already
        // arrived rather than racing it.
        idleUntil { search.viewState.value.items.isNotEmpty() }
        search.onInstitutionSearched("harbor")
        // Waiting for exactly one item shows that the query's results replaced the initial list.
        idleUntil { search.viewState.value.items.size == 1 }

        val harbor = search.viewState.value.items.single()
        assertEquals("Harbor National Bank", harbor.name)
        search.onItemClicked(harbor)
        // The cast fails if navigation holds null or any other kind of action.
        val direction = (search.navigation.value as NavigationAction_NavDslDirection).value
        assertEquals(InstitutionDestinations.AddInstitutionSearch.toInstitutionCredentials, direction.actionId)
        val args = direction.args as AddInstitutionCredentials.Args

        // The id comes from the navigation args rather than from the clicked item, so this also
        // checks what the click passed on.
        val credentials = AddInstitutionCredentialsViewModel.Factory().create(InstitutionId(args.id))
            .create(AddInstitutionCredentialsViewModel::class.java)
        // This is asserted straight after creation, without idling, so the logo URL must already
        // be in the first view state.
        assertEquals("${stub.server.baseUrl}institutions/inst-201/logo", credentials.viewState.value.logoURL)
        credentials.onUsernameEntered("jordan")
        // A username alone keeps submit off; both fields are needed.
        assertFalse(credentials.viewState.value.isSubmitEnabled)
        credentials.onPasswordEntered("harbor-pass")
        assertTrue(credentials.viewState.value.isSubmitEnabled)

        // Answers are keyed by question text: onAnswerEntered takes a question-to-answer pair.
        val questions = AddInstitutionLoginQuestionsViewModel.Factory().create(listOf("First pet?", "Home town?"))
            .create(AddInstitutionLoginQuestionsViewModel::class.java)
        questions.onAnswerEntered("First pet?" to "Rex")
        // With one of the two questions answered, submit stays off; the second answer turns it on.
        assertFalse(questions.viewState.value.isSubmitEnabled)
        questions.onAnswerEntered("Home town?" to "Springfield")
        assertTrue(questions.viewState.value.isSubmitEnabled)
    }

    /**
     * Polls every 20 ms for at most 10 s, about 500 rounds, draining the main looper each time. On
     * timeout it returns without throwing, so an unmet condition shows up as a failure in the
     * assertion that follows.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}

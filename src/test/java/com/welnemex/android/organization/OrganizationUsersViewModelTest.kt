/*
 * Builds OrganizationUsersViewModel from its factory over GetOrganizationUsersUseCase and the stub
 * server, waits for loading to end, then drives the filters and clicks and reads viewState and
 * navigation. Status filters widen each other while the role filter narrows the result. Selecting
 * LOCKED plus ACTIVE shows Brooks and Reyes, and adding ADMIN leaves only Reyes. Dropping ACTIVE
 * then leaves LOCKED with ADMIN, which no user has.
 */
package com.welnemex.android.organization

import android.os.Looper
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationAction_NavDslDirection
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.organization.network.KtorOrganizationNetworkService
import com.welnemex.android.organization.presentation.userlist.OrganizationUsersViewModel
import com.welnemex.android.organization.presentation.userlist.OrganizationUsersViewModelFactory
import com.welnemex.android.organization.usecase.GetOrganizationUsersUseCase
import com.welnemex.android.user.model.AdminLevel
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.user.model.OrganizationUserStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The organization users screen's state: loading from the stand-in server, the filters, opening a user. */
@RunWith(RobolectricTestRunner::class)
class OrganizationUsersViewModelTest {
    private val stub = SignedInStubServer()
    private val factory = OrganizationUsersViewModelFactory(
        GetOrganizationUsersUseCase(KtorOrganizationNetworkService(stub.ktor(), stub.errorHandler), stub.dispatchers),
        stub.dispatchers,
    )

    @After
    fun tearDown() = stub.stop()

    private fun loaded(organizationId: String): OrganizationUsersViewModel {
        // create takes the organization id and returns a factory whose create builds the view
        // model.
        val viewModel = factory.create(OrganizationId(organizationId)).create(OrganizationUsersViewModel::class.java)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds, idling the main looper so that results posted there reach
        // viewState; after the deadline it returns even if still loading.
        while (viewModel.viewState.value.loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewModel
    }

    /**
     * displayedUsers is the filtered list, unlike users, which keeps every loaded user.
     */
    private fun OrganizationUsersViewModel.shown() = viewState.value.displayedUsers.map { it.lastName }

    @Test
    fun filtersNarrowTheUsersTogetherAndATapOpensTheUsersOverview() {
        val viewModel = loaded("org-1")
        assertEquals(listOf("Brooks", "Nguyen", "Reyes"), viewModel.shown())

        viewModel.onStatusFilterClicked(OrganizationUserStatus.LOCKED)
        viewModel.onStatusFilterClicked(OrganizationUserStatus.ACTIVE)
        assertEquals(listOf("Brooks", "Reyes"), viewModel.shown())
        viewModel.onAdminLevelFilterClicked(AdminLevel.ADMIN)
        assertEquals(listOf("Reyes"), viewModel.shown())
        viewModel.onStatusFilterClicked(OrganizationUserStatus.ACTIVE)
        assertEquals(emptyList<String>(), viewModel.shown())

        // users still holds all three users while the filters hide them, and since they are sorted
        // by last name, the last one is Reyes.
        val reyes = viewModel.viewState.value.users.last()
        viewModel.onUserClicked(reyes)
        // The direction carries the whole user object, together with the organization id, into the
        // overview's arguments.
        assertEquals(
            NavDslDirection(
                OrganizationDestinations.UserManagement.toUserOverview,
                OrganizationDestinations.UserOverview.Args("org-1", reyes),
            ),
            (viewModel.navigation.value as NavigationAction_NavDslDirection).value,
        )
    }

    @Test
    fun anOrganizationTheServerRefusesShowsTheFailure() {
        val viewModel = loaded("org-2")

        // A refused load sets failed and leaves nothing displayed.
        assertTrue(viewModel.viewState.value.failed)
        assertEquals(emptyList<String>(), viewModel.shown())
    }
}

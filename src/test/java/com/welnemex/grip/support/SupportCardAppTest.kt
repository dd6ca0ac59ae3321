/*
 * Drives the signed-in app in Robolectric against a stub server and checks the two rows of the
 * dashboard's support card. Each test seeds the server it gets before every run, then calls
 * tapSupportCardRow, which signs in, scrolls the dashboard's card list until the row is bound and
 * taps it. The test then waits for the opened fragment and compares the texts it shows. The
 * location test sets the permission and the shadowed LocationManager's last known position before
 * tapping, so a position is in place by the time the locations screen opens.
 */
package com.welnemex.grip.support

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.dashboard.R as DashboardR
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.AppScreens.Companion.find
import com.welnemex.grip.GripApplication
import com.welnemex.grip.institutionlocation.InstitutionLocationsFragment
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.support.view.SupportFragment
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.serialization.json.jsonObject
import java.time.Duration
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The dashboard's support card: Locations lists the institution's branches and ATMs near the
 * device, Support information shows how to reach the institution.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SupportCardAppTest : StandInServerTest() {
    /**
     * Reassigned before every test, so store edits one test makes are not seen by the next.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /** Signs in, opens the dashboard and taps [row] on its support card. */
    private fun tapSupportCardRow(row: String): AppScreens {
        // Only signInToMain below signs in, so the location rows re-seeded between here and there
        // are already stored when the app first loads them.
        val flow = SignInFlow(server)
        // The branches and ATMs belong to the institution as the sign-in flow names it.
        val institutionId = server.store.obj("institution")!!.getValue("id").jsonObject.text("id")
        // Upserting on "name" replaces each seeded location in place rather than adding a copy, so
        // the list keeps its size and only its institutionId changes.
        server.store.list("institutionLocations").forEach {
            server.store.upsert("institutionLocations", "name", it.with("institutionId" to JsonPrimitive(institutionId)))
        }
        val app = flow.signInToMain()
        await { app.screen is DashboardFragment }
        val cards = app.screen!!.requireView().findViewById<RecyclerView>(DashboardR.id.dashboardRecycler)
        // RecyclerView binds only rows near its visible window, so each position is scrolled to
        // and the main looper idled for 100 ms to run layout before searching. The await repeats
        // the whole sweep until the row is found. While the adapter is missing or empty, the range
        // is empty, any returns false and the sweep is simply tried again.
        await {
            (0 until (cards.adapter?.itemCount ?: 0)).any { position ->
                cards.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                find(cards, row) != null
            }
        }
        // The sweep stopped on the position holding the row, so the row is still bound when it is
        // clicked.
        click(cards, row)
        return app
    }

    @Test
    fun locationsListsTheBranchesAndAtmsNearTheDeviceNearestFirst() {
        // The device stands at the main office, with location allowed.
        val context = RuntimeEnvironment.getApplication()
        // Only coarse location is granted, and the position is given to the network provider,
        // which coarse permission covers.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 39.8017
            longitude = -89.6436
            time = System.currentTimeMillis()
        })
        // The permission and position are set before the tap, so they are in place when the
        // locations screen opens.
        val app = tapSupportCardRow("Locations")

        await { app.screen is InstitutionLocationsFragment && "Riverbend Westside" in app.texts }
        // Peoria lies beyond the radius the screen asks for.
        val names = listOf("Riverbend Main Office", "Capitol Square ATM", "Riverbend Westside", "Riverbend Peoria")
        // The filter keeps screen order and drops every other text. Comparing the result with the
        // first three names therefore checks both the nearest-first order and that Peoria is
        // absent.
        assertEquals(names.take(3), app.texts.filter { it in names })
        // The address is read two texts after the ATM's name. This holds only while a row shows
        // its name, one other text and then its address.
        assertEquals("1 Old State Capitol Plaza, Springfield, IL 62701", app.texts[app.texts.indexOf("Capitol Square ATM") + 2])
    }

    @Test
    fun supportInformationShowsHowToReachTheInstitution() {
        val institution = server.store.obj("institution")!!
        // The contact details are stored before tapSupportCardRow signs in, so the app reads the
        // institution with them already set.
        server.store.setObj("institution", institution.with("phoneNumber" to JsonPrimitive("217-555-0100"), "contactEmail" to JsonPrimitive("help@riverbend.example")))
        val app = tapSupportCardRow("Support information")

        await { app.screen is SupportFragment && "Call us: 217-555-0100" in app.texts }
        // The whole texts list is compared, so the order is checked and no extra text may appear.
        assertEquals(
            listOf("Riverbend Credit Union", "Call us: 217-555-0100", "Email us: help@riverbend.example", "Privacy policy: https://riverbend.example/privacy"),
            app.texts,
        )
        click(app.screen!!.requireView(), "Call us: 217-555-0100")
        // nextStartedActivity gives the intent the screen started. ACTION_DIAL only opens the
        // dialer with the number filled in, so no call is placed.
        val call = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:217-555-0100", call.dataString)
    }
}

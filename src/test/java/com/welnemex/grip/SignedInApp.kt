package com.welnemex.grip

import android.os.SystemClock
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.user.model.UserVo
import com.welnemex.grip.di.UserSessionComponent
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.with
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/**
 * Tests through the app's own graph: the stand-in server with the app's base URL pointed at it
 * ([startServer] before GripApplication is created, e.g. in @BeforeClass, for a test class with
 * `@Config(application = GripApplication::class)`), and the seeded user signed in on the active
 * local user's session graph, as the sign-in's success processing leaves it (user row, token,
 * primary institution, the user entry's id, the agreement accepted at the stand-in), without the
 * sign-in call or the sync that follows.
 */
object SignedInApp {
    fun startServer(): StubServer = StubServer.start().also { System.setProperty("grip.baseUrl", it.baseUrl) }

    fun stopServer(server: StubServer) {
        server.stop()
        System.clearProperty("grip.baseUrl")
    }

    val app: GripApplication get() = RuntimeEnvironment.getApplication() as GripApplication

    fun signIn(server: StubServer): UserSessionComponent {
        val localUserId = app.userSessionManager.getActiveLocalUserId()
        val session = app.userSessionManager.requireComponent(localUserId)
        val seeded = server.store.users.first()
        val user = UserVo(welnemexId = seeded.welnemexId, username = seeded.username)
        session.tokenLocalDataSource.updateHighPriorityJwt(server.store.auth.issueToken(seeded), SystemClock.elapsedRealtime())
        session.institutionLocalDataSource.changePrimaryInstitutionId(InstitutionId("inst-1"))
        runBlocking { session.userLocalDataSource.updateUser(user) }
        app.userManager.updateUser(localUserId, user)
        // Signing in accepted the institution's agreement: the stand-in keeps it on the profile, which a sync reads.
        server.store.obj("eula")?.get("eulaId")?.let { eulaId ->
            val profile = server.store.obj("profile/${seeded.welnemexId}") ?: seeded.profile.with("username" to JsonPrimitive(seeded.username))
            server.store.setObj("profile/${seeded.welnemexId}", profile.with("lastEulaAcceptedEulaId" to eulaId))
        }
        return session
    }
}

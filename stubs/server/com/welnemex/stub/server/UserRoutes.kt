/*
 * Stand-in server routes of the user part: sign-in and its steps (security questions, code
 * channel, forced password or username change), the user's profile, username, password and
 * preferences, user activity, devices and push registration, EULA acceptance, the answers
 * aggregation tasks wait for, two-factor enrollments, codes and the default method, new-user
 * enrollment and forgot password.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.Instant
import java.util.Base64
import java.util.UUID
import kotlin.random.Random

object UserRoutes : StubRoutes {
    /** Collections this part keeps in the store, each record carrying its owner's id. */
    private const val DEVICES = "deviceRegistrations"
    private const val ENROLLMENTS = "twoFactorEnrollments"
    private const val ACTIVITY = "userActivity"
    private const val MAGIC_LINKS = "recoveryMagicLinks"
    private const val LOGIN_CHALLENGES = "loginChallenges"
    private const val ENROLLMENT_CANDIDATES = "enrollmentCandidates"
    private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

    /** The institution's username rules. */
    private val USERNAME_RULES: List<Pair<String, (String) -> Boolean>> = listOf(
        "6 to 20 characters" to { username -> username.length in 6..20 },
        "Letters, digits, dots and underscores only" to { username -> username.all { it.isLetterOrDigit() || it == '.' || it == '_' } },
    )

    /** The institution's password rules: what the user is told, and the check. */
    private val PASSWORD_RULES: List<Pair<String, (String) -> Boolean>> = listOf(
        "At least 8 characters" to { password -> password.length >= 8 },
        "At least one letter" to { password -> password.any(Char::isLetter) },
        "At least one digit" to { password -> password.any(Char::isDigit) },
    )

    override fun register(router: Router, store: StubStore) {
        // The seeded credentials sign in; a user with a two-factor enrollment must then verify a
        // code, on the token this answer carries.
        router.post("/login") { request ->
            val body = request.json()
            val user = credentials(store, body.string("username").orEmpty(), body.string("password").orEmpty())
                ?: throw StubError(401, "IncorrectCredentials")
            user.forbiddenReason?.let { throw StubError(403, it) }
            nextSignInStep(store, user, store.auth.issueToken(user, body.string("deviceId")))
        }

        router.get("/users/{userId}") { request ->
            StubResponse.withEtag(request, profile(store, request.userFromPath()))
        }

        router.get("/users/{userId}/preferences/mobile") { request ->
            val user = request.userFromPath()
            StubResponse.withEtag(request, store.obj("preferences/${user.welnemexId}") ?: JsonObject(emptyMap()))
        }

        router.put("/users/{userId}/preferences/mobile") { request ->
            val user = request.userFromPath()
            // The app sends the preferences as it reads them; the server keeps the values and when they changed.
            val body = request.json()
            store.setObj(
                "preferences/${user.welnemexId}",
                buildJsonObject {
                    put("runningBalanceEnabled", body["runningBalanceEnabled"] ?: JsonPrimitive(false))
                    put("lastUpdated", body["lastUpdated"] ?: JsonPrimitive(Instant.now().toEpochMilli()))
                },
            )
            StubResponse.noContent()
        }

        router.post("/users/activity") { request ->
            val user = request.user()
            store.upsert(ACTIVITY, "id", request.json().with("id" to JsonPrimitive(UUID.randomUUID().toString()), "ownerId" to JsonPrimitive(user.welnemexId)))
            StubResponse.noContent()
        }

        // Each signed-in token is one device; registering again refreshes its record.
        router.put("/users/{userId}/devices/v2") { request ->
            val user = request.userFromPath()
            val registrationId = registrationIdOf(request)
            store.upsert(
                DEVICES,
                "jwtDeviceRegistrationId",
                buildJsonObject {
                    put("ownerId", user.welnemexId)
                    put("jwtDeviceRegistrationId", registrationId)
                    put("institutionId", institutionId(store))
                    put("deviceId", store.auth.deviceForToken(request.header("Authorization")) ?: "device-$registrationId")
                    put("deviceInfo", request.json())
                    put("lastSeenAt", Instant.now().toString())
                },
            )
            StubResponse.noContent()
        }

        router.get("/users/{userId}/devices/v2") { request ->
            val user = request.userFromPath()
            StubResponse.ok(buildJsonObject { put("registrations", JsonArray(store.ownedBy(DEVICES, user.welnemexId))) })
        }

        router.delete("/users/{userId}/devices/v2/single") { request ->
            request.userFromPath()
            store.remove(DEVICES, "jwtDeviceRegistrationId", registrationIdOf(request))
            store.auth.revoke(request.header("Authorization"))
            StubResponse.noContent()
        }

        router.delete("/users/{userId}/devices/v2/{registrationId}") { request ->
            val user = request.userFromPath()
            val registrationId = request.param("registrationId")
            if (store.ownedBy(DEVICES, user.welnemexId).none { it.string("jwtDeviceRegistrationId") == registrationId }) {
                throw StubError(404, "NotFound")
            }
            store.remove(DEVICES, "jwtDeviceRegistrationId", registrationId)
            StubResponse.noContent()
        }

        router.put("/v1/users/{userId}/notifications/registration") { request ->
            val user = request.userFromPath()
            store.setObj("pushRegistration/${user.welnemexId}", request.json())
            StubResponse(202)
        }

        // Only the institution's current EULA can be accepted.
        router.post("/users/{userId}/eulas/{eulaId}/acceptance") { request ->
            val user = request.userFromPath()
            val eulaId = request.param("eulaId")
            if (store.obj("eula")?.string("eulaId") != eulaId) throw StubError(404, "NotFound")
            saveProfile(store, user, profile(store, user).with("lastEulaAcceptedEulaId" to JsonPrimitive(eulaId)))
            StubResponse(201)
        }

        // The answers an aggregation task asked for; the task must be the user's. A connection's
        // security questions are checked (LoginQuestionRoutes).
        for (step in listOf("login-questions", "username-password", "username-password/dismissal")) {
            router.put("/users/{userId}/tasks/{taskId}/$step") { request ->
                val user = request.userFromPath()
                store.tasks.eventsAfter(user.welnemexId, request.param("taskId"), 0) ?: throw StubError(404, "NotFound")
                if (step == "login-questions") LoginQuestionRoutes.answer(store, user, request.param("taskId"), request)?.let { return@put it }
                StubResponse.noContent()
            }
        }

        registerTwoFactor(router, store)
        registerRecovery(router, store)
        registerSignInSteps(router, store)
        registerProfile(router, store)
        registerEnrollment(router, store)
    }

    /**
     * The steps a sign-in may ask for before it finishes: the user's pending challenges (seeded or
     * set by a test in "loginChallenges", answered in order), then a two-factor code when the user
     * has an enrollment.
     */
    private fun nextSignInStep(store: StubStore, user: StubUser, token: String): StubResponse {
        val challenge = store.ownedBy(LOGIN_CHALLENGES, user.welnemexId).firstOrNull()
        return when {
            challenge != null -> StubResponse.json(
                202,
                JsonObject(challenge.filterKeys { it in setOf("challengeType", "questions", "options") }),
                mapOf("Authorization" to token),
            )
            store.ownedBy(ENROLLMENTS, user.welnemexId).isNotEmpty() ->
                StubResponse.json(202, buildJsonObject { put("challengeType", "MUST_VERIFY_OOB_CODE") }, mapOf("Authorization" to token))
            else -> {
                val signedInToken = store.auth.issueToken(user, store.auth.deviceForToken(token))
                store.auth.revoke(token)
                StubResponse.json(200, signedIn(store, user), mapOf("Authorization" to signedInToken))
            }
        }
    }

    /** The user's first pending sign-in challenge, which must be of [challengeType]. */
    private fun pendingChallenge(store: StubStore, user: StubUser, challengeType: String): JsonObject? =
        store.ownedBy(LOGIN_CHALLENGES, user.welnemexId).firstOrNull()?.takeIf { it.string("challengeType") == challengeType }

    private fun passChallenge(store: StubStore, challenge: JsonObject) = store.remove(LOGIN_CHALLENGES, "id", challenge.string("id").orEmpty())

    private fun registerSignInSteps(router: Router, store: StubStore) {
        router.post("/login/questions") { request ->
            val user = request.user()
            val challenge = pendingChallenge(store, user, "MUST_ANSWER_QUESTIONS") ?: throw StubError(400, "NoQuestionsSetup")
            val answers = request.json()["questionAnswers"] as? JsonArray ?: throw StubError(400, "MalformedJson")
            if (answers.map { it.jsonPrimitive.content.trim().lowercase() } != (challenge["answers"] as JsonArray).map { it.jsonPrimitive.content.lowercase() }) {
                throw StubError(401, "IncorrectAnswers")
            }
            passChallenge(store, challenge)
            nextSignInStep(store, user, request.header("Authorization").orEmpty())
        }

        // The code goes out on the chosen channel; the user then verifies it.
        router.post("/login/oob/channel") { request ->
            val user = request.user()
            val challenge = pendingChallenge(store, user, "MUST_CHOOSE_OOB_CHANNEL") ?: throw StubError(400, "NoChannelToChoose")
            val optionId = request.json().string("optionId")
            if ((challenge["options"] as JsonArray).none { (it as JsonObject).string("id") == optionId }) throw StubError(400, "UnknownOption")
            passChallenge(store, challenge)
            StubResponse.json(202, buildJsonObject { put("challengeType", "MUST_VERIFY_OOB_CODE") })
        }

        router.get("/login/password/rules") { request ->
            request.user()
            StubResponse.ok(buildJsonObject { put("rules", JsonArray(PASSWORD_RULES.map { JsonPrimitive(it.first) })) })
        }

        router.put("/login/password/validate") { request ->
            request.user()
            violations(PASSWORD_RULES, request.json().string("password").orEmpty())
        }

        router.put("/login/password") { request ->
            val user = request.user()
            val challenge = pendingChallenge(store, user, "MUST_CHANGE_PASSWORD") ?: throw StubError(403, "NotRecognizedByClient")
            changePassword(store, user, request.json())?.let { return@put it }
            passChallenge(store, challenge)
            nextSignInStep(store, user, request.header("Authorization").orEmpty())
        }

        router.get("/login/username/rules") { request ->
            request.user()
            StubResponse.ok(buildJsonObject { put("rules", JsonArray(USERNAME_RULES.map { JsonPrimitive(it.first) })) })
        }

        router.put("/login/username/validate") { request ->
            val user = request.user()
            usernameViolations(store, user, request.json().string("username").orEmpty())
        }

        router.put("/login/username") { request ->
            val user = request.user()
            val challenge = pendingChallenge(store, user, "MUST_CHANGE_USERNAME") ?: throw StubError(403, "NotRecognizedByClient")
            val username = request.json().string("username").orEmpty()
            usernameViolations(store, user, username).takeIf { it.status != 204 }?.let { return@put it }
            saveProfile(store, user, profile(store, user).with("username" to JsonPrimitive(username)))
            passChallenge(store, challenge)
            nextSignInStep(store, user, request.header("Authorization").orEmpty())
        }
    }

    /**
     * Stores the new password of "newPassword" when "oldPassword" (if sent) is the user's and the
     * new one keeps the rules; else the 400 that says which failed.
     */
    private fun changePassword(store: StubStore, user: StubUser, body: JsonObject): StubResponse? {
        val oldPasswordInvalid = body.string("oldPassword")?.let { credentials(store, profile(store, user).string("username").orEmpty(), it) != user } ?: false
        val violated = PASSWORD_RULES.filterNot { (_, rule) -> rule(body.string("newPassword").orEmpty()) }.map { JsonPrimitive(it.first) }
        if (oldPasswordInvalid || violated.isNotEmpty()) {
            return StubResponse.json(400, buildJsonObject {
                put("oldPasswordInvalid", oldPasswordInvalid)
                put("violatedRules", JsonArray(violated))
            })
        }
        store.setObj("password/${user.welnemexId}", buildJsonObject { put("password", body.string("newPassword")) })
        return null
    }

    /** 204 when [value] keeps every rule, else 400 with the rules it breaks. */
    private fun violations(rules: List<Pair<String, (String) -> Boolean>>, value: String): StubResponse {
        val violated = rules.filterNot { (_, rule) -> rule(value) }.map { JsonPrimitive(it.first) }
        return if (violated.isEmpty()) {
            StubResponse.noContent()
        } else {
            StubResponse.json(400, buildJsonObject {
                put("type", "ViolatesRules")
                put("violatedRules", JsonArray(violated))
            })
        }
    }

    /** The username rules, and that no other user holds the name. */
    private fun usernameViolations(store: StubStore, user: StubUser?, username: String): StubResponse {
        val taken = store.users.any { it != user && profile(store, it).string("username").equals(username, ignoreCase = true) }
        return violations(USERNAME_RULES + ("Not already taken" to { _: String -> !taken }), username)
    }

    /** Profile edits of the signed-in user, each stored on his profile. */
    private fun registerProfile(router: Router, store: StubStore) {
        router.put("/users/{userId}") { request ->
            val user = request.userFromPath()
            val edited = request.json()["user"] as? JsonObject ?: throw StubError(400, "MalformedJson")
            saveProfile(store, user, profile(store, user).with(*edited.filterKeys { it !in setOf("welnemexId", "username", "passcode") }.toList().toTypedArray()))
            StubResponse.noContent()
        }

        // The form's "photo" part is the user's profile photo, kept byte for byte.
        router.put("/users/{userId}/profile/photo") { request ->
            val user = request.userFromPath()
            val boundary = request.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
                ?.takeIf { it.isNotEmpty() } ?: throw StubError(400, "MissingParameter")
            val photo = String(request.bytes, Charsets.ISO_8859_1).split("--$boundary")
                .firstOrNull { Regex("name=\"?photo\"?[;\r]").containsMatchIn(it.substringBefore("\r\n\r\n")) }
                ?.substringAfter("\r\n\r\n")?.removeSuffix("\r\n")?.toByteArray(Charsets.ISO_8859_1)
                ?.takeIf { it.isNotEmpty() } ?: throw StubError(400, "MissingParameter")
            store.setObj("profilePhoto/${user.welnemexId}", buildJsonObject { put("content", Base64.getEncoder().encodeToString(photo)) })
            StubResponse.noContent()
        }

        // The photo the user stored, as stored; 404 while he has none.
        router.get("/users/{userId}/profile/photo") { request ->
            val photo = store.obj("profilePhoto/${request.userFromPath().welnemexId}") ?: throw StubError(404, "NotFound")
            StubResponse(200, contentType = "image/jpeg", bytes = Base64.getDecoder().decode(photo.text("content")))
        }

        // A preferred name of letters, spaces, apostrophes and hyphens; none removes it.
        router.patch("/users/{userId}") { request ->
            val user = request.userFromPath()
            val preferredName = request.json().string("preferredName")
            if (preferredName != null && !preferredName.matches(Regex("[\\p{L} '\\-]*"))) {
                return@patch StubResponse.json(400, buildJsonObject { put("errorCode", "DisallowedCharacters") })
            }
            saveProfile(store, user, profile(store, user).with("preferredName" to (preferredName?.let { JsonPrimitive(it) } ?: JsonNull)))
            StubResponse.noContent()
        }

        router.put("/users/{userId}/profile") { request ->
            val user = request.userFromPath()
            val body = request.json()
            if (body.string("email")?.matches(EMAIL) != true) throw StubError(400, "InvalidEmail")
            saveProfile(store, user, profile(store, user).with(*body.toList().toTypedArray()))
            StubResponse.noContent()
        }

        router.put("/users/{userId}/email") { request ->
            val user = request.userFromPath()
            AuthRoutes.requireAuthorized(store, user, "email")?.let { return@put it }
            val email = request.json().string("email").orEmpty()
            if (!email.matches(EMAIL)) throw StubError(400, "InvalidEmail")
            saveProfile(store, user, profile(store, user).with("email" to JsonPrimitive(email)))
            StubResponse.noContent()
        }

        router.get("/users/{userId}/phones") { request ->
            val user = request.userFromPath()
            StubResponse.ok(store.obj("phones/${user.welnemexId}") ?: buildJsonObject { put("phoneNumbers", JsonArray(emptyList())) })
        }

        router.put("/users/{userId}/phones") { request ->
            val user = request.userFromPath()
            if (request.json()["phoneNumbers"] !is JsonArray) throw StubError(400, "MalformedJson")
            store.setObj("phones/${user.welnemexId}", request.json())
            StubResponse.noContent()
        }

        router.get("/password/rules") { request ->
            request.user()
            StubResponse.ok(buildJsonObject { put("rules", JsonArray(PASSWORD_RULES.map { JsonPrimitive(it.first) })) })
        }

        router.put("/password/validate") { request ->
            request.user()
            violations(PASSWORD_RULES, request.json().string("password").orEmpty())
        }

        router.put("/password") { request ->
            changePassword(store, request.user(), request.json()) ?: StubResponse.noContent()
        }

        router.get("/users/{userId}/username/rules") { request ->
            request.userFromPath()
            StubResponse.ok(buildJsonObject { put("rules", JsonArray(USERNAME_RULES.map { JsonPrimitive(it.first) })) })
        }

        router.put("/users/{userId}/username/validate") { request ->
            val user = request.userFromPath()
            usernameViolations(store, user, request.json().string("username").orEmpty())
        }

        router.put("/users/{userId}/username") { request ->
            val user = request.userFromPath()
            val username = request.json().string("username").orEmpty()
            usernameViolations(store, user, username).takeIf { it.status != 204 }?.let { return@put it }
            saveProfile(store, user, profile(store, user).with("username" to JsonPrimitive(username)))
            StubResponse.noContent()
        }
    }

    /**
     * New-user enrollment: a person of the institution not yet enrolled (a record of
     * "enrollmentCandidates", matched on identifier and one of account number, phone or email) is
     * looked up, then chooses credentials on the token of that lookup and is enrolled.
     */
    private fun registerEnrollment(router: Router, store: StubStore) {
        fun candidate(request: StubRequest): JsonObject = lookedUp(store, request) ?: throw StubError(401, "Unauthorized")

        router.post("/enrollment/lookup") { request ->
            val body = request.json()
            val identifier = body.string("identifier")
            if (store.users.any { profile(store, it).string("identifier") == identifier }) throw StubError(409, "UserAlreadyEnrolled")
            val found = store.list(ENROLLMENT_CANDIDATES).firstOrNull { candidate ->
                candidate.string("identifier") == identifier &&
                    listOf("accountNumber", "phoneNumber", "email").any { body.string(it) != null && candidate.string(it) == body.string(it) }
            } ?: throw StubError(404, "NoUserFound")
            if (found.string("username") != null) throw StubError(409, "UserAlreadyEnrolled")
            // The code is sent to the phone on file; the two-factor provider refuses a number that isn't one.
            found.string("phoneNumber")?.takeIf { phone -> phone.count(Char::isDigit) != 10 }?.let { phone ->
                return@post StubResponse.json(403, buildJsonObject {
                    put("reason", "AuthyError")
                    put("messages", JsonArray(listOf(JsonPrimitive("$phone is not a valid phone number"))))
                })
            }
            val token = "stub-enrollment-${UUID.randomUUID()}"
            store.upsert(ENROLLMENT_CANDIDATES, "identifier", found.with("lookupToken" to JsonPrimitive(token)))
            StubResponse.json(202, buildJsonObject { put("challengeType", "MUST_VERIFY_OOB_CODE") }, mapOf("Authorization" to token))
        }

        router.get("/enrollment/credentials/rules") { request ->
            candidate(request)
            StubResponse.ok(buildJsonObject {
                put("username", JsonArray(USERNAME_RULES.map { JsonPrimitive(it.first) }))
                put("password", JsonArray(PASSWORD_RULES.map { JsonPrimitive(it.first) }))
            })
        }

        fun credentialViolations(body: JsonObject): StubResponse? {
            val username = usernameViolations(store, null, body.string("username").orEmpty())
            val password = violations(PASSWORD_RULES, body.string("password").orEmpty())
            if (username.status == 204 && password.status == 204) return null
            fun rules(response: StubResponse) = buildJsonObject {
                put("violatedRules", response.body?.let { (StubStore.json.parseToJsonElement(it) as JsonObject)["violatedRules"] } ?: JsonArray(emptyList()))
            }
            return StubResponse.json(400, buildJsonObject {
                put("type", "ViolatesRules")
                put("username", rules(username))
                put("password", rules(password))
            })
        }

        router.put("/enrollment/credentials/validate") { request ->
            candidate(request)
            credentialViolations(request.json()) ?: StubResponse.noContent()
        }

        // The enrolled person signs in with the new credentials from then on.
        router.post("/enrollment") { request ->
            val found = candidate(request)
            val body = request.json()
            credentialViolations(body)?.let { return@post it }
            store.upsert(
                ENROLLMENT_CANDIDATES,
                "identifier",
                JsonObject(found - "lookupToken").with("username" to JsonPrimitive(body.string("username").orEmpty())),
            )
            val user = buildJsonObject {
                put("welnemexId", "enrolled-" + found.string("identifier"))
                put("username", body.string("username"))
                put("firstName", found.string("firstName"))
                put("lastName", found.string("lastName"))
                put("email", found.string("email"))
            }
            val enrolled = StubUser(
                welnemexId = "enrolled-" + found.string("identifier"),
                username = body.string("username").orEmpty(),
                password = body.string("password").orEmpty(),
                twoFactorCode = (100_000 + Random.nextInt(900_000)).toString(),
                totpSecret = "JBSWY3DPEHPK3PXP",
                totpInterval = 30,
                profile = user,
            )
            store.addUser(enrolled)
            StubResponse.json(200, signedIn(store, enrolled), mapOf("Authorization" to store.auth.issueToken(enrolled)))
        }
    }

    /** The person whose enrollment lookup gave the request's token, if it is such a token. */
    private fun lookedUp(store: StubStore, request: StubRequest): JsonObject? {
        val token = request.header("Authorization")?.removePrefix("Bearer ") ?: return null
        return store.list(ENROLLMENT_CANDIDATES).firstOrNull { it.string("lookupToken") == token }
    }

    /** How a person enrolling gets his code: the phone on file, else the email. */
    private fun methodOnFile(candidate: JsonObject): JsonObject? {
        val enrollmentId = "on-file-" + candidate.string("identifier")
        return candidate.string("phoneNumber")?.let { phone ->
            buildJsonObject {
                put("enrollmentId", enrollmentId)
                put("authMethod", "WELNEMEX_OTP")
                put("phoneNumber", phone.filter(Char::isDigit))
                put("countryCode", "1")
                put("deliveryMethodSupported", true)
                put("verified", true)
            }
        } ?: candidate.string("email")?.let { email ->
            buildJsonObject {
                put("enrollmentId", enrollmentId)
                put("authMethod", "EMAIL")
                put("email", email)
                put("verified", true)
            }
        }
    }

    /** The user with these credentials: his username and password as last changed, or as seeded. */
    private fun credentials(store: StubStore, username: String, password: String): StubUser? = store.users.firstOrNull {
        profile(store, it).string("username").equals(username, ignoreCase = true) &&
            password == (store.obj("password/${it.welnemexId}")?.string("password") ?: it.password)
    }

    /**
     * Forgot password: find the user, send a single-use magic link to a channel of his, and let
     * the link open a recovery session that goes on with a two-factor code.
     */
    private fun registerRecovery(router: Router, store: StubStore) {
        fun lookup(user: StubUser?): StubResponse {
            user ?: throw StubError(404, "UserNotEnrolled")
            val email = profile(store, user).string("email")
            val phone = profile(store, user).string("phoneNumber")
            if (email == null && phone == null) {
                return StubResponse.json(403, buildJsonObject { put("reason", "UserHasNoMobilePhoneOrEmail") })
            }
            val body = buildJsonObject {
                put("challengeType", "SELECT_MAGIC_LINK_DELIVERY_CHANNEL")
                email?.let { put("maskedEmail", it.first() + "***@" + it.substringAfter('@')) }
                phone?.let { put("maskedPhoneNumber", "***-***-" + it.takeLast(4)) }
            }
            return StubResponse.json(202, body, mapOf("Authorization" to store.auth.issueToken(user)))
        }

        router.post("/recovery/lookup/username") { request ->
            val body = request.json()
            val username = body.string("username").orEmpty()
            val email = body.string("email")
            lookup(
                store.users.firstOrNull {
                    it.username.equals(username, ignoreCase = true) && (email == null || profile(store, it).string("email").equals(email, ignoreCase = true))
                }
            )
        }

        router.post("/recovery/lookup") { request ->
            val identifier = request.json().string("identifier").orEmpty()
            lookup(
                store.users.firstOrNull {
                    it.username.equals(identifier, ignoreCase = true) || profile(store, it).string("email").equals(identifier, ignoreCase = true)
                }
            )
        }

        router.post("/recovery/magic-link") { request ->
            val user = request.user()
            val method = request.json().string("method")
            val target = when (method) {
                "email" -> profile(store, user).string("email")
                "sms" -> profile(store, user).string("phoneNumber")
                else -> null
            } ?: throw StubError(400, "ChannelNotAvailable")
            store.upsert(
                MAGIC_LINKS,
                "id",
                buildJsonObject {
                    put("id", UUID.randomUUID().toString())
                    put("ownerId", user.welnemexId)
                    put("method", method)
                    put("sentTo", target)
                },
            )
            StubResponse.noContent()
        }

        // A link opens the recovery once; the user then verifies a two-factor code.
        router.post("/recovery/magic-link/{magicLinkId}/verify") { request ->
            val id = request.param("magicLinkId")
            val link = store.list(MAGIC_LINKS).firstOrNull { it.string("id") == id } ?: throw StubError(401, "VerificationFailure")
            store.remove(MAGIC_LINKS, "id", id)
            val user = store.user(link.string("ownerId").orEmpty()) ?: throw StubError(404, "NotFound")
            StubResponse.json(
                202,
                buildJsonObject { put("challengeType", "MUST_VERIFY_OOB_CODE") },
                mapOf("Authorization" to store.auth.issueToken(user)),
            )
        }

        router.get("/recovery/password/rules") { request ->
            request.user()
            StubResponse.ok(buildJsonObject { put("rules", JsonArray(PASSWORD_RULES.map { JsonPrimitive(it.first) })) })
        }

        // The new password replaces the old one and signs the user in.
        router.put("/recovery/password") { request ->
            val user = request.user()
            val password = request.json().string("newPassword").orEmpty()
            violations(PASSWORD_RULES, password).takeIf { it.status != 204 }?.let { return@put it }
            store.setObj("password/${user.welnemexId}", buildJsonObject { put("password", password) })
            store.auth.revoke(request.header("Authorization"))
            StubResponse.json(200, signedIn(store, user), mapOf("Authorization" to store.auth.issueToken(user)))
        }

        router.put("/recovery/password/validate") { request ->
            request.user()
            violations(PASSWORD_RULES, request.json().string("password").orEmpty())
        }
    }

    /**
     * Two-factor enrollments, codes and the default method of the signed-in user; a person
     * enrolling verifies, on the token of his lookup, the method on file with the code last sent.
     */
    private fun registerTwoFactor(router: Router, store: StubStore) {
        router.get("/2fa/enrollments") { request ->
            lookedUp(store, request)?.let { candidate ->
                val method = methodOnFile(candidate) ?: throw StubError(404, "NoEnrolledInfo")
                return@get StubResponse.ok(
                    buildJsonObject {
                        put("enrollments", JsonArray(listOf(method)))
                        put("defaultEnrollmentId", method.string("enrollmentId"))
                        put("defaultAuthMethod", method.string("authMethod"))
                        if (method.string("phoneNumber") != null) put("defaultDeliveryMethod", "SMS")
                    }
                )
            }
            val user = request.user()
            val enrollments = store.ownedBy(ENROLLMENTS, user.welnemexId)
            if (enrollments.isEmpty()) throw StubError(404, "NoEnrolledInfo")
            val defaults = store.obj("twoFactorDefault/${user.welnemexId}") ?: JsonObject(emptyMap())
            StubResponse.ok(
                buildJsonObject {
                    put("enrollments", JsonArray(enrollments))
                    defaults.string("enrollmentId")?.let { put("defaultEnrollmentId", it) }
                    defaults.string("authMethod")?.let { put("defaultAuthMethod", it) }
                    defaults.string("deliveryMethod")?.let { put("defaultDeliveryMethod", it) }
                }
            )
        }

        router.post("/2fa/enrollments/email") { request ->
            val user = request.user()
            val email = request.json().string("email").orEmpty()
            if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw StubError(400, "InvalidEmail")
            if (store.ownedBy(ENROLLMENTS, user.welnemexId).any { it.string("email") == email }) throw StubError(409, "DuplicateEmail")
            StubResponse.ok(enroll(store, user, "EMAIL", "email" to JsonPrimitive(email)))
        }

        router.post("/2fa/enrollments/phone") { request ->
            val user = request.user()
            val body = request.json()
            val phone = body.string("phoneNumber").orEmpty().filter(Char::isDigit)
            if (phone.length != 10) throw StubError(400, "InvalidPhoneNumber")
            if (store.ownedBy(ENROLLMENTS, user.welnemexId).any { it.string("phoneNumber") == phone }) throw StubError(409, "DuplicatePhoneNumber")
            val enrolled = enroll(
                store, user, "WELNEMEX_OTP",
                "phoneNumber" to JsonPrimitive(phone),
                "countryCode" to JsonPrimitive(body.string("countryCode") ?: "1"),
                "deliveryMethodSupported" to JsonPrimitive(true),
            )
            StubResponse.ok(enrolled.with("phoneNumber" to JsonPrimitive(phone)))
        }

        // The authenticator app is set up with the user's seeded TOTP secret.
        router.post("/2fa/enrollments/totp") { request ->
            val user = request.user()
            val nickname = request.json().string("nickname").orEmpty()
            StubResponse.ok(enroll(store, user, "TOTP", "nickname" to JsonPrimitive(nickname)).with("secret" to JsonPrimitive(user.totpSecret)))
        }

        router.put("/2fa/enrollments/default") { request ->
            val user = request.user()
            val body = request.json()
            val enrollmentId = body.string("enrollmentId")
            if (enrollmentId != null && store.ownedBy(ENROLLMENTS, user.welnemexId).none { it.string("enrollmentId") == enrollmentId }) {
                throw StubError(404, "NotFound")
            }
            store.setObj("twoFactorDefault/${user.welnemexId}", body)
            StubResponse.noContent()
        }

        router.delete("/2fa/enrollments/{enrollmentId}") { request ->
            val user = request.user()
            val enrollmentId = request.param("enrollmentId")
            if (store.ownedBy(ENROLLMENTS, user.welnemexId).none { it.string("enrollmentId") == enrollmentId }) throw StubError(404, "NotFound")
            store.remove(ENROLLMENTS, "enrollmentId", enrollmentId)
            StubResponse.noContent()
        }

        // The code itself is the user's seeded two-factor code; sending only needs an enrollment
        // of the method (and the one named, when one is).
        router.post("/2fa/{method}/send") { request ->
            val authMethod = authMethodOf(request.param("method"))
            lookedUp(store, request)?.let { candidate ->
                if (methodOnFile(candidate)?.string("authMethod") != authMethod) throw StubError(404, "NotFound")
                val code = (100_000 + Random.nextInt(900_000)).toString()
                store.upsert(ENROLLMENT_CANDIDATES, "identifier", candidate.with("sentCode" to JsonPrimitive(code)))
                return@post StubResponse.noContent()
            }
            val user = request.user()
            val enrollmentId = request.query["enrollmentId"]
            val enrolled = store.ownedBy(ENROLLMENTS, user.welnemexId).any {
                it.string("authMethod") == authMethod && (enrollmentId == null || it.string("enrollmentId") == enrollmentId)
            }
            if (!enrolled) throw StubError(404, "NotFound")
            StubResponse.noContent()
        }

        // A right code signs the user in on a new token; "setAsDefaultAuthMethod" makes the
        // method the default.
        router.post("/2fa/{method}/verify") { request ->
            val authMethod = authMethodOf(request.param("method"))
            val body = request.json()
            // The person enrolling goes on to choose his credentials on the same token.
            lookedUp(store, request)?.let { candidate ->
                val sent = candidate.string("sentCode")
                if (sent == null || methodOnFile(candidate)?.string("authMethod") != authMethod || body.string("answer") != sent) {
                    throw StubError(400, "IncorrectCode")
                }
                store.upsert(ENROLLMENT_CANDIDATES, "identifier", JsonObject(candidate - "sentCode"))
                return@post StubResponse.noContent()
            }
            val user = request.user()
            if (!store.auth.verifyTwoFactorCode(user, body.string("answer").orEmpty())) throw StubError(400, "IncorrectCode")
            if (body["setAsDefaultAuthMethod"]?.jsonPrimitive?.contentOrNull == "true") {
                store.setObj(
                    "twoFactorDefault/${user.welnemexId}",
                    buildJsonObject {
                        put("authMethod", authMethod)
                        body.string("defaultDeliveryMethod")?.let { put("deliveryMethod", it) }
                    },
                )
            }
            val token = store.auth.issueToken(user, store.auth.deviceForToken(request.header("Authorization")))
            store.auth.revoke(request.header("Authorization"))
            StubResponse.json(200, signedIn(store, user), mapOf("Authorization" to token))
        }
    }

    /** The body of a finished sign-in, as the app's login response reads it. */
    private fun signedIn(store: StubStore, user: StubUser): JsonObject = buildJsonObject {
        put("user", profile(store, user))
        put("timeBasedPasscodeConfiguration", buildJsonObject {
            put("secret", user.totpSecret)
            put("interval", user.totpInterval)
        })
        put("primaryInstitutionId", institutionId(store))
    }

    private fun enroll(store: StubStore, user: StubUser, authMethod: String, vararg fields: Pair<String, JsonPrimitive>): JsonObject {
        val enrollmentId = UUID.randomUUID().toString()
        val record = JsonObject(
            mapOf(
                "ownerId" to JsonPrimitive(user.welnemexId),
                "enrollmentId" to JsonPrimitive(enrollmentId),
                "authMethod" to JsonPrimitive(authMethod),
                "enrolledOn" to JsonPrimitive(Instant.now().toString()),
                "verified" to JsonPrimitive(true),
            ) + fields
        )
        store.upsert(ENROLLMENTS, "enrollmentId", record)
        return buildJsonObject { put("enrollmentId", enrollmentId) }
    }

    /** The user's profile: the seeded one until a route changes it. */
    private fun profile(store: StubStore, user: StubUser): JsonObject =
        store.obj("profile/${user.welnemexId}") ?: user.profile.with("username" to JsonPrimitive(user.username))

    private fun saveProfile(store: StubStore, user: StubUser, profile: JsonObject) = store.setObj("profile/${user.welnemexId}", profile)

    private fun institutionId(store: StubStore): String =
        store.obj("institution")?.get("id")?.let { (it as? JsonObject)?.string("id") } ?: throw StubError(500, "UnrecoverableServerError")

    private fun registrationIdOf(request: StubRequest): String =
        Integer.toHexString(request.header("Authorization").orEmpty().hashCode())

    private fun authMethodOf(path: String): String = when (path) {
        "otp" -> "WELNEMEX_OTP"
        "email" -> "EMAIL"
        "authy" -> "AUTHY"
        "symantec" -> "SYMANTEC_VIP"
        "totp" -> "TOTP"
        else -> throw StubError(404, "NotFound")
    }

    private fun JsonObject.string(key: String): String? = this[key]?.let { if (it is JsonNull) null else it.jsonPrimitive.contentOrNull }
}

/*
 * Stand-in server routes of the document part: the institution's e-documents settings, the user's
 * delivery settings per account or for all accounts, the disclosure and its acceptance, and the
 * document list and files. Settings default to paper for accounts with no stored record.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.LocalDate

object DocumentRoutes : StubRoutes {
    private val PAPER = buildJsonObject {
        put("deliveryMethod", "PAPER")
        put("notificationMethod", JsonNull)
        put("notificationValue", JsonNull)
    }

    override fun register(router: Router, store: StubStore) {
        router.get("/users/{userId}/documents/settings/institution") { request ->
            request.userFromPath()
            StubResponse.ok(buildJsonObject { put("documentSettings", institutionSettings(store)) })
        }

        router.get("/users/{userId}/documents/settings/accounts") { request ->
            val userId = request.userFromPath().welnemexId
            StubResponse.ok(buildJsonObject {
                put("accounts", JsonArray(accountIds(store, userId).map { accountSettings(store, userId, it) }))
            })
        }

        // One setting stands for all accounts: the first account's, or paper without accounts.
        router.get("/users/{userId}/documents/settings/all-accounts") { request ->
            val userId = request.userFromPath().welnemexId
            val ids = accountIds(store, userId)
            StubResponse.ok(buildJsonObject {
                put("settings", ids.firstOrNull()?.let { accountSettings(store, userId, it)["settings"] } ?: PAPER)
                put("accountIds", JsonArray(ids.map { JsonPrimitive(it) }))
            })
        }

        router.put("/users/{userId}/documents/settings/accounts") { request ->
            val userId = request.userFromPath().welnemexId
            val ids = accountIds(store, userId)
            val entries = request.json()["accounts"]?.jsonArray?.map { it.jsonObject } ?: throw StubError(400, "MissingParameter")
            entries.forEach { entry ->
                val accountId = entry["accountId"]?.jsonPrimitive?.content
                if (accountId !in ids) throw StubError(400, "InvalidAccount")
                validate(store, entry["settings"]?.jsonObject)
            }
            entries.forEach { save(store, userId, it["accountId"]!!.jsonPrimitive.content, it["settings"]!!.jsonObject) }
            StubResponse.ok(buildJsonObject { put("accounts", JsonArray(entries)) })
        }

        router.put("/users/{userId}/documents/settings/all-accounts") { request ->
            val userId = request.userFromPath().welnemexId
            val settings = request.json()["settings"]?.jsonObject
            validate(store, settings)
            accountIds(store, userId).forEach { save(store, userId, it, settings!!) }
            StubResponse.ok(buildJsonObject { put("settings", settings!!) })
        }

        router.get("/users/{userId}/documents/disclosure") { request ->
            request.userFromPath()
            StubResponse.ok(store.obj("documentDisclosure") ?: throw StubError(404, "NotFound"))
        }

        router.get("/users/{userId}/documents/disclosure/acceptance") { request ->
            val userId = request.userFromPath().welnemexId
            val acceptance = store.ownedBy("documentDisclosureAcceptances", userId).firstOrNull()
            StubResponse.ok(buildJsonObject { put("acceptance", acceptance ?: JsonNull) })
        }

        // Only the current disclosure can be accepted.
        router.post("/users/{userId}/documents/disclosure/acceptance") { request ->
            val userId = request.userFromPath().welnemexId
            val disclosureId = request.json()["disclosureId"]?.jsonPrimitive?.content
            val current = store.obj("documentDisclosure")?.text("id")
            if (disclosureId == null || disclosureId != current) throw StubError(400, "InvalidDisclosure")
            val acceptance = buildJsonObject { put("disclosureId", disclosureId) }
            store.upsert("documentDisclosureAcceptances", "ownerId", acceptance.with("ownerId" to JsonPrimitive(userId)))
            StubResponse.ok(buildJsonObject { put("acceptance", acceptance) })
        }

        // Documents of the asked accounts that the user holds, from the start date on, newest first.
        router.get("/users/{userId}/documents") { request ->
            val userId = request.userFromPath().welnemexId
            val startDate = request.query["startDate"]?.let { LocalDate.parse(it) } ?: throw StubError(400, "MissingParameter")
            val asked = request.query["accountIds"].orEmpty().split(",").filter { it.isNotEmpty() }.toSet()
            val documents = store.ownedBy("documents", userId)
                .filter { it.text("accountId") in asked && !LocalDate.parse(it.text("date")).isBefore(startDate) }
                .sortedByDescending { it.text("date") }
            StubResponse.ok(buildJsonObject { put("documents", JsonArray(documents)) })
        }

        router.get("/users/{userId}/documents/{documentId}/file") { request ->
            val userId = request.userFromPath().welnemexId
            val document = store.ownedBy("documents", userId).firstOrNull { it.text("id") == request.param("documentId") }
                ?: throw StubError(404, "NotFound")
            StubResponse(200, "%PDF-1.4\n% ${document.text("name")} (${document.text("date")})\n", contentType = "application/pdf")
        }
    }

    private fun institutionSettings(store: StubStore): JsonObject =
        store.obj("documentInstitutionSettings") ?: throw StubError(404, "NotFound")

    private fun accountIds(store: StubStore, userId: String): List<String> =
        store.ownedBy("accounts", userId).mapNotNull { it["id"]?.jsonObject?.get("id")?.jsonPrimitive?.content }

    private fun accountSettings(store: StubStore, userId: String, accountId: String): JsonObject =
        store.ownedBy("documentAccountSettings", userId).firstOrNull { it.text("accountId") == accountId }
            ?: buildJsonObject {
                put("accountId", accountId)
                put("settings", PAPER)
            }

    /** The delivery method must be one the institution supports. */
    private fun validate(store: StubStore, settings: JsonObject?) {
        val method = settings?.get("deliveryMethod")?.jsonPrimitive?.content ?: throw StubError(400, "MissingParameter")
        val institution = institutionSettings(store)
        val supported = institution["supportedDeliveryMethods"]!!.jsonArray.map { it.jsonPrimitive.content }
        if (method !in supported) throw StubError(400, "UnsupportedDeliveryMethod")
    }

    private fun save(store: StubStore, userId: String, accountId: String, settings: JsonObject) {
        val key = "$userId/$accountId"
        store.remove("documentAccountSettings", "key", key)
        store.ownedBy("documentAccountSettings", userId).filter { it.text("accountId") == accountId }.let { stale ->
            if (stale.isNotEmpty()) store.remove("documentAccountSettings", "accountId", accountId)
        }
        store.upsert(
            "documentAccountSettings",
            "key",
            buildJsonObject {
                put("key", key)
                put("ownerId", userId)
                put("accountId", accountId)
                put("settings", settings)
            },
        )
    }
}

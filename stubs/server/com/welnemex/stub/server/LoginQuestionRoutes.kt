/*
 * Stand-in server: the security questions an institution asks before its accounts are connected.
 * An institution of the directory with "loginQuestions" ([{"question", "answer"}]) holds the
 * connection's task open with a LoginQuestions event; the answers, in the order asked, connect
 * the account (AccountsCreated, end of the task), and wrong ones ask the questions again.
 */
package com.welnemex.stub.server

import com.welnemex.stub.server.StubTasks.Companion.event
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object LoginQuestionRoutes {
    private const val PENDING = "pendingConnections"

    /**
     * The answers to the questions of task [taskId], when it is a connection waiting for them (null
     * otherwise): right ones connect the account and end the task, wrong ones ask again.
     */
    fun answer(store: StubStore, user: StubUser, taskId: String, request: StubRequest): StubResponse? {
        val pending = store.list(PENDING).firstOrNull { it.text("taskId") == taskId && it.text("ownerId") == user.welnemexId }
            ?: return null
        val institution = store.list("institutionDirectory").first { it.text("id") == pending.text("institutionId") }
        val answers = request.json()["answers"]?.jsonArray?.map { it.jsonPrimitive.content.trim() } ?: throw StubError(400, "MissingParameter")
        val expected = questions(institution)!!.map { it.text("answer") }
        if (answers.size != expected.size || answers.zip(expected).any { (given, answer) -> !given.equals(answer, ignoreCase = true) }) {
            store.tasks.append(taskId, listOf(questionsEvent(institution, lastAnsweredIncorrectly = true)))
            return StubResponse.noContent()
        }
        val account = pending["account"]!!.jsonObject
        store.upsert("accounts", "id", account.with("ownerId" to JsonPrimitive(user.welnemexId)))
        AccountRoutes.connect(store, user, institution)
        store.remove(PENDING, "taskId", taskId)
        store.tasks.append(taskId, listOf(event("AccountsCreated", "accounts" to JsonArray(listOf(account)))), end = true)
        return StubResponse.noContent()
    }

    /**
     * For a connection to [institution] that asks questions: the open task asking them (the
     * [account] is kept until they are answered) and its 201 answer; null when it asks none.
     */
    fun ask(store: StubStore, welnemexId: String, institution: JsonObject, account: JsonObject): StubResponse? {
        questions(institution) ?: return null
        val taskId = store.tasks.open(welnemexId, listOf(questionsEvent(institution, lastAnsweredIncorrectly = false)))
        store.upsert(PENDING, "taskId", buildJsonObject {
            put("taskId", taskId)
            put("ownerId", welnemexId)
            put("institutionId", institution.text("id"))
            put("account", account)
        })
        return StubResponse.json(201, NetworkRoutes.taskIdBody(taskId))
    }

    private fun questions(institution: JsonObject) =
        institution["loginQuestions"]?.jsonArray?.map { it.jsonObject }?.takeIf { it.isNotEmpty() }

    private fun questionsEvent(institution: JsonObject, lastAnsweredIncorrectly: Boolean) = event(
        "LoginQuestions",
        "questions" to JsonArray(questions(institution)!!.map { JsonPrimitive(it.text("question")) }),
        "institutionName" to JsonPrimitive(institution.text("name")),
        "lastAnsweredIncorrectly" to JsonPrimitive(lastAnsweredIncorrectly),
        "questionType" to JsonPrimitive("SECURITY_QUESTIONS"),
    )
}

package com.welnemex.android.task.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TaskApi {
    /**
     * The events of the task after [version] (0 for all of them), with the version to ask from
     * next, as a [TaskEventsResponse].
     */
    @GET("/users/{userId}/tasks/{taskId}/events")
    fun getTaskEvents(
        @Path("userId") welnemexId: String,
        @Path("taskId") taskId: String,
        @Query("version") version: Int,
    ): Deferred<WelnemexResponse>

    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = listOf(TaskEventDeserializer(), TransferAccountDeserializer())
    }
}

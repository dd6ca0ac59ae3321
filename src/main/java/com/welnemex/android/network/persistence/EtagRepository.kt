package com.welnemex.android.network.persistence

/**
 * The last ETag the server sent for each URL. Syncs send it back so that the server can answer
 * 304 Not Modified.
 */
interface EtagRepository {
    fun getEtag(url: String): String?
    fun saveEtag(url: String, etag: String)
}

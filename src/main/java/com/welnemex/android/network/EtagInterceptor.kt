package com.welnemex.android.network

import com.welnemex.android.network.persistence.EtagRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Remembers the ETag of each successful response, keyed by its URL without the query, so the next
 * sync can send it back.
 */
class EtagInterceptor(private val etagRepository: EtagRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val etag = response.header("ETag")
        if (response.code == 200 && etag != null) {
            etagRepository.saveEtag(request.url.newBuilder().query(null).build().toString(), etag)
        }
        return response
    }
}

package com.welnemex.android.sharedpreferences

import android.content.Context
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.sharedpreferences.framework.SharedPreferenceManager
import java.util.UUID
import javax.inject.Inject

/** The ETag the server last sent for each URL, kept across launches, per local user. */
class SharedPreferencesEtagRepository @Inject constructor(context: Context, localUserId: UUID) :
    SharedPreferenceManager(context.getSharedPreferences("${FILE_NAME}_$localUserId", Context.MODE_PRIVATE)), EtagRepository {

    override fun getEtag(url: String): String? = sharedPreferences.getString(url, null)

    override fun saveEtag(url: String, etag: String) {
        sharedPreferences.edit().putString(url, etag).apply()
    }

    companion object {
        const val FILE_NAME = "etags"
    }
}

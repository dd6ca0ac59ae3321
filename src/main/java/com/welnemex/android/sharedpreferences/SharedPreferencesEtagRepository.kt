package com.welnemex.android.sharedpreferences

import android.content.Context
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.sharedpreferences.framework.SharedPreferenceManager
import javax.inject.Inject

/** The ETag the server last sent for each URL, kept across launches. */
class SharedPreferencesEtagRepository @Inject constructor(context: Context) :
    SharedPreferenceManager(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)), EtagRepository {

    override fun getEtag(url: String): String? = sharedPreferences.getString(url, null)

    override fun saveEtag(url: String, etag: String) {
        sharedPreferences.edit().putString(url, etag).apply()
    }

    companion object {
        const val FILE_NAME = "etags"
    }
}

package com.welnemex.grip.module.di

import android.content.Context
import coil.ImageLoader
import com.welnemex.grip.module.ForApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * One image loader for the session, loading over the session's authenticated HTTP client so
 * protected images (profile photos, check images) are fetched with the user's token.
 */
@Module
class CoilDi {

    @Provides
    @Singleton
    fun imageLoader(
        @ForApplication context: Context,
        okHttpClient: OkHttpClient,
    ): ImageLoader = ImageLoader.Builder(context)
        .okHttpClient(okHttpClient)
        .build()
}

/*
 * Builds a Kodein module that registers two provider bindings for UI wiring and a singleton
 * DispatcherProvider mapping io work to Dispatchers.IO and ui work to Dispatchers.Main.
 */
package com.welnemex.conversations.di

import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

internal val uiModule: Kodein.Builder.() -> Unit = {

    bind() from provider(UiUseCaseProvider)

    bind() from provider(UiPresenterProvider)

    bind<DispatcherProvider>() with singleton {
        // Being a singleton, every injection shares this one dispatcher object.
        object : DispatcherProvider {
            override val io: CoroutineDispatcher = Dispatchers.IO
            /**
             * Dispatchers.Main needs a main-thread dispatcher, such as Android's, at runtime.
             */
            override val ui: CoroutineDispatcher = Dispatchers.Main
        }
    }
}

package com.welnemex.conversations.di

import io.reactivex.Flowable
import io.reactivex.Observable
import org.kodein.di.Kodein

/** The host says which nouns (transactions, accounts, …) users may attach. */
interface NounConfigurationStorage {
    fun observeSupportedNouns(): Flowable<List<NounConfiguration>>
}

/** The host's texts for nouns. */
interface NounTextsProvider

/** Tells the SDK's dialogs when they may be on screen (the host hides them behind its own locks). */
interface DialogVisibilityProvider {
    fun observeDialogVisibility(): Observable<Boolean>
}

/** Used when the host has no say: dialogs are always visible. */
object DefaultDialogVisibilityProvider : DialogVisibilityProvider {
    override fun observeDialogVisibility(): Observable<Boolean> = Observable.just(true)
}

/** Lets the host replace bindings in a fragment's container. */
interface BindingOverrider {
    fun overrideBindings(builder: Kodein.MainBuilder)
}

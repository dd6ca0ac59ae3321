package com.welnemex.zelle.ui.di

import org.kodein.di.Kodein

/** This container extended with the bindings of [module]. */
operator fun Kodein.plus(module: Kodein.Module): Kodein {
    val parent = this
    return Kodein {
        extend(parent)
        import(module)
    }
}

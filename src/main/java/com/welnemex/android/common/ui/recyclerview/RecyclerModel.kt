package com.welnemex.android.common.ui.recyclerview

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * Holds the views of one recycler row, found once in [bindView].
 */
abstract class RecyclerHolder : EpoxyHolder()

/**
 * One row of a [RecyclerController]'s list: its layout, how to make its holder and how to bind
 * it. The id setters return the model itself, so a model can be made and keyed in one expression.
 */
abstract class RecyclerModel<H : RecyclerHolder> : EpoxyModelWithHolder<H>() {

    abstract fun createNewHolder(): H

    final override fun createNewHolder(parent: ViewParent): H = createNewHolder()

    override fun id(id: Long): RecyclerModel<H> = apply { super.id(id) }

    override fun id(vararg ids: Number?): RecyclerModel<H> = apply { super.id(*ids) }

    override fun id(id1: Long, id2: Long): RecyclerModel<H> = apply { super.id(id1, id2) }

    override fun id(key: CharSequence?): RecyclerModel<H> = apply { super.id(key) }

    override fun id(key: CharSequence?, vararg otherKeys: CharSequence?): RecyclerModel<H> =
        apply { super.id(key, *otherKeys) }

    override fun id(key: CharSequence?, id: Long): RecyclerModel<H> = apply { super.id(key, id) }
}

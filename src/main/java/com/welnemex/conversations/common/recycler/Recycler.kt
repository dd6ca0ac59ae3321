package com.welnemex.conversations.common.recycler

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Holds one row's views; bindView finds them once the row view exists. */
abstract class RecyclerHolder : EpoxyHolder()

/** One row: its layout, its holder and how it is bound. id(...) returns the model itself. */
abstract class RecyclerModel<H : RecyclerHolder> : EpoxyModelWithHolder<H>() {
    abstract fun createNewHolder(): H

    final override fun createNewHolder(parent: ViewParent): H = createNewHolder()

    override fun id(key: CharSequence?): RecyclerModel<H> = apply { super.id(key) }
}

/** A controller whose rows are what createModels returns. */
abstract class RecyclerController : EpoxyController() {
    abstract fun createModels(): List<RecyclerModel<*>>

    final override fun buildModels() {
        createModels().forEach { it.addTo(this) }
    }
}

/** A controller property that rebuilds the rows when it is set. */
class RebuildProperty<T>(initialValue: T) : ReadWriteProperty<RecyclerController, T> {
    private var value: T = initialValue

    override fun getValue(thisRef: RecyclerController, property: KProperty<*>): T = value

    override fun setValue(thisRef: RecyclerController, property: KProperty<*>, value: T) {
        this.value = value
        thisRef.requestModelBuild()
    }
}

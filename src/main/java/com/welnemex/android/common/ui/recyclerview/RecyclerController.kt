package com.welnemex.android.common.ui.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A controller whose rows are the models [createModels] returns. The rows are rebuilt whenever a
 * [RebuildProperty] of the controller is set.
 */
abstract class RecyclerController : EpoxyController() {

    abstract fun createModels(): List<RecyclerModel<*>>

    final override fun buildModels() {
        createModels().forEach { it.addTo(this) }
    }
}

/**
 * A property of a [RecyclerController] that rebuilds the controller's rows when it is set.
 */
class RebuildProperty<T>(initialValue: T) : ReadWriteProperty<RecyclerController, T> {
    private var value: T = initialValue

    override fun getValue(thisRef: RecyclerController, property: KProperty<*>): T = value

    override fun setValue(thisRef: RecyclerController, property: KProperty<*>, value: T) {
        this.value = value
        thisRef.requestModelBuild()
    }
}

/**
 * A property of an adapter that redraws all of the adapter's rows when it is set to a new value.
 */
class DataSetChangedValue<T>(initialValue: T) : ReadWriteProperty<RecyclerView.Adapter<*>, T> {
    private var value: T = initialValue

    override fun getValue(thisRef: RecyclerView.Adapter<*>, property: KProperty<*>): T = value

    override fun setValue(thisRef: RecyclerView.Adapter<*>, property: KProperty<*>, value: T) {
        if (this.value == value) return
        this.value = value
        thisRef.notifyDataSetChanged()
    }
}

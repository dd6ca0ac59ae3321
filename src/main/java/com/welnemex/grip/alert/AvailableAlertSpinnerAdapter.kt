/*
 * Feeds a Spinner with available alerts and draws each row, closed or dropped down, with the
 * alert's label instead of ArrayAdapter's default text. setAvailableAlerts replaces the items only
 * when the new list differs from the current one, then redraws once.
 */
package com.welnemex.grip.alert

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.welnemex.android.alert.model.AvailableAlert

/**
 * The alerts a balance alert can be added as, each shown by its label.
 */
class AvailableAlertSpinnerAdapter(context: Context) :
    ArrayAdapter<AvailableAlert>(context, android.R.layout.simple_spinner_item) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    fun setAvailableAlerts(availableAlerts: List<AvailableAlert>) {
        // Compares against the current items by equality, so repeated renders with the same list
        // cause no redraw.
        if (availableAlerts == (0 until count).map { getItem(it) }) return
        // Auto-notify is off so clear and addAll don't each trigger a redraw; notifyDataSetChanged
        // sends a single one.
        setNotifyOnChange(false)
        clear()
        addAll(availableAlerts)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        withLabel(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        withLabel(super.getDropDownView(position, convertView, parent), position)

    /**
     * The cast relies on the built-in simple spinner layouts, whose root is a TextView.
     */
    private fun withLabel(view: View, position: Int): View = view.apply {
        (this as TextView).text = getItem(position)?.label
    }
}

/*
 * Helpers that wire Spinner and AutoCompleteTextView widgets to lists. initializeSpinner installs
 * a SpinnerAdapter, the first selection and a listener that hands the chosen item to onSelected.
 * render then swaps the data and selection, and it must only follow initializeSpinner because it
 * casts the adapter to SpinnerAdapter. The deprecated builders make plain ArrayAdapters of
 * strings, and the AutoCompleteTextView helpers map typed text to and from adapter positions.
 */
package com.welnemex.android.common.ui

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Spinner

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner

fun <T : Any> Spinner.initializeSpinner(
    startingData: List<T>,
    startingSelection: T,
    context: Context,
    toDisplayString: Context.(item: T) -> String?,
    onSelected: (T) -> Unit,
) {
  adapter = SpinnerAdapter(toDisplayString, startingData, context)

  // Matches by equals; if startingSelection is absent, this yields -1.
  val selectionPosition = startingData.indexOfFirst { it == startingSelection }

  setSelection(selectionPosition)
  onItemSelectedListener = object : OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
      @Suppress("UNCHECKED_CAST")
      val adapter = this@initializeSpinner.adapter as SpinnerAdapter<T>
      @Suppress("UNCHECKED_CAST")
      onSelected(adapter.getItem(position) as T)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
      // Do nothing.
    }
  }
}

fun <T> Spinner.render(
    data: List<T>,
    selectedItem: T,
) {
  @Suppress("UNCHECKED_CAST")
  val adapter = adapter as SpinnerAdapter<T>

  // Data is set before the position lookup so the index refers to the new list. For example, data
  // [a, b, c] with selectedItem c selects position 2.
  adapter.setData(data)
  setSelection(adapter.getPosition(selectedItem))
}

@Deprecated("Use Spinner.initializeSpinner and Spinner.render isntead")
fun List<String>.createSpinnerAdapter(
    context: Context,
    itemLayout: Int = R.layout.spinner_item_gravity_start,
): ArrayAdapter<String> {
  return ArrayAdapter(context, itemLayout, this)
}

@Deprecated("Use Spinner.initializeSpinner and Spinner.render isntead")
fun List<String>.createSpinnerAdapter(
    context: Context,
    @LayoutRes selectedLayout: Int,
    @LayoutRes itemLayout: Int
): ArrayAdapter<String> {
  // selectedLayout draws the closed spinner, and itemLayout draws the dropdown rows.
  return ArrayAdapter<String>(context, selectedLayout, this).also {
    it.setDropDownViewResource(itemLayout)
  }
}

/**
 * Each string resource id is resolved once, when the adapter is built.
 */
@Deprecated("Use Spinner.initializeSpinner and Spinner.render isntead")
fun List<Int>.createSpinnerAdapterFromRes(
    context: Context,
    itemLayout: Int = R.layout.spinner_item_gravity_start,
): ArrayAdapter<String> = ArrayAdapter(context, itemLayout, map { context.getString(it) })

@Deprecated("Use Spinner.initializeSpinner and Spinner.render isntead")
fun AppCompatSpinner.addItemChangedListener(onItemChangedAtPosition: (Int) -> Unit) {
  onItemSelectedListener = object : OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
      onItemChangedAtPosition(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
  }
}

fun AutoCompleteTextView.addItemChangedListener(onItemChangedAtPosition: (Int) -> Unit) {
  // Text that matches no item exactly reports position -1.
  addAfterTextChangedListener {
    @Suppress("UNCHECKED_CAST")
    onItemChangedAtPosition(
        (adapter as ArrayAdapter<String>).getPosition(it.toString())
    )
  }
}

fun AutoCompleteTextView.setSelectedItem(position: Int) {
  @Suppress("UNCHECKED_CAST")
  val text = (adapter as ArrayAdapter<String>).getItem(position) ?: ""
  // Skipping equal text avoids a redundant change, and false keeps setText from filtering the
  // dropdown.
  if (this.text.toString() != text) {
    setText(text, false)
  }
}

/*
 * Drop-down choice view. When its children are created, it copies the display text of each visible
 * child of stem into items, using "" when the text is missing, and gives that list to a
 * SelectionSpinner through an ArrayAdapter. A selected index is turned back into its label and
 * sent to every registered SpinnerDelegate. stem must be set before onCreateChildren runs;
 * otherwise the list stays empty.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.widget.ArrayAdapter
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

class OptionSpinner(context: Context): LayoutView(context), DelegateContainer<SpinnerDelegate>, AnimatableView, IndexSelectionListener {
    override val delegates: ArrayList<SpinnerDelegate> get() = delegateList.delegates

    private val delegateList = DelegateRegistry<SpinnerDelegate>()

    private val spinner: SelectionSpinner = SelectionSpinner(context, 0, this)
    private val items: ArrayList<String> = arrayListOf()

    override fun onCreateChildren() {
        stem?.visibleChildren?.forEach {
            items.add(it.data.getString(Code.displayText) ?: "")
        }
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, items as List<String>)
        spinner.adapter = adapter
    }

    override fun onIndexSelected(index: Int) {
        // index must fall within items; delegates receive the label, not the position.
        delegates.forEach { it.onItemSelected(items[index]) }
    }

    override fun addDelegate(delegate: SpinnerDelegate) { delegateList.addDelegate(delegate) }
    override fun removeDelegate(delegate: SpinnerDelegate) { delegateList.removeDelegate(delegate) }

    var stem: Stem? = null
        set(value) {
            field = value
        }

    fun showDropdown() {
        // performClick on an Android Spinner opens its drop-down list.
        spinner.performClick()
    }

    override val animationStyle: PopupManager.PopupPosition get() = PopupManager.PopupPosition.None
    override fun onFadeStart() { }
    override fun onFadeEnd() { }
}

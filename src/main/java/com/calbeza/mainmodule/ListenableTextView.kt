/*
 * A text view bound to an observer store that asks an optional listener to refresh its last-login
 * text each time a new value arrives.
 */
package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.ObserverStore

internal class ListenableTextView : StyledTextView {
    var listener: LastLoginRefreshable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, flags: Int) : super(context) {}

    /**
     * Called with each observed value. The text is set first, then the listener is asked to
     * refresh; nothing is notified when listener is null.
     */
    override fun replaceValue(newValue: String) {
        text = newValue
        listener?.refreshLastLoginText()
    }

    override fun updateValue(key: String, moduleName: AppModule, transformBy: (String) -> String) {
        ObserverStore.getStore(moduleName).observe(key, this, transformBy)
    }

    override fun observeValue(key: String, moduleName: AppModule) {
        ObserverStore.getStore(moduleName).observe(key, this)
    }
}

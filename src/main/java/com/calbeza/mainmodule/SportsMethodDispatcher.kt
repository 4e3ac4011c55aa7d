package com.calbeza.mainmodule

import com.calbeza.gen6.ui.JavascriptMethodNames
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.WebViewContainer
import java.lang.ref.WeakReference

/**
 * Passes js callbacks, runs them if already there, add to dictionary if not.
 */
internal class SportsMethodDispatcher(wv: WebViewContainer) :
    MessageBridge {
    private val webViewRef: WeakReference<WebViewContainer> = WeakReference(wv)

    override fun postMessage(message: String) {
        val tv = webViewRef.get() ?: return

        // Grab existing list of methods for this message.
        val methods = tv.sportsMethodsAvailable[message] as ArrayList<() -> Unit>?

        // Call outstanding methods for this message name
        if(methods != null && methods.size != 0) {
            // The list is replaced before the callbacks run, so each queued callback runs once.
            // Anything added afterwards waits for the next identical message.
            tv.sportsMethodsAvailable[message] = arrayListOf()
            methods.forEach { method ->
                method.invoke()
            }

        } else {
            //Haven't called this message before, add to methodMap
            tv.sportsMethodsAvailable[message] = arrayListOf()
        }

        // Registers only a message with exactly two double quotes and one dot between them. For
        // x("a.b") the parts are x(, a.b and ), so "b" maps to the full message.
        val arr = message.split("\"")
        if(arr.size == 3){
            val arr2 = arr[1].split(".")
            if (arr2.size == 2) {
                val methodName = arr2[1]
                JavascriptMethodNames.register(methodName, message)
            }
        }

    }
}

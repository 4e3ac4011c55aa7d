/*
 * WebViewLoadingView calls this once when its target renders; the default does nothing.
 */
package com.calbeza.cardstack

interface LoadingDelegate {
    fun onRenderComplete() {}
}

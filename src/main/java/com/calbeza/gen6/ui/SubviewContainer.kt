/*
 * Lets implementers react to subview changes; only refreshLayout needs overriding.
 */
package com.calbeza.gen6.ui

import android.view.View

interface SubviewContainer  {

    fun onSubviewAdded(subview: View) {

    }
    fun clearSubviews() {

    }

    fun refreshLayout()
}

/*
 * Abstract container; subclasses must supply a touchesBegan callback.
 */
package com.calbeza.gen6.ui

import android.content.Context

abstract class TouchView(
    context: Context
) : LayoutContainer(context) {
    abstract var touchesBegan: () -> Unit
}

/*
 * A LocalizedTextView that only adds the usual view constructor forms.
 */
package com.calbeza.gen6.ui

import android.content.Context

open class StyledView : LocalizedTextView {

    constructor(context: Context): super(context)
    /**
     * The style arguments are ignored, and only the context is passed on.
     */
    constructor(context: Context, defStyleAttr: Int): super(context)
    constructor(context: Context, defStyleAttr: Int, defStyleRes: Int): super(context)

}

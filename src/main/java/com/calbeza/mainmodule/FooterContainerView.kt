/*
 * Footer container that takes all its behaviour from ResizableContainerView.
 */
package com.calbeza.mainmodule

import android.content.Context

class FooterContainerView(context: Context) : ResizableContainerView(context)

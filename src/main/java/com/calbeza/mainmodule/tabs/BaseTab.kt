/*
 * Shared abstract base for tabs, adding nothing beyond LayoutView itself.
 */
package com.calbeza.mainmodule.tabs

import android.content.Context
import com.calbeza.gen6.ui.LayoutView

internal abstract class BaseTab(context: Context) : LayoutView(context)

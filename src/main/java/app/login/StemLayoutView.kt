/*
 * Builds a full-width vertical container whose padding comes from its stem's attributes.
 */
package app.login

import android.content.Context
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.StemObserver

class StemLayoutView(context: Context) : LayoutContainer(context), StemObserver {

    override var stem: Stem? = null

    override fun onCreateChildren() {
        // A missing attribute or text that does not parse as a number gives 0, so "12.5" gives
        // 12.5 and "abc" gives 0. The stem has to be set before children are created, or all
        // padding is 0.
        val bottom = (stem?.attributes?.get(Code.PaddingBottom) ?: "0").toFloatOrNull() ?: 0f
        val left = (stem?.attributes?.get(Code.PaddingLeft) ?: "0").toFloatOrNull() ?: 0f
        val right = (stem?.attributes?.get(Code.PaddingRight) ?: "0").toFloatOrNull() ?: 0f
        val top = (stem?.attributes?.get(Code.PaddingTop) ?: "0").toFloatOrNull() ?: 0f

        layout = LayoutFactory.verticalLayout(left, right, bottom, top)

        setPercentWidth(LayoutDefaults.fullWidth)
    }

}

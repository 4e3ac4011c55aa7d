/*
 * Shows a row of four status dots above a centred label about the remaining login attempts. The
 * dots are created once in onCreateChildren and placed in onLayoutUpdate. Callers flip single dots
 * with markDotFailed and resetDot, and those indices must be 0 to 3. decrementAttempts lowers the
 * counter, switches the label text and resets every dot.
 */
package com.calbeza.loginmodule

import android.content.Context
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.util.AppModule
import app.theme.ThemeColours

internal class AttemptsView(
    context: Context
) : LayoutView(context) {

    companion object {
        private const val ONE_ATTEMPT_KEY = "oneattemptremaining"
        private const val TWO_ATTEMPTS_KEY = "twoattemptsremaining"
    }

    /**
     * Starts at 3. decrementAttempts uses the two-attempts text only when this is exactly 2, and
     * the one-attempt text for every other value, including 0 and below.
     */
    private var attemptsLeft = 3
    private val dots: MutableList<StatusIconView> = mutableListOf()

    private val label: StyledView = StyledView(context).apply {
        autosizeToTextHeight = true
        autosizeToTextWidth = true
        textFormat = TextStyle(
            font = TypefaceCache.regular(11.0f),
            color = ThemeColours.colour5526612,
            alignment = Gravity.center
        )
    }

    override fun onCreateChildren() {
        height = 38.0f

        repeat(4) {
            val dot = StatusIconView(context)
            dot.setPrimarySkin()
            addSubview(dot)
            dots.add(dot)
        }

        addSubview(label)
    }

    override fun onLayoutUpdate() {
        val dotSpacing = 22.0f
        // With 22 spacing the dots start at width/2 − 37. For example, width 300 places them at x
        // 113, 135, 157 and 179.
        var startX = (width / 2.0f) - 37.0f

        dots.forEach { dot ->
            dot.x = startX
            dot.y = 0.0f
            startX += dotSpacing
        }

        label.x = (width / 2.0f) - (label.textStyle.width / 2.0f)
        label.y = 24.0f
    }

    fun resetDot(index: Int) {
        dots[index].setPrimarySkin()
    }

    fun decrementAttempts() {
        attemptsLeft -= 1

        val labelKey = if (attemptsLeft == 2) TWO_ATTEMPTS_KEY else ONE_ATTEMPT_KEY
        label.observeValue(labelKey, AppModule.LoginModule)

        dots.forEach { it.setPrimarySkin() }

        markLayoutDirty()
    }

    fun markDotFailed(index: Int) {
        dots[index].setSecondarySkin()
    }
}

/*
 * Lays out two chevron buttons in a full-width horizontal bar and turns their taps into onBackward
 * and onForward calls on an optional delegate. Each ArrowButton draws through one of two shared
 * skins that plot the same chevron points in different theme colours, and updateArrows picks a
 * skin for each button separately. The back button points the other way only because
 * onLayoutUpdate sets its scaleX to -1 after each layout pass.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.SkinnedView
import com.calbeza.gen6.ui.TapEvent
import app.theme.ThemeColours

class CardStackView3(context: Context) : LayoutContainer(context) {

    /**
     * Null by default, and then taps do nothing because both notify methods use a safe call.
     */
    var delegate: CardStackDelegate2? = null

    private val backwardsButton = ArrowButton(context)
    private val forwardsButton  = ArrowButton(context)

    class ArrowButton(context: Context) : SkinnedView(context) {

        companion object {
            /**
             * Kept in the companion, so every ArrowButton shares the same two skin lambdas.
             */
            private var normalSkin: (ScaledRect, CanvasDrawer) -> Unit = { rect, graphics -> drawChevronA(rect, graphics) }
            private var mirroredSkin: (ScaledRect, CanvasDrawer) -> Unit = { rect, graphics -> drawChevronB(rect, graphics) }

            /**
             * Two one-unit lines meet at (29,22), one from (19,13) and one down to (19,31), giving
             * a right-pointing chevron at fixed coordinates that do not come from rect.
             */
            private fun drawChevronA(rect: ScaledRect, graphics: CanvasDrawer) {
                graphics.drawLineWithCap(
                    ThemeColours.colour7697781,
                    1f,
                    Point2(19f, 13f),
                    Point2(29f, 22f)
                )

                graphics.drawLineWithCap(
                    ThemeColours.colour7697781,
                    1f,
                    Point2(29f, 22f),
                    Point2(19f, 31f)
                )
            }

            /**
             * Same points as drawChevronA; only the colour constant differs.
             */
            private fun drawChevronB(rect: ScaledRect, graphics: CanvasDrawer) {
                graphics.drawLineWithCap(
                    ThemeColours.colour11908533,
                    1f,
                    Point2(19f, 13f),
                    Point2(29f, 22f)
                )

                graphics.drawLineWithCap(
                    ThemeColours.colour11908533,
                    1f,
                    Point2(29f, 22f),
                    Point2(19f, 31f)
                )
            }
        }

        override fun onCreateChildren() {
            width = 45f
            height = 51f
            makeTransparent()
            // Each button starts on the mirrored skin until updateArrows chooses otherwise.
            setFlipped()
        }

        // Only swaps the skin lambda; the horizontal mirroring of the back button comes from
        // scaleX in onLayoutUpdate.
        fun setFlipped() {
            skin = mirroredSkin
        }

        fun setNormal() {
            skin = normalSkin
        }
    }

    override fun onCreateChildren() {
        layout = LayoutFactory.horizontalLayout(
            verticalMargin  = 10f,
            topMargin       = 5f
        )

        addSubview(backwardsButton)
        addSubview(forwardsButton)

        backwardsButton.tapHandler = { notifyBackward(it) }
        forwardsButton.tapHandler  = { notifyForward(it) }

        percentWidth = LayoutDefaults.fullWidth
    }

    override fun onLayoutUpdate() {
        // super runs first so the scale is set after the layout pass, and it is set again on every
        // update.
        super.onLayoutUpdate()
        // Mirror the chevron so it points backwards
        backwardsButton.scaleX = -1f
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(ScaledRect(0f, 0f, rect.width(), 1f), ThemeColours.colour13553358)
        graphics.fillRect(rect, ThemeColours.colour14540253)
    }

    /**
     * True (the web view can go that way) selects the normal, darker skin and false the mirrored,
     * lighter one that reads as disabled, for each button on its own.
     */
    fun updateArrows(backwards: Boolean, forwards: Boolean) {
        // For example, updateArrows(false, true) leaves the back button on the mirrored skin and
        // moves the forward button to the normal skin.
        if (backwards) backwardsButton.setNormal() else backwardsButton.setFlipped()
        if (forwards)  forwardsButton.setNormal()  else forwardsButton.setFlipped()
    }

    private fun notifyForward(event: TapEvent) = delegate?.onForward()

    private fun notifyBackward(event: TapEvent) = delegate?.onBackward()
}

/*
 * Builds a stacked list of cards from a Stem tree. Each top-level child whose type maps to a title
 * view adds a title, followed by its own children whose types map to card views. Views are created
 * by reflection through a primary constructor taking a Context, bound to their Stem, sized to the
 * container width minus both margins, and added in order. A viewport listener registered in
 * onCreateChildren switches between a wide and a narrow layout. When the stem changes or is
 * selected, the view unsubscribes the retry policy, dismisses its popups and unregisters the
 * listener; only a stem change then opens the members page.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.GracePeriod
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.data.ViewData
import com.calbeza.gen6.navigation.AppNavigator
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StemObserver
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.after
import com.calbeza.gen6.ui.flowLayout
import com.calbeza.gen6.ui.onLayoutComplete
import app.theme.ThemeColours
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

class CardStackView2(context: Context) : LayoutContainer(context), AnimatableView, StemListener, StemDelegate {

    /**
     * Must be set before onCreateChildren runs; while it is null, no cards are built and no
     * viewport listener is registered.
     */
    var stem: Stem? = null

    /**
     * Maps the TYPE string of a top-level stem child to its title view class; a child with an
     * unknown type is skipped together with all of its cards.
     */
    private val titleCardTypes: Map<String, KClass<*>> = mapOf(
            "1" to CardTitleView::class
    )

    /**
     * Maps a card stem's TYPE string to its view class; unmatched types are skipped, and each
     * class needs a primary constructor that takes only a Context.
     */
    private val childCardTypes: Map<String, KClass<*>> = mapOf(
            "1" to StemView::class,
            "2" to StemDetailView::class,
            "3" to BalanceStemView::class,
            "4" to StemView2::class,
            "5" to LinkTextCard::class
    )

    /** Margin on each side of the child cards. */
    var verticalMargin: Float = 0f

    override fun onStemChanged(stem: Stem) {
        // With no SETTINGS string the whole change is ignored, including the cleanup below.
        val settings = stem.data.getString(ViewData.SETTINGS) ?: return
        AppGlobals.webRetryPolicy.unsubscribe("#IGP#", GracePeriod.NO_GRACE_PERIOD)
        PopupManager.dismissAllPopups(this)
        ViewAnimator.unregister(this)
        // Navigation is deferred through after(0.3f) and runs after the cleanup has already
        // happened.
        after(0.3f) {
            openMembersPage(settings)
        }

    }

    override fun onCreateChildren() {
        val stem = stem ?: return
        ViewAnimator.register(this) { metrics ->
            applyResponsiveLayout(metrics)
        }

        populateCards(stem)
    }

    /** Adjusts the margin, layout and width to the viewport width. */
    private fun applyResponsiveLayout(metrics: ViewportMetrics) {
        // Wide viewports get a margin of 22, right padding of 22 and width 435; narrow ones get
        // 11, 11 and 310. For example, with the narrow values populateCards sizes each card to 310
        // - 2 * 11 = 288.
        if (metrics.width > 950f) {
            verticalMargin = 22f
            layout = flowLayout(
                    top = 22f,
                    right = 22f,
                    bottom = 11f
            ).onLayoutComplete {
                // Once layout completes, asks the layout manager to invalidate and then relayout
                // this view within its parent; this is skipped if the superview is not a
                // LayoutView.
                val parent = superview as? LayoutView ?: return@onLayoutComplete
                LayoutView.layoutManager.invalidate(parent, this)
                LayoutView.layoutManager.relayout(parent, this)
            }
            width = 435f
        } else {
            verticalMargin = 11f
            layout = flowLayout(
                    top = 22f,
                    right = 11f,
                    bottom = 11f
            ).onLayoutComplete {
                val parent = superview as? LayoutView ?: return@onLayoutComplete
                LayoutView.layoutManager.invalidate(parent, this)
                LayoutView.layoutManager.relayout(parent, this)
            }
            width = 310f
        }
    }

    private fun populateCards(stem: Stem) {
        if (stem.children.size > 0) {
            val items = stem.children
            for (item in items) {
                // A missing TYPE becomes an empty string, which matches no map key, so the item is
                // skipped.
                val type = item.data.getString(ViewData.TYPE) ?: ""
                val titleEntry = titleCardTypes[type] ?: continue

                // primaryConstructor is null for a class without one, and call(context) throws if
                // that constructor needs other arguments.
                val titleView = titleEntry.primaryConstructor?.call(context) ?: continue

                //Assign stem to view
                (titleView as StemObserver).stem = item
                addSubview(titleView as LayoutView)

                val cardChildren = item.children
                for (cardChild in cardChildren) {
                    val subType = cardChild.data.getString(ViewData.TYPE) ?: ""

                    val config = childCardTypes[subType] ?: continue
                    val card = config.primaryConstructor?.call(context) ?: continue

                    (card as? StemView2)?.delegate = this
                    (card as? LinkTextCard)?.delegate = this

                    val cardObserver = card as StemObserver

                    cardObserver.stem = cardChild

                    val layoutCard = card as LayoutView
                    layoutCard.width = width - (verticalMargin * 2)

                    addSubview(layoutCard)
                }
            }
        }
    }

    override fun onFadeStart() {
    }

    override fun onFadeEnd() {
    }

    override fun getAnimationStyle(): PopupManager.PopupPosition = PopupManager.PopupPosition.None

    override fun drawGraphics(bounds: ScaledRect, canvas: CanvasDrawer) {
        val borderPadding = 2f

        canvas.fillRoundRect(bounds, ThemeColours.getColour15000804(), borderPadding)
    }

    /**
     * Does the same cleanup as onStemChanged but does not navigate.
     */
    override fun onStemSelected() {
        AppGlobals.webRetryPolicy.unsubscribe("#IGP#", GracePeriod.NO_GRACE_PERIOD)
        PopupManager.dismissAllPopups(this)
        ViewAnimator.unregister(this)
    }

    /**
     * The settings string is appended as it is to the formatted members endpoint.
     */
    private fun openMembersPage(url: String) {
        AppNavigator.navigate(
                AppGlobals.formatEndpointUrl("www", "members") + url
        )
    }

}

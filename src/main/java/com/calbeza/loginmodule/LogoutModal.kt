package com.calbeza.loginmodule

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.theme.ThemeColours
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.DataModel
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.Tween as PopupAnimation
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.StemLabelView
import com.calbeza.gen6.ui.StemObserver
import com.calbeza.gen6.ui.StemView
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.StyledView
import com.calbeza.gen6.ui.TapEvent
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.AppModule
import com.calbeza.sportsbook.App
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlin.reflect.full.primaryConstructor

/**
 * Full-screen host for the stem-built popup, and the object that the container views pass to
 * PopupManager.RemovePopup after finding it as their direct superview.
 */
class LogoutModal(context: Context) : LayoutContainer(context), AnimatableView {
    /**
     * The Int argument is ignored; construction goes straight to the one-argument constructor.
     */
    constructor(context: Context, unused: Int) : this(context)

    /**
     * Implemented by the container views so a LabelStemView can close the modal through a weak
     * reference instead of holding its parent strongly.
     */
    interface Closeable {
        fun onClose()
    }

    /**
     * PopupPosition.None is used here and in WebStemView, while the fade animations come from
     * AnimatableView's defaults.
     */
    override val animationStyle: PopupManager.PopupPosition get() {
        return PopupManager.PopupPosition.None
    }

    override fun getFadeInAnimation(): PopupAnimation {
        return super<AnimatableView>.getFadeInAnimation()
    }

    override fun getFadeOutAnimation(): PopupAnimation {
        return super<AnimatableView>.getFadeOutAnimation()
    }

    override fun onFadeStart() {}

    override fun onFadeEnd() {}

    /**
     * Undoes the ViewAnimator registration made in onCreateChildren before the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        ViewAnimator.unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Hosts the members web page inside the modal; the page only loads when the superview is an
     * AnimatableView, which is also what the message handler removes on completion.
     */
    class WebStemView(context: Context) : BaseStemView(context), AnimatableView, SessionListener {
        var webView: WebViewContainer = WebViewContainer(context)
        /**
         * Built once per instance from the members endpoint plus the current product and platform
         * ids, so a later change to userSettings does not reach an existing view.
         */
        private val url: String = AppGlobals.formatEndpointUrl("www", "members") +
            "/redirectionapi/router?pageid=59&prdid=" + AppGlobals.userSettings.productId +
            "&platformid=" + AppGlobals.userSettings.platformId

        override var stem: Stem? = null
        override val animationStyle: PopupManager.PopupPosition get() {
            return PopupManager.PopupPosition.None
        }

        override fun getFadeInAnimation(): PopupAnimation {
            return super<AnimatableView>.getFadeInAnimation()
        }

        override fun getFadeOutAnimation(): PopupAnimation {
            return super<AnimatableView>.getFadeOutAnimation()
        }

        override fun onFadeStart() {}

        override fun onFadeEnd() {}

        override fun onBinaryMessage(type: BridgeEvent, data: ByteArray) {
            super<SessionListener>.onBinaryMessage(type, data)
        }

        override fun onClose2() {}

        override fun onMessage(type: BridgeEvent, data: String) {
            super<SessionListener>.onMessage(type, data)
        }

        override fun onNavigateBack() {}

        override fun onReady2() {}

        override fun onRetry2() {}

        override fun onSuspendedChanged(suspended: Boolean) {}

        override fun onUrlChanged2(oldUrl: String, newUrl: String) {
            super<SessionListener>.onUrlChanged2(oldUrl, newUrl)
        }

        /**
         * Always returns false, whatever the SessionListener default returns.
         */
        override fun shouldOverrideUrl(url: String): Boolean {
            super<SessionListener>.shouldOverrideUrl(url)
            return false
        }

        override fun onPropertiesUpdate() {
            // The view sizes itself from ViewAnimator metrics and sets includeInLayout to false so
            // its parent's layout does not also size it.
            ViewAnimator.register { metrics ->
                height = metrics.height
                width = metrics.width
            }
            includeInLayout = false

            webView.suspended = false
            webView.backgroundColor = ThemeColours.webViewBackground
            addSubview(webView)

            // With no AnimatableView superview, the web view is still added but never navigated
            // and gets no message handler.
            val parent = superview as? AnimatableView ?: return
            webView.navigateURL(url)

            // Messages tagged BridgeEvent.Members go to a handler that may remove the parent
            // popup.
            webView.addMessageHandler(MembersMessageHandler(parent, webView), BridgeEvent.Members)
        }

        override fun onDetachedFromWindow() {
            // Releases the web view before detaching.
            webView.release()
            super.onDetachedFromWindow()
        }

        override fun onLayoutUpdate() {
            super.onLayoutUpdate()
            // Keeps the web view filling this view after each layout pass.
            webView.height = height
            webView.width = width
        }
    }

    /**
     * Centred panel that stacks its stem children vertically, padded by the stem's top, left,
     * right and bottom values.
     */
    class LayoutStemView(context: Context) : BaseStemView(context), Closeable {
        override var stem: Stem? = null
        override fun onPropertiesUpdate() {
            val stem = stem ?: return
            val data = stem.data
            // Padding values arrive as strings; a missing or non-numeric value such as "abc"
            // becomes 0.
            val top = data.getString(Code.top)?.toFloatOrNull() ?: 0f
            val left = stem.data.getString(Code.left)?.toFloatOrNull() ?: 0f
            val right = stem.data.getString(Code.right)?.toFloatOrNull() ?: 0f
            val bottom = stem.data.getString(Code.bottom)?.toFloatOrNull() ?: 0f
            // Attaches realign as the after-once callback of the vertical layout, so the laid-out
            // panel is centred in its superview.
            layout = LayoutFactory.withAfterOnce(
                LayoutFactory.verticalLayout(left, right, top, bottom)
            ) { realign() }
        }

        private fun realign() {
            val superview = superview ?: return
            LayoutView.aligner.centerHorizontally(superview, this)
            LayoutView.aligner.centerVertically(superview, this)
        }

        override fun onCreateChildren() {
            // The fixed 325 width is set before the stem check, so it applies even when no stem is
            // attached.
            width = 325f
            val stem = stem ?: return
            for (item in stem.visibleChildren) {
                // Children whose view type is not in the table, or whose class has no primary
                // constructor, are skipped; constructors are called with the context only.
                val viewClass = LoginTextFormats.logoutModalViewTypes
                    .get(item.data.getString(Code.viewType)) ?: continue
                val constructor = viewClass.primaryConstructor ?: continue
                val view = constructor.call(context) as StemView? ?: continue
                (view as? LabelStemView)?.delegate = WeakReference<Closeable>(this)
                view.stem = item
                addSubview(view)
            }
        }

        /**
         * Does nothing unless the direct superview is a LogoutModal.
         */
        override fun onClose() {
            val modal = superview as? LogoutModal ?: return
            PopupManager.RemovePopup(modal)
        }

        override fun drawGraphics(rect: ScaledRect, canvas: CanvasDrawer) {
            // Panel background drawn as a rounded rectangle with corner radius 2.
            canvas.fillRoundRect(rect, ThemeColours.panelBackground, 2f)
        }
    }

    /**
     * Base for children added directly to LogoutModal; StemObserver callbacks go to the interface
     * defaults, except the no-argument onStemUpdated, which does nothing.
     */
    abstract class BaseStemView(context: Context) : LayoutContainer(context), StemObserver {
        override fun detachFromStem() {
            super<StemObserver>.detachFromStem()
        }

        override fun onStemUpdated() {
        }

        override fun onStemUpdated(stem: Stem, data: StemUpdateData) {
            super<StemObserver>.onStemUpdated(stem, data)
        }

        override fun onStemRemoved(stem: Stem) {
            super<StemObserver>.onStemRemoved(stem)
        }

        override fun onStemInserted(stem: Stem, sibling: Stem) {
            super<StemObserver>.onStemInserted(stem, sibling)
        }

        override fun recursiveDetachStem() {
            super<StemObserver>.recursiveDetachStem()
        }
    }

    /**
     * Same panel as LayoutStemView, except that it adds to its height before centring and applies
     * the default login type once its children exist.
     */
    class AnimatedStemView(context: Context) : BaseStemView(context), Closeable {
        override var stem: Stem? = null
        override fun onPropertiesUpdate() {
            val stem = stem ?: return
            val data = stem.data
            val top = data.getString(Code.top)?.toFloatOrNull() ?: 0f
            val left = stem.data.getString(Code.left)?.toFloatOrNull() ?: 0f
            val right = stem.data.getString(Code.right)?.toFloatOrNull() ?: 0f
            val bottom = stem.data.getString(Code.bottom)?.toFloatOrNull() ?: 0f
            // The callback passes the left padding as extraHeight: with left = 10 and a laid-out
            // height of 200, the panel becomes 210 and is then centred, and each run of the
            // callback adds another 10.
            layout = LayoutFactory.withAfter(
                LayoutFactory.verticalLayout(left, right, top, bottom)
            ) { growAndRealign(left) }
        }

        private fun growAndRealign(extraHeight: Float) {
            val superview = superview ?: return
            height += extraHeight
            LayoutView.aligner.centerHorizontally(superview, this)
            LayoutView.aligner.centerVertically(superview, this)
        }

        override fun onCreateChildren() {
            width = 325f
            val stem = stem ?: return
            for (item in stem.visibleChildren) {
                val viewClass = LoginTextFormats.logoutModalViewTypes
                    .get(item.data.getString(Code.viewType)) ?: continue
                val constructor = viewClass.primaryConstructor ?: continue
                val view = constructor.call(context) as StemView? ?: continue
                (view as? LabelStemView)?.delegate = WeakReference<Closeable>(this)
                view.stem = item
                addSubview(view)
            }
            // Reached only when a stem is attached, since the null-stem check returns before the
            // loop.
            LoginSessionHolder.session.applyLoginType(MarketTab.DEFAULT)
        }

        override fun drawGraphics(rect: ScaledRect, canvas: CanvasDrawer) {
            canvas.fillRoundRect(rect, ThemeColours.panelBackground, 2f)
        }

        override fun onClose() {
            val modal = superview as? LogoutModal ?: return
            PopupManager.RemovePopup(modal)
        }
    }

    /**
     * Button-like row whose tap asks its delegate to close the modal.
     */
    class LabelStemView(context: Context) : StemView(context) {
        override var stem: Stem? = null

        var delegate: WeakReference<Closeable>? = null
        private val label = StyledView(context, 0)
        /**
         * If no delegate was set or the referenced container has been collected, the tap does
         * nothing.
         */
        override var tapHandler: ((TapEvent) -> Unit)? = { delegate?.get()?.onClose() }

        override fun onPropertiesUpdate() {
            val text = stem?.data?.getString(Code.displayText) ?: return
            // With no stem or no displayText, the label keeps whatever text it had.
            label.observeValue(text, AppModule.LoginModule)
        }

        override fun onCreateChildren() {
            makeTransparent()
            height = 50f
            width = 305f
            label.autosizeToTextWidth = true
            label.autosizeToTextHeight = true
            label.textFormat = LoginTextFormats.bodyStyleCached
            addSubview(label)
        }

        override fun onLayoutUpdate() {
            // Centres the label inside the row; a 20-high label in the 50-high row gets y = 15.
            label.y = (height - label.height) / 2f
            label.x = (width - label.width) / 2f
        }

        override fun drawGraphics(rect: ScaledRect, canvas: CanvasDrawer) {
            canvas.fillRoundRect(rect, ThemeColours.buttonBackground, 2f)
        }
    }

    class HighlightTextView(context: Context) : StemLabelView(context) {
        /**
         * Offsets into the marker-free text, rebuilt from empty by applyHighlights for every new
         * text.
         */
        private var highlightRanges: Array<IntRange> = arrayOf()
        /**
         * Every incoming text passes through applyHighlights, which strips the markers and records
         * the ranges that attributes later styles.
         */
        override var transformBy: (String) -> String = { newText -> applyHighlights(newText, context) }

        override fun onPropertiesUpdate() {
            super.onPropertiesUpdate()
            val text = stem?.data?.getString(Code.displayText) ?: return
            // Observes the display text with AppModule.MainModule.
            observeValue(text, AppModule.MainModule)
        }

        override fun onCreateChildren() {
            moduleName = AppModule.LoginModule
            autosizeToTextHeight = true
            // moduleName and autosizeToTextHeight are set before the superclass builds its
            // children, and stemAttributeName and textFormat after.
            super.onCreateChildren()

            stemAttributeName = Code.displayText
            textFormat = LoginTextFormats.titleStyleCached
        }

        override fun onLayoutUpdate() {
            super.onLayoutUpdate()
            // Copies this view's height onto its superview, so a HighlightTextContainer grows with
            // wrapped text.
            superview?.apply {
                height = this@HighlightTextView.height
            }
        }

        /**
         * Each range gets the header colour and font style, with range.last used as the exclusive
         * span end: range 5..8 styles characters 5 to 7.
         */
        override val attributes: SpannableStringBuilder get() {
            val span = SpannableStringBuilder(text)
            highlightRanges.forEach { range ->
                span.setSpan(
                    ForegroundColorSpan(LoginTextFormats.headerStyleCached.color.argb),
                    range.first,
                    range.last,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                span.setSpan(
                    StyleSpan(LoginTextFormats.headerStyleCached.font.style),
                    range.first,
                    range.last,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return span
        }

        private fun startCall(context: Context) {
            // The number is read from the stem's Code.top value; with no stem or no value, no call
            // is started.
            val number = stem?.data?.getString(Code.top) ?: return
            val uri = Uri.parse("tel://$number") ?: run {
                AppGlobals.logger.error("Unable to start call for LastLoginModal")
                return
            }
            // Launches a tel URI with ACTION_VIEW from the context captured when transformBy was
            // created.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = uri
            }
            context.startActivity(intent)
        }

        private fun applyHighlights(newText: String, context: Context): String {
            // Clears the old ranges and assigns the raw text to the text property before the
            // markers are stripped into the local copy.
            highlightRanges = emptyArray()
            text = newText
            var text = newText

            // Each pair of \u0001 markers delimits a highlighted range
            loop@ while (true) {
                val start = text.indexOf(1.toChar())
                if (start == -1) break

                // Remove the opening marker
                text = text.replaceFirst(1.toChar().toString(), "")

                // Find the closing marker
                val last = text.indexOf(1.toChar())
                if (last == -1) break

                // Remove the closing marker
                text = text.replaceFirst(1.toChar().toString(), "")

                // Record the range
                highlightRanges += start..last
            }
            // Only a lone highlighted run becomes tappable; with two or more runs, none get a tap
            // handler.
            if (highlightRanges.size == 1) {
                val range = highlightRanges[0]
                addRangeTapHandler(range.first, range.last) { startCall(context) }
            }
            return text
        }
    }

    /**
     * Full-width wrapper that hands its stem to a HighlightTextView and keeps it as wide as
     * itself, while the child sets this view's height.
     */
    class HighlightTextContainer(context: Context) : StemView(context) {
        private val textView = HighlightTextView(context)
        override fun onLayoutUpdate() {
            textView.width = width
        }

        override fun onCreateChildren() {
            percentWidth = LayoutDefaults.fullWidth
            // The stem is copied when children are created, so a stem assigned after that is not
            // forwarded.
            textView.stem = stem
            addSubview(textView)
        }
    }

    /**
     * Full-width row with a horizontally centred title whose height follows the text.
     */
    class StemTextView(context: Context) : StemView(context) {
        override var stem: Stem? = null
        val text = StyledTextView(context, 0)
        override fun onPropertiesUpdate() {
            val text = stem?.data?.getString(Code.displayText) ?: return
            this.text.observeValue(text, AppModule.LoginModule)
        }

        override fun onCreateChildren() {
            percentWidth = LayoutDefaults.fullWidth
            text.autosizeToTextWidth = true
            text.autosizeToTextHeight = true
            text.textFormat = LoginTextFormats.titleStyleCached
            addSubview(text)
        }

        override fun onLayoutUpdate() {
            height = text.height
            text.x = (width - text.width) / 2
        }
    }

    /**
     * Gson target for members bridge messages; fields absent from the JSON stay null, and only
     * message and url are read.
     */
    @DataModel
    data class MembersPayload(
        var message: String?,
        var loginStateChanged: String?,
        var sessionTerminated: String?,
        var sourceOrigin: String?,
        var source: Int?,
        var url: String?,
        var membersNotificationRequired: String?
    )

    /**
     * Receives members bridge messages from the web view and acts on the message field: replying
     * to the page, closing the popup or opening an external URL.
     */
    class MembersMessageHandler(
        private val popupManagerDelegate: AnimatableView,
        private val webView: WebViewContainer
    ) : MessageBridge {

        // Parses signals sent from Members when certain events occur.
        override fun postMessage(message: String) {
            // Empty strings are ignored, and JSON that fails to parse is logged and dropped.
            if (message.isEmpty()) return
            val entity = try {
                Gson().fromJson(message, MembersPayload::class.java)
            } catch (e: Exception) {
                AppGlobals.logger.error("Failed to decode MembersPayload", mapOf("Error" to (e.message ?: "")))
                null
            } ?: return

            // IFRAME_LOADED is answered by posting IFRAME_HOSTED back into the page,
            // IFRAME_COMPLETE removes the hosting popup, and any other message value is ignored.
            if (entity.message == "IFRAME_LOADED") {
                webView.evaluateJavaScript("window.postMessage({ message: \"IFRAME_HOSTED\"})")
            } else if (entity.message == "IFRAME_COMPLETE") {
                PopupManager.RemovePopup(popupManagerDelegate)
            } else if (entity.message == "NAV_BROWSER") {
                // A missing url is parsed as an empty string. The intent is dropped when there is
                // no current activity to start it from, or when no installed app opens the URL.
                val uri = Uri.parse(entity.url ?: "") ?: return

                Intent(Intent.ACTION_VIEW).apply { data = uri }.let {
                    val activity = App.currentActivity
                    if (activity != null) {
                        try {
                            activity.startActivity(it)
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            }
        }
    }

    override fun onCreateChildren() {
        // The modal fills the area that ViewAnimator reports; onDetachedFromWindow removes this
        // registration.
        ViewAnimator.register(this) { metrics ->
            width = metrics.width
            height = metrics.height
        }
        // If no stem exists under "#LIM#", the modal stays empty.
        AppGlobals.logging.getStem("#LIM#")?.also { addStemChildren(it) }
    }

    /**
     * Uses logoutModalTypes rather than the logoutModalViewTypes table of the containers, building
     * visible children in order and skipping unknown types and classes without a primary
     * constructor.
     */
    private fun addStemChildren(stem: Stem) {
        (0 until stem.visibleChildren.size).forEach { index ->
            val item = stem.visibleChildren[index]
            val viewClass = LoginTextFormats.logoutModalTypes
                .get(item.data.getString(Code.viewType))
                ?: return@forEach
            val constructor = viewClass.primaryConstructor
                ?: return@forEach
            val view = constructor.call(context) as BaseStemView?
                ?: return@forEach
            view.stem = item
            addSubview(view)
        }
    }
}

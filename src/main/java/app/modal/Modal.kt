/*
 * Builds a popup card 310 wide that stacks an optional title label, an optional body label, any
 * added content views and then the buttons in a vertical layout. addButton and addContent only
 * queue views, which are attached in onCreateChildren, so they must be called before that runs.
 * showModal and hideModal hand the modal to PopupManager. When the modal is not vertically
 * centered, each layout update registers it with ViewAnimator. That callback centres the modal
 * horizontally and installs a window insets listener that lifts it while the keyboard shows, using
 * baseY as the remembered position.
 */
package app.modal

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.theme.ThemeColours
import com.calbeza.gen6.ui.AnimatableView
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.PopupPriority
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.StyledTextView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.sportsbook.App

class Modal(context: Context, private val mlTitle: MlKey? = null, private val mlBody: MlKey? = null, private val isVerticallyCentered: Boolean = true) : LayoutContainer(context), AnimatableView {

    private var titleApplied = false
    private var bodyApplied = false

    private val titleLabel: StyledTextView = StyledTextView(context)
    private val bodyLabel: StyledTextView = StyledTextView(context)

    private val contents = mutableListOf<LayoutView>()
    private val buttons = mutableListOf<ModalButton>()

    private var inputActive = true
    /**
     * Y before the keyboard lifted the modal, and null while no keyboard offset is applied, so
     * repeated inset callbacks scale from the same origin instead of compounding.
     */
    private var baseY: Float? = null
    var delegate: ModalDelegate? = null

    fun addButton(
        mlKey: MlKey,
        style: ModalButton.ButtonStyle = ModalButton.ButtonStyle.CONFIRM,
        autoDismiss: Boolean = true,
        action: (() -> Unit)? = null
    ) {
        buttons.add(ModalButton(context, this, mlKey, style, autoDismiss, action))
    }

    fun addContent(content: LayoutView) {
        contents.add(content)
    }

    fun hideModal(transitionTime: Float = 0.2f) {
        PopupManager.RemovePopup(this, transitionTime)
    }

    fun showModal(transitionTime: Float = 0.2f, root: LayoutView? = null, priority: PopupPriority = PopupPriority.LOW) {
        PopupManager.AddPopup(this, transitionTime, priority, root)
    }

    companion object {
        private val titleFormat = TextStyle(TypefaceCache.bold(15F), ThemeColours.modalTextColour, Gravity.center)
        private val bodyFormat = TextStyle(TypefaceCache.regular(13F), ThemeColours.modalTextColour, Gravity.center)
        
        private const val horizontalPadding = 40f

        /**
         * Resets the popup root top to 0, replaces the decor view's insets listener with one bound
         * to this modal, and centres it horizontally: a 400-wide viewport and a 310-wide modal
         * give x 45.
         */
        private fun centerInWindow(modal: Modal, metrics: ViewportMetrics) {
            PopupManager.setRootTop(0.0f)

            val window = App.currentActivity?.window
            window?.decorView?.let { decorView ->
                ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets -> applyInsets(decorView, modal, insets) }
            }

            modal.x = (metrics.width - modal.width)/2
        }

        // Moves the modal up in proportion to the keyboard height; realigns it once the keyboard is gone.
        private fun applyInsets(view: View, modal: Modal, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Example: a window of 2000, a navigation bar of 100 and a keyboard of 950 give 1900
            // available and scale 0.5, so a modal at y 800 moves to 400 and 800 is kept in baseY;
            // a later callback with keyboard 0 gives scale 1, which restores 800 and clears baseY.
            val windowHeight = view.height
            val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val availableHeight = windowHeight.toFloat() - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

            // Heights under 1, such as zero, force scale 1 instead of being divided by.
            val scale = if (availableHeight < 1f) 1f else 1 - keyboardHeight / availableHeight

            if (scale == 1f) {
                val superView = modal.superview
                if (superView is LayoutView) {
                    LayoutView.aligner.centerHorizontally(superView, modal)
                }
                modal.baseY?.let { modal.y = it }
                modal.baseY = null
            } else {
                val base = modal.baseY ?: modal.y
                modal.baseY = base
                modal.y = base * scale
            }

            return insets
        }
    }

    /**
     * Keys are applied before formats are set, and the flags record which labels exist so only
     * those are styled and attached, in the order title, body, contents, buttons.
     */
    override fun onCreateChildren() {
        if (mlTitle != null) {
            titleApplied = true
            mlTitle.applyTo(titleLabel)
        }

        if (mlBody != null) {
            bodyApplied = true
            mlBody.applyTo(bodyLabel)
        }

        layout = LayoutFactory.verticalLayout(10f, 20f, 10f, 10f)
        width = 310f

        if (titleApplied) {
            titleLabel.textFormat = titleFormat
            titleLabel.autosizeToTextHeight = true
            addSubview(titleLabel)
        }

        if (bodyApplied) {
            bodyLabel.textFormat = bodyFormat
            bodyLabel.autosizeToTextHeight = true
            addSubview(bodyLabel)
        }

        contents.forEach {
            it.percentWidth = LayoutDefaults.fullWidth
            addSubview(it)
        }

        buttons.forEach {
            addSubview(it)
        }
    }

    override fun onLayoutUpdate() {
        super.onLayoutUpdate()

        // Labels get the modal width minus 40, so 310 gives 270.
        titleLabel.width = width - horizontalPadding
        bodyLabel.width = width - horizontalPadding

        (superview as? LayoutView)?.apply {
            // A vertically centered modal offsets y by the negative window top, so a top of 24
            // gives y -24, and a top of 0 leaves y alone; otherwise the ViewAnimator registration
            // repeats on every layout update.
            if (isVerticallyCentered) {
                val top = windowLocation.y

                if (top != 0.0f) {
                    y = -top
                }
            } else {
                showWithTransition()
            }
        }
    }

    override fun onFadeStart() { }

    /**
     * When a fade ends while input is active, the modal is removed and the soft keyboard is hidden
     * for this view's window.
     */
    override fun onFadeEnd() {
        if (inputActive) {
            PopupManager.RemovePopup(this)
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    private fun showWithTransition() {
        ViewAnimator.register(this) { centerInWindow(this, it) }
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRoundRect(rect, ThemeColours.modalBackgroundColour, radius = 2F)
    }

    override val animationStyle: PopupManager.PopupPosition
        get() = PopupManager.PopupPosition.Centered
}

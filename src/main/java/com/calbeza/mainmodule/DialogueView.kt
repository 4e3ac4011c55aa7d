/*
 * Shows a rounded panel with a title, one or two label rows per breach and a countdown line, all
 * built from payload in onCreateChildren. Building ends by starting a CountdownTimer kept in
 * removalTimer. Its callbacks post to the main looper to refresh the seconds text through
 * setSecondsLeft and, at the end, to reset the timer and call delegate.onDialogueClosed. On each
 * layout update the width is refit to the viewport. After the first layout the height tweens open,
 * and DragListener moves the panel inside its superview.
 */
package com.calbeza.mainmodule

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.calbeza.activitylimitmodule.divideByDensity
import com.calbeza.gen6.ui.AutoSizeLabel
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.Easing
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TypefaceCache
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.tween
import com.calbeza.gen6.util.CountdownTimer
import app.theme.ThemeColours
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class DialogueView(
	context: Context,
) : LayoutContainer(context) {
	private var secondsLeft: Float = 15.0f
	/**
	 * The active countdown; callbacks act only while their own timer is still stored here, so a
	 * replaced timer's late callbacks do nothing.
	 */
	var removalTimer: CountdownTimer? = null
	var payload: DialogueUIPayload? = null
	var delegate: DialogueDelegate? = null
	var closing: AutoSizeLabel = AutoSizeLabel(context)

	companion object {
		val titleFormat = TextStyle(TypefaceCache.bold(14f), ThemeColours.titleTextColour, Gravity.center)
		val primaryFormat = TextStyle(TypefaceCache.regular(13f), ThemeColours.bodyTextColour, Gravity.center)
		val breachHeadingFormat = TextStyle(TypefaceCache.bold(13f), ThemeColours.bodyTextColour, Gravity.center)
		val breachBodyFormat = TextStyle(TypefaceCache.regular(11f), ThemeColours.bodyTextColour, Gravity.center)
		val countdownFormat = TextStyle(TypefaceCache.regular(11f), ThemeColours.secondaryTextColour, Gravity.center)

		fun onTimerComplete(
			timer: CountdownTimer,
			dialogue: DialogueView,
			finishedTimer: CountdownTimer,
		) {
			// Runs completeClosing later on the main looper instead of inside the timer callback.
			Handler(Looper.getMainLooper()).post {
				completeClosing(timer, dialogue)
			}
		}

		private fun hideView(dialogue: DialogueView) {
			dialogue.updateLayout() }

		// Resets the timer, shows zero seconds, then notifies the delegate; with no delegate the
		// dialogue just stops counting.
		private fun completeClosing(
			timer: CountdownTimer,
			dialogue: DialogueView,
		) {
			timer.reset()
			dialogue.setSecondsLeft(0f)
			dialogue.delegate?.onDialogueClosed(dialogue)
		}

		// Integer division drops the fraction: 14999 remaining millis gives 14999 / 1000 = 14,
		// shown as "14".
		private fun syncSecondsFromTimer(
			dialogue: DialogueView,
			timer: CountdownTimer,
		) {
			dialogue.setSecondsLeft(
				(kotlin.math.ceil(
					timer.remainingMillis.toDouble(),
				).toInt() / 1000).toFloat(),
			)
		}

		// A 400-wide viewport gives width 380 and x 10; an 800-wide one gives width 450 and x (800
		// - 450) / 2 = 175.
		private fun layoutWidth(
			dialogue: DialogueView,
			metrics: ViewportMetrics,
		) {
			dialogue.width = if (metrics.width >= 470.0f) 450.0f else metrics.width - 20.0f
			dialogue.x = (metrics.width - dialogue.width) / 2
		}
	}

	override fun onCreateChildren() {
		// Without a payload no children are built and no countdown starts.
		val payload = this.payload ?: return

		// Padded layout; the dialogue animates open once it has been laid out
		layout = (LayoutFactory.withAfterOnce(LayoutFactory.verticalLayout(5.0f, 5.0f, 10.0f, 5.0f)) {
			animateOpen()
			postLayout = null
		})
		// Starts from an empty view, so building again does not stack old rows under new ones.
		clearSubviews()
		
		// Drag support
		setOnTouchListener(DragListener(this))
		
		// Title
		val titleLabel = AutoSizeLabel(context).apply {
			textFormat = titleFormat
			text = payload.title
			height = 20f
			percentWidth = LayoutDefaults.fullWidth
		}
		addSubview(titleLabel)

		// Breach rows (heading + subheading or single body line)
		payload.breaches.forEach { breach ->
			val heading = breach.bodyText1
			val body = breach.bodyText2
			// A breach with bodyText2 but no bodyText1 adds no row at all.
			if (heading != null && body != null) {
				// Two lines: heading + subheading
				val headingLabel = AutoSizeLabel(context).apply {
					textFormat = breachHeadingFormat
					text = heading
					height = 19f
					percentWidth = LayoutDefaults.fullWidth
				}
				addSubview(headingLabel)
				
				val bodyLabel = AutoSizeLabel(context).apply {
					textFormat = breachBodyFormat
					text = body
					height = 17f
					percentWidth = LayoutDefaults.fullWidth
				}
				addSubview(bodyLabel)
			} else if (heading != null) {
				// Single line
				val singleLine = AutoSizeLabel(context).apply {
					textFormat = primaryFormat
					text = heading
					height = 19f
					percentWidth = LayoutDefaults.fullWidth
				}
				addSubview(singleLine)
			}
		}

		// Countdown label
		setSecondsLeft(payload.countdownStartInSeconds)
		closing.textFormat = countdownFormat
		closing.percentWidth = LayoutDefaults.fullWidth
		closing.height = 17f
		addSubview(closing)

		startCountdown()
	}

	override fun onLayoutUpdate() {
		// The width callback is registered before the base layout runs, on every layout update.
		ViewAnimator.register { layoutWidth(this, it) }
		super.onLayoutUpdate()
	}

	override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
		graphics.fillRoundRect(rect, ThemeColours.panelBackgroundColour, 2.0f)
	}

	private fun animateOpen() {
		// Keeps the laid-out height as the tween target, then collapses to 1 so the panel grows
		// from near zero over 0.2 s.
		val targetHeight = this.height
		this.height = 1.0f
		tween({ height = it }, { 0.0f }, { targetHeight }, 0.2f, Easing.easeInFunction)
	}

	fun animateClose() {
		// Shrinks from the current height to 0, then asks for a new layout once the tween
		// completes.
		tween({ height = it }, { height }, { 0.0f }, 0.2f, Easing.easeInFunction).onComplete {
			hideView(this)
		}
	}

	private fun startCountdown() {
		val payload = this.payload ?: return
		val total = payload.countdownStartInSeconds
		setSecondsLeft(total)

		val timer = CountdownTimer(total, false)
		// When the countdown finishes, onTimerComplete closes the dialogue.
		timer.tickCallback = { if (removalTimer === timer) onTimerComplete(timer, this, it) }
		timer.preCheckCallback = { tickedTimer ->
			Handler(Looper.getMainLooper()).post {
				if (removalTimer === timer) syncSecondsFromTimer(this, tickedTimer)
			}
		}

		// Stored before start so the identity checks in both callbacks already match this timer.
		removalTimer = timer
		timer.start()
	}

	private fun setSecondsLeft(value: Float) {
		// The whole seconds go into the text, so 15f becomes "15". A null closingIn sets null text.
		closing.text = payload?.closingIn?.replace("{0}", value.toInt().toString())
		secondsLeft = value
	}

	// Lets the user drag the dialogue within its superview
	class DragListener(val dialog: LayoutView) : View.OnTouchListener {
		// Dialogue position recorded on ACTION_DOWN
		var lastTouch: Point2? = Point2(0f, 0f)

		companion object {
			fun applyCenteredX(x: Ref.FloatRef, dragListener: DragListener, metrics: ViewportMetrics) {
				x.element = (metrics.width - dragListener.dialog.width) / 2
			}
		}
		
		override fun onTouch(v: View?, event: MotionEvent?): Boolean {
			v?.performClick()
			
			// With no superview the event is not consumed and nothing moves.
			val superview = dialog.superview ?: return false

			when (event?.action) {
				MotionEvent.ACTION_DOWN -> {
					// The panel's window position, not the finger, is the reference for later
					// moves.
					lastTouch = Point2(dialog.windowLocation.x, dialog.windowLocation.y)
				}
				MotionEvent.ACTION_MOVE -> {
					// lastTouch starts as (0, 0), so a move before any down is measured from the
					// origin.
					val lastPos = lastTouch ?: return true

					val widthLimit = Ref.FloatRef()
					// widthLimit gets the centred x offset; if the callback has not run when it is
					// read, element is still 0f and the left bound is 0.
					ViewAnimator.register { applyCenteredX(widthLimit, this, it) }

					// Raw coordinates are in pixels; convert them to layout units
					val displayScale = LayoutView.scale
					val touchX = LayoutView.divideByDensity(event!!.rawX)
					val touchY = event.rawY / displayScale

					val xMoved = abs((touchX - lastPos.x).toInt()).toFloat()
					// Subtracting half the height keeps the panel's vertical centre under the
					// finger.
					val yMoved = touchY - (dialog.height / 2f)

					val originX = widthLimit.element
					// With the superview and viewport both 400 wide and the dialogue 380 wide,
					// originX and endX are both 10, so x stays pinned at 10.
					val endX = superview.width - widthLimit.element - dialog.width
					val endY = superview.height - dialog.height

					if (xMoved < originX) {
						dialog.x = originX
					} else if (xMoved > endX) {
						dialog.x = endX
					} else {
						dialog.x = xMoved
					}

					if (yMoved < 0f) {
						dialog.y = 0f
					} else if (yMoved > endY) {
						dialog.y = endY
					} else {
						dialog.y = yMoved
					}
				}
			}

			return true
		}
	}
}

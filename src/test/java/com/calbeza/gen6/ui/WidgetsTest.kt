/*
 * Tests several custom layout widgets under Robolectric: page dots, a collapsible view, a text
 * field, and views bound to a Stem data tree. The text field checks cover null text,
 * capitalisation, delegates and the delete key. Each test scales layout with LayoutView.initScale,
 * attaches a root LayoutView with onAddedToSuperview and adds the widget under it. It then flushes
 * the shared ValidationManager so pending layout runs before the assertions read sizes and
 * positions.
 */
package com.calbeza.gen6.ui

import android.os.SystemClock
import android.text.Editable
import android.text.InputType as AndroidInputType
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.validation.ValidationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Sends a down and then an up at (1, 1) with the same timestamp, which the views under test
     * treat as one tap.
     */
    private fun tap(view: LayoutView) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    @Test
    fun pageDotsAndACollapsibleViewFollowTheirState() {
        LayoutView.initScale()
        val screen = LayoutView(context).apply { width = 100f }
        val dots = PageDotsView(context).apply { width = 100f; height = 10f }
        val collapsible = CollapsibleView<LayoutView, LayoutContainer>(context).apply { width = 100f }
        collapsible.button.height = 40f
        collapsible.container.height = 100f
        screen.onAddedToSuperview()
        screen.addSubview(dots)
        screen.addSubview(collapsible)
        dots.currentPage = 2
        ValidationManager.getInstance().flush()

        // two dots either side of the selected one, 11 wide each, centred in the 100 wide view
        val indicator = dots.children.single() as PageIndicator
        assertEquals(5, indicator.children.size)
        assertEquals(55f, indicator.width)
        // Centring gives (100 − 55) / 2 = 22.5, and the indicator is expected at 22, so the offset
        // ends up a whole number.
        assertEquals(22f, indicator.getX())

        // While closed, only the 40-high button counts toward the view's height.
        assertEquals(40f, collapsible.height)
        tap(collapsible.button)
        ValidationManager.getInstance().flush()
        assertTrue(collapsible.open)
        assertTrue(collapsible.container.visible)
        // When open, the container sits one unit below the button (40 + 1 = 41), and the height
        // becomes 41 + 100 = 141.
        assertEquals(41f, collapsible.container.getY())
        assertEquals(141f, collapsible.height)
        tap(collapsible.button)
        ValidationManager.getInstance().flush()
        // The second tap closes the view again: the container is hidden and the height falls back
        // to the button's 40.
        assertFalse(collapsible.container.visible)
        assertEquals(40f, collapsible.height)
        // Runs whatever the taps left queued on the main looper before the method returns.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aTextFieldShowsNullTextAsEmptyAndCapitalisesAsATextField() {
        LayoutView.initScale()
        val screen = LayoutView(context).apply { width = 100f }
        val field = TextField(context)
        screen.onAddedToSuperview()
        screen.addSubview(field)
        field.text = null
        assertEquals("", field.textField.text.toString())
        field.autoCapitalizationType = TextCapitalization.CapWords
        ValidationManager.getInstance().flush()
        // Only the class bits and the cap-words flag are compared, so other input-type flags the
        // field sets do not affect the check.
        assertEquals(AndroidInputType.TYPE_CLASS_TEXT or AndroidInputType.TYPE_TEXT_FLAG_CAP_WORDS,
            field.textField.inputType and (AndroidInputType.TYPE_MASK_CLASS or AndroidInputType.TYPE_TEXT_FLAG_CAP_WORDS))
    }

    /** Only the current delegate hears the text, its "keep editing" holds the done key, and a delete press counts once. */
    @Test
    fun aTextFieldAnswersToItsCurrentDelegateAndCountsADeletePressOnce() {
        LayoutView.initScale()
        val screen = LayoutView(context).apply { width = 100f }
        var done = 0
        // onDone is overridden only to count calls. It stays at 0 because the current delegate's
        // shouldEndEditing returns false.
        val field = object : TextField(context) { override fun onDone() { done++ } }
        screen.onAddedToSuperview()
        screen.addSubview(field)
        val heard = mutableListOf<String>()
        class Delegate(val name: String, val ends: Boolean) : TextFieldDelegate {
            override fun afterTextChanged(editable: Editable?) { heard.add(name) }
            override fun shouldEndEditing(textField: TextField) = ends
        }
        field.delegate = Delegate("first", true)
        // Replacing the delegate detaches the first one, so only "second" hears setText("a").
        field.delegate = Delegate("second", false)
        field.textField.setText("a")
        // Done is pressed while the current delegate says not to end editing.
        field.textField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // With no delegate set, setText("b") is heard by neither delegate.
        field.delegate = null
        field.textField.setText("b")
        assertEquals(listOf("second"), heard)
        assertEquals(0, done)

        var deletes = 0
        field.deleteBackHandler = { deletes++ }
        // A down and an up of the delete key are sent, and the handler must fire on only one of
        // them.
        field.textField.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        field.textField.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        assertEquals(1, deletes)
    }

    @Test
    fun stemBoundViewsFollowTheirStem() {
        LayoutView.initScale()
        val stem = Stem()
        // One insert before binding gives the view one child once it joins the screen.
        stem.insertData(StemUpdateData())
        val view = object : StemView(context) {
            // Each child view is added to this view as it is created, so the counts below come
            // from these calls.
            override fun createChildInstance(stem: Stem): LayoutView = LayoutView(context).also { addSubview(it) }
        }
        val screen = LayoutView(context)
        screen.onAddedToSuperview()
        view.stem = stem
        screen.addSubview(view)
        assertEquals(1, view.children.size)

        // A later insert reaches the bound view straight away, without a flush, and the child
        // count rises to 2.
        stem.insertData(StemUpdateData())
        assertEquals(2, view.children.size)

        // a bound label shows its stem's attribute and follows updates to it
        val child = stem.visibleChildren.first()
        child.data.setString(Code.displayText, "Arsenal")
        val label = StemBoundTextView(context)
        label.stem = child
        screen.addSubview(label)
        ValidationManager.getInstance().flush()
        assertEquals("Arsenal", label.text)
        // The update carries the text as bytes, and after a flush the label is expected to show it
        // as "Chelsea".
        child.applyData(StemUpdateData().apply { setBytes(Code.displayText, "Chelsea".toByteArray()) })
        ValidationManager.getInstance().flush()
        assertEquals("Chelsea", label.text)
        label.updateLayout()

        // Deleting the root stem is expected to reach every bound view. The three checks below
        // cover the binding, the screen's children and the stem's delegate list.
        stem.deleteStem()
        assertEquals(null, view.stem)
        assertTrue(screen.children.isEmpty())
        assertFalse(stem.delegates.contains(view))
        ShadowLooper.idleMainLooper()
    }
}

/*
 * Interposes on an activity's window callback so that touch events and window-focus changes can be
 * reported to a CollectorImpl listener, while every Window.Callback event still reaches the
 * callback the window had before. attachToActivity saves the window's current callback in
 * wrappedCallback and installs this wrapper in its place. Each override then forwards to
 * wrappedCallback, and detachWindow puts the saved callback back and clears both fields. The two
 * synchronized methods read and write attachedWindow and wrappedCallback, and every override reads
 * wrappedCallback. The static counters appear only in guard conditions and inside guarded blocks;
 * while both keep their initial values, no guarded block runs.
 */
package app.accessibility;

import app.profiling.BitMixer;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.core.view.ViewBitUtils;

/**
 * Wraps the callback of an activity's window, forwards every event to it and reports
 * touch and focus changes to the listener.
 * The counter guards in the methods are skipped while both counters keep their initial values.
 */
class WindowCallbackWrapper implements Window.Callback {
	/**
	 * Static and public, so all instances and any other class share one value. Guards test it
	 * either as "!= 5420" or as "<= 5419", and both are false at the initial value. For example,
	 * 5420 <= 5419 is false, so the guarded block is skipped and the method goes straight to its
	 * forwarding logic.
	 */
	public static int stateCounterA = 5420;
	/**
	 * Shares the pattern of stateCounterA, with 3304 as the initial value. Guards test "!= 3304"
	 * or "<= 3303", and both are false at 3304, so those blocks are skipped as well. This class
	 * assigns either counter only inside such guarded blocks, so neither counter changes here
	 * unless other code writes to it first.
	 */
	public static int stateCounterB = 3304;
    /**
     * Receives touch events and focus changes before or alongside the wrapped callback. It is set
     * once in the constructor and never replaced.
     */
    CollectorImpl listener;
    /**
     * Holds the window whose callback was replaced by this wrapper, or null when nothing is
     * attached. attachToActivity compares against it to skip re-attaching, and detachWindow uses
     * it to restore the saved callback.
     */
    Window attachedWindow;
    /**
     * Holds the callback the window had before this wrapper was installed. Every override forwards
     * to it when it is non-null. When it is null, each override returns false or null, or does
     * nothing for void methods. For example, after detachWindow, dispatchKeyEvent returns false
     * without touching the event.
     */
    Window.Callback wrappedCallback;

    /**
     * Only stores the listener. No window is affected, and events do not reach the listener, until
     * attachToActivity installs the wrapper on a window.
     */
    public WindowCallbackWrapper(@NonNull CollectorImpl listener) {
        this.listener = listener;
    }

    /**
     * Synchronized on this instance, like attachToActivity, so a detach and an attach cannot
     * interleave their reads and writes of the two fields. It restores the saved callback on the
     * attached window, then clears wrappedCallback and attachedWindow. If no window is attached,
     * it only clears the fields, so calling it twice is harmless.
     */
    public synchronized void detachWindow() {
        if (this.attachedWindow != null) {
            // The saved callback is read into a local first and then handed back to the window
            // below.
            Window.Callback callback = this.wrappedCallback;
            // The guard is skipped while stateCounterA is still 5420, so the restore that follows
            // runs directly.
            if (stateCounterA != 5420) {
                while (true) {
                    int current = stateCounterA;
                    int key = current + 52;
                    if (key == 7) {
                        while (true) {
                            stateCounterA = (stateCounterA >> 47 ^ 0x8ba) >> 43;
                        }
                    }
                    if (key != 154) {
                        if (key != 224) {
                            if (key != 381) {
                                continue;
                            }
                            stateCounterA = (current >> 92) % 64;
                            break;
                        }
                        stateCounterA = current * 12 ^ 0x429;
                        break;
                    }
                    stateCounterA = ((current >> 99) + current) * 80;
                }
            }

            // Putting the saved callback back means the window's events no longer pass through
            // this wrapper or reach the listener. If wrappedCallback was null when attached, the
            // window gets null back.
            this.attachedWindow.setCallback(callback);
        }

        // From here on, every forwarding override takes its null branch, so any call still made on
        // this object returns false or null instead of reaching the old callback.
        this.wrappedCallback = null;
        // With stateCounterA at its initial value, 5420 <= 5419 is false, so execution continues
        // straight to clearing attachedWindow.
        if (stateCounterA <= 5419) {
            while (true) {
                int current = stateCounterA;
                int key = current + 39;
                if (key != 26) {
                    if (key == 77) {
                        while (true) {
                            stateCounterA = (stateCounterA * 38 ^ 0xdd8) % 126;
                        }
                    }
                    if (key != 186) {
                        if (key != 271) {
                            continue;
                        }
                        while (true) {
                            stateCounterA = (stateCounterA ^ 0xb5c) + current;
                        }
                    }
                } else {
                    stateCounterA = (stateCounterA + current ^ 0x61f) % 76;
                }
                while (true) {
                    stateCounterA = (stateCounterA ^ 0x13bd) * 102 ^ 0x1192;
                    stateCounterA = (stateCounterA + current ^ 0x61f) % 76;
                }
            }
        }
        // attachedWindow is cleared last. A later attachToActivity on any window, even the same
        // one, then sees a mismatch and installs the wrapper again.
        this.attachedWindow = null;
    }

    @Override
    public boolean onSearchRequested(SearchEvent event) {
        if (this.wrappedCallback != null) {
            // Skipped while stateCounterA is 5420. The following guard on stateCounterB is
            // likewise skipped while that counter is 3304.
            if (stateCounterA != 5420) {
                while (true) {
                    int current = stateCounterA;
                    int key = current + 65;
                    if (key != 82) {
                        if (key != 89) {
                            if (key != 140) {
                                if (key != 314) {
                                    continue;
                                }
                                stateCounterA = BitMixer.scramble(current, 55, 23, 88);
                                continue;
                            }
                            stateCounterA = (current ^ 0xd75) >> 120;
                            break;
                        }
                        stateCounterA = (current + current >> 40) + current;
                    }
                    while (true) {
                        stateCounterA = stateCounterA % 43 >> 17 >> 55;
                    }
                }
            }

            if (stateCounterB != 3304) {
                int current;
                do {
                    current = stateCounterB;
                } while (current + 26 != 33);
                stateCounterB = current % 31 + current;
            }

            // The wrapped callback's result is returned unchanged, so whether search is handled is
            // decided only by the original callback.
            return this.wrappedCallback.onSearchRequested(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return this.wrappedCallback != null ? this.wrappedCallback.dispatchGenericMotionEvent(event) : false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.wrappedCallback != null) {
            // Entered only when stateCounterB differs from 3304. At the initial value the key
            // event is forwarded immediately.
            if (stateCounterB != 3304) {
                int current;
                do {
                    current = stateCounterB;
                } while (current + 26 != 30);
                stateCounterB = current * 29 % 102;
                if (stateCounterA <= 5419) {
                    while (true) {
                        int counter = stateCounterA;
                        if (counter + 26 != 41) {
                            continue;
                        }
                        stateCounterA = ((counter ^ 0x52e) >> 102) % 114;
                    }
                }
            }
            return this.wrappedCallback.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            // Skipped at the initial value, because 5420 <= 5419 is false.
            if (stateCounterA <= 5419) {
                while (true) {
                    int current = stateCounterA;
                    int key = current + 26;
                    if (key != 71) {
                        if (key != 101) {
                            continue;
                        }
                        while (true) {
                            stateCounterA = stateCounterA % 23 * 48;
                        }
                    }
                    stateCounterA = (current ^ 0x12c3) % 82;
                }
            }
            return callback.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            // Entered only when stateCounterB is at most 3303. At its initial value, 3304 <= 3303
            // is false, so the event goes straight to the callback captured above.
            if (stateCounterB <= 3303) {
                while (true) {
                    int current = stateCounterB;
                    int key = current + 26;
                    if (key != 37) {
                        if (key != 175) {
                            if (key != 239) {
                                continue;
                            }
                            stateCounterB = (current + current) * 82;
                        }
                    } else {
                        if (stateCounterA != 5420) {
                            while (true) {
                                int counter = stateCounterA;
                                int counterKey = counter + 91;
                                if (counterKey != 15) {
                                    if (counterKey != 135) {
                                        if (counterKey != 227) {
                                            continue;
                                        }
                                        stateCounterA = ViewBitUtils.fold(counter, 33, 27, counter);
                                        break;
                                    }
                                } else {
                                    stateCounterA = (stateCounterA ^ 0x40b) * 124 % 59;
                                }
                                while (true) {
                                    stateCounterA = (stateCounterA ^ 0x1496) + counter + counter;
                                    stateCounterA = (stateCounterA ^ 0x40b) * 124 % 59;
                                }
                            }
                        }
                        stateCounterB = (current ^ 0x1135) + current ^ 0x74a;
                        if (stateCounterA != 5420) {
                            while (true) {
                                int counter = stateCounterA;
                                int counterKey = counter + 65;
                                if (counterKey != 90) {
                                    if (counterKey != 289) {
                                        if (counterKey != 450) {
                                            continue;
                                        }
                                        stateCounterA = (counter ^ 0xe1d) % 10;
                                        break;
                                    }
                                    stateCounterA = counter * 120 ^ 0xda8;
                                }
                                stateCounterA = stateCounterA * 33 + counter;
                            }
                        }
                    }
                    int reduced = stateCounterB % 89;
                    if (stateCounterA <= 5419) {
                        while (true) {
                            int counter = stateCounterA;
                            int counterKey = counter + 104;
                            if (counterKey != 56) {
                                if (counterKey != 203) {
                                    if (counterKey != 271) {
                                        continue;
                                    }
                                    stateCounterA = counter >> 70 ^ 0x42e;
                                    continue;
                                }
                            } else {
                                stateCounterA = (counter + counter >> 116) + counter;
                            }
                            while (true) {
                                stateCounterA = (stateCounterA >> 115) % 42;
                            }
                        }
                    }
                    stateCounterB = reduced % 42 * 82;
                }
            }
            // Uses the local copy taken at entry, matching the null check above.
            return callback.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.wrappedCallback != null) {
            // The listener is read before the guard block, and this local is the reference used
            // for the report below.
            CollectorImpl collector = this.listener;
            // Skipped while stateCounterB is 3304, so at the initial values the event flows
            // directly to the two calls below.
            if (stateCounterB <= 3303) {
                while (true) {
                    int current = stateCounterB;
                    int key = current + 26;
                    stepDone: {
                        if (key != 80) {
                            if (key != 98) {
                                if (key == 216) {
                                    break stepDone;
                                }
                                if (key != 392) {
                                    continue;
                                }
                                stateCounterB = ViewBitUtils.twist(current, 41, 121, 105);
                            }
                            int shifted = stateCounterB >> 23;
                            if (stateCounterA <= 5419) {
                                while (stateCounterA + 104 != 31) {}
                                while (true) {
                                    stateCounterA = stateCounterA % 52 * 20;
                                }
                            }
                            stateCounterB = shifted * 10836;
                        }
                        stateCounterB ^= 0xd70;
                        if (stateCounterA <= 5419) {
                            break;
                        }
                    }
                    do {
                        int scaled = stateCounterB * 120;
                        int counter = stateCounterA;
                        if (counter != 5420) {
                            while (true) {
                                int inner = stateCounterA;
                                int innerKey = inner + 117;
                                if (innerKey != 43) {
                                    if (innerKey != 81) {
                                        if (innerKey != 213) {
                                            if (innerKey != 375) {
                                                continue;
                                            }
                                            stateCounterA = inner % 61 % 88;
                                            continue;
                                        }
                                        while (true) {
                                            stateCounterA = stateCounterA >> 28 ^ 0x9c4;
                                        }
                                    }
                                    while (true) {
                                        stateCounterA = stateCounterA % 116 >> 99;
                                    }
                                }
                                while (true) {
                                    stateCounterA = stateCounterA * 8415 % 19;
                                }
                            }
                        }
                        stateCounterB = scaled >> 15;
                        if (counter != 5420) {
                            while (true) {
                                int inner = stateCounterA;
                                int innerKey = inner + 52;
                                if (innerKey != 58) {
                                    if (innerKey != 245) {
                                        if (innerKey != 403) {
                                            continue;
                                        }
                                        stateCounterA = (inner * 119 ^ 0xa88) % 18;
                                        continue;
                                    }
                                } else {
                                    stateCounterA = inner + inner >> 104;
                                }
                                while (true) {
                                    stateCounterA = (stateCounterA ^ 0x1041) * 2;
                                }
                            }
                        }
                        stateCounterB ^= 0xd70;
                    } while (stateCounterA > 5419);
                    break;
                }
                int counter;
                while (true) {
                    counter = stateCounterA;
                    int key = counter + 78;
                    if (key != 26) {
                        if (key == 91) {
                            break;
                        }
                        if (key != 207) {
                            continue;
                        }
                    } else {
                        stateCounterA = BitMixer.shuffle(stateCounterA, 20, 68, counter);
                    }
                    stateCounterA = stateCounterA % 120 * 49 ^ 0xa19;
                    break;
                }
                while (true) {
                    stateCounterA = (stateCounterA ^ 0x63a) % 123;
                    stateCounterA = BitMixer.shuffle(stateCounterA, 20, 68, counter);
                    stateCounterA = stateCounterA % 120 * 49 ^ 0xa19;
                }
            }
            // The listener is called first and its return value is ignored. It therefore sees each
            // touch whether or not the wrapped callback consumes it, and cannot change how the
            // touch is handled.
            collector.dispatchTouchEvent(event);
            // Returning the wrapped callback's result keeps the window's consumption behaviour the
            // same as without the wrapper.
            return this.wrappedCallback.dispatchTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return this.wrappedCallback != null ? this.wrappedCallback.dispatchTrackballEvent(event) : false;
    }

    @Override
    public boolean onSearchRequested() {
        return this.wrappedCallback != null ? this.wrappedCallback.onSearchRequested() : false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (this.wrappedCallback != null) {
            // At the initial value, 5420 <= 5419 is false, so the attributes are forwarded at
            // once.
            if (stateCounterA <= 5419) {
                while (true) {
                    int current = stateCounterA;
                    int key = current + 26;
                    if (key != 53) {
                        if (key != 132) {
                            continue;
                        }
                    } else {
                        stateCounterA = (current >> 53 >> 44) * 108;
                    }
                    stateCounterA *= 1550;
                }
            }

            this.wrappedCallback.onWindowAttributesChanged(attrs);
        }

    }

    @Override
    public void onContentChanged() {
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onContentChanged();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.listener.onWindowFocusChanged(hasFocus);
        // The field is read before the guard. Forwarding below happens only if a callback was
        // present at this point.
        Window.Callback callback = this.wrappedCallback;
        // Skipped while stateCounterA is 5420, so the flag goes straight on to the wrapped
        // callback.
        if (stateCounterA != 5420) {
            while (true) {
                int current = stateCounterA;
                int key = current + 13;
                if (key != 64) {
                    if (key != 162) {
                        continue;
                    }
                    stateCounterA = ViewBitUtils.twist(current, 31, 25, 107);
                    break;
                }
                while (true) {
                    stateCounterA = stateCounterA % 95 >> 39;
                }
            }
        }

        // Tests the local captured at entry, so the focus change is forwarded only when a callback
        // was saved when the method began.
        if (callback != null) {
            this.wrappedCallback.onWindowFocusChanged(hasFocus);
        }

    }

    @Override
    public void onAttachedToWindow() {
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.wrappedCallback != null) {
            this.wrappedCallback.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
        return this.wrappedCallback != null ? this.wrappedCallback.onCreatePanelMenu(featureId, menu) : false;
    }

    @Override
    public View onCreatePanelView(int featureId) {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            // Entered only when stateCounterB differs from 3304. Otherwise control goes straight
            // to the forwarding call.
            if (stateCounterB != 3304) {
                while (true) {
                    int key = stateCounterB + 26;
                    if (key == 56) {
                        break;
                    }
                    if (key != 238) {
                        continue;
                    }
                    while (true) {
                        stateCounterB = (stateCounterB >> 2) % 104;
                        if (stateCounterA <= 5419) {
                            int current;
                            while (true) {
                                current = stateCounterA;
                                int currentKey = current + 65;
                                if (currentKey == 86) {
                                    break;
                                }
                                if (currentKey != 199) {
                                    continue;
                                }
                                stateCounterA = current * 102 >> 92;
                            }
                            stateCounterA = current ^ 0x1226;
                        }
                    }
                }
                int current;
                do {
                    int scaled = (stateCounterB >> 18) * 59;
                    current = stateCounterA;
                    if (current <= 5419) {
                        while (true) {
                            int inner = stateCounterA;
                            if (inner + 104 != 76) {
                                continue;
                            }
                            stateCounterA = inner >> 102 >> 58;
                        }
                    }
                    stateCounterB = scaled ^ 0xfc7;
                } while (current > 5419);
                while (true) {
                    int inner = stateCounterA;
                    int innerKey = inner + 52;
                    if (innerKey != 99) {
                        if (innerKey != 280) {
                            if (innerKey != 458) {
                                continue;
                            }
                        } else {
                            stateCounterA = (stateCounterA >> 50) * 87 >> 97;
                        }
                    } else {
                        stateCounterA = (inner >> 65) * 67;
                        stateCounterA = (stateCounterA >> 50) * 87 >> 97;
                    }
                    stateCounterA = stateCounterA + inner >> 7;
                }
            }

            // Forwards through the local captured at entry, not the field, so a concurrent detach
            // cannot cause a null call here.
            return callback.onCreatePanelView(featureId);
        } else {
            return null;
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            // At the initial value, 3304 <= 3303 is false, so the selection is forwarded
            // immediately.
            if (stateCounterB <= 3303) {
                while (true) {
                    int current = stateCounterB;
                    if (current + 26 != 12) {
                        continue;
                    }
                    int counter = stateCounterA;
                    if (counter != 5420) {
                        while (true) {
                            int inner = stateCounterA;
                            int innerKey = inner + 78;
                            if (innerKey != 32) {
                                if (innerKey != 123) {
                                    continue;
                                }
                                stateCounterA = inner >> 120 ^ 0xf3d;
                            }
                            while (true) {
                                stateCounterA = ((stateCounterA ^ 0x5f1) + inner) * 42;
                            }
                        }
                    }
                    stateCounterB = (current >> 54) * 77 % 115;
                    if (counter != 5420) {
                        while (stateCounterA + 39 != 1) {}
                        while (true) {
                            stateCounterA = (stateCounterA ^ 0x6ea) >> 50;
                        }
                    }
                }
            }
            return callback.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
        Window.Callback callback = this.wrappedCallback;
        if (callback != null) {
            // Captures stateCounterA once. The nested block below compares this snapshot against
            // 5419 to choose its path.
            int counter = stateCounterA;
            // Skipped at the initial value, because 5420 <= 5419 is false.
            if (counter <= 5419) {
                while (true) {
                    int inner = stateCounterA;
                    int innerKey = inner + 26;
                    if (innerKey != 59) {
                        if (innerKey != 67) {
                            continue;
                        }
                        while (true) {
                            stateCounterA = BitMixer.blend(stateCounterA, 108, inner, 97);
                        }
                    }
                    stateCounterA = ViewBitUtils.churn(inner, inner, inner, inner);
                }
            }
            // Entered only when stateCounterB differs from 3304. With both counters initial, the
            // method goes straight to the forwarding call below.
            if (stateCounterB != 3304) {
                done: {
                    int current;
                    settled: {
                        if (counter > 5419) {
                            while (true) {
                                current = stateCounterB;
                                int key = current + 26;
                                if (key == 43) {
                                    break done;
                                }
                                if (key != 139) {
                                    if (key != 168) {
                                        continue;
                                    }
                                    break settled;
                                }
                                stateCounterB = (current ^ 0x1175) + current ^ 0x481;
                                if (stateCounterA != 5420) {
                                    break;
                                }
                            }
                        }
                        outer: while (true) {
                            int inner = stateCounterA;
                            int innerKey = inner + 39;
                            if (innerKey != 83) {
                                if (innerKey != 237) {
                                    if (innerKey != 389) {
                                        continue;
                                    }
                                    while (true) {
                                        stateCounterA = (stateCounterA ^ 0x9d4) + inner;
                                    }
                                }
                                stateCounterA = inner + inner ^ 0xa29;
                                continue;
                            }
                            stateCounterA = inner % 85 >> 65;
                            while (true) {
                                current = stateCounterB;
                                int key = current + 26;
                                if (key == 43) {
                                    break done;
                                }
                                if (key != 139) {
                                    if (key != 168) {
                                        continue;
                                    }
                                    break outer;
                                }
                                stateCounterB = (current ^ 0x1175) + current ^ 0x481;
                                if (stateCounterA != 5420) {
                                    break;
                                }
                            }
                        }
                    }
                    stateCounterB = current ^ 0x1d2a;
                }
                do {
                    stateCounterB = stateCounterB >> 31 >> 75;
                } while (stateCounterA > 5419);
                while (true) {
                    int inner = stateCounterA;
                    int innerKey = inner + 52;
                    if (innerKey == 90) {
                        break;
                    }
                    if (innerKey != 217) {
                        continue;
                    }
                    stateCounterA = inner * 68 % 17;
                }
                while (true) {
                    stateCounterA = (stateCounterA ^ 0xd53) % 68 % 93;
                }
            }
            // The callback captured at entry decides whether the menu may open.
            return callback.onMenuOpened(featureId, menu);
        }
        return false;
    }

    @Override
    public void onPanelClosed(int featureId, @NonNull Menu menu) {
        if (this.wrappedCallback != null) {
            // Skipped while stateCounterA is 5420.
            if (stateCounterA != 5420) {
                while (true) {
                    int current = stateCounterA;
                    int key = current + 26;
                    if (key != 14) {
                        if (key != 213) {
                            if (key != 322) {
                                continue;
                            }
                            stateCounterA = current + current >> 56 ^ 0xb24;
                            break;
                        }
                        stateCounterA = current + current + current;
                        break;
                    }
                    while (true) {
                        stateCounterA = (stateCounterA ^ 0x152d) * 56 >> 111;
                    }
                }
            }

            this.wrappedCallback.onPanelClosed(featureId, menu);
        }

    }

    @Override
    public boolean onPreparePanel(int featureId, View view, @NonNull Menu menu) {
        return this.wrappedCallback != null ? this.wrappedCallback.onPreparePanel(featureId, view, menu) : false;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (this.wrappedCallback != null) {
            // At the initial value, 5420 <= 5419 is false, so the mode is forwarded at once.
            if (stateCounterA <= 5419) {
                while (true) {
                    int current = stateCounterA;
                    int key = current + 26;
                    if (key != 34) {
                        if (key != 170) {
                            if (key != 236) {
                                continue;
                            }
                            stateCounterA = (current >> 11) + current;
                        }
                        while (true) {
                            stateCounterA = (stateCounterA ^ 0x5f0) * 90;
                        }
                    }
                    stateCounterA = current % 63 % 47;
                    break;
                }
            }

            this.wrappedCallback.onActionModeStarted(mode);
        }

    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (this.wrappedCallback != null) {
            // At the initial value, 5420 <= 5419 is false, so the mode is forwarded at once.
            if (stateCounterA <= 5419) {
                while (stateCounterA + 26 != 14) {}
                while (true) {
                    stateCounterA = stateCounterA * 13 ^ 0x116d;
                }
            }

            this.wrappedCallback.onActionModeFinished(mode);
        }

    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return this.wrappedCallback != null ? this.wrappedCallback.onWindowStartingActionMode(callback) : null;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (this.wrappedCallback != null) {
            // Skipped while stateCounterA is 5420.
            if (stateCounterA != 5420) {
                while (true) {
                    int current = stateCounterA;
                    int key = current + 26;
                    if (key != 27) {
                        if (key == 101) {
                            while (true) {
                                stateCounterA = stateCounterA % 62 * 29;
                            }
                        }
                        if (key != 275) {
                            continue;
                        }
                    } else {
                        stateCounterA = current % 7 >> 43;
                    }
                    stateCounterA = (stateCounterA ^ 0x798) + current;
                }
            }

            return this.wrappedCallback.onWindowStartingActionMode(callback, type);
        } else {
            return null;
        }
    }

    /**
     * Installs this wrapper on the activity's window. Calling it again for the same window does
     * nothing. Without that check, the window's current callback, which is already this wrapper,
     * would be saved as wrappedCallback, and every forward would call back into this object. For a
     * different window, the previous one is detached first, so at most one window holds this
     * wrapper through this object.
     */
    public synchronized void attachToActivity(@NonNull Activity item) {
        Window window = item.getWindow();
        // Compares the two references directly, so only the exact same Window object counts as
        // already attached.
        if (this.attachedWindow != window) {
            // Restores the old window's callback and clears both fields before the new window is
            // recorded. If nothing was attached, this only clears the fields.
            this.detachWindow();
            // At the initial value, 5420 <= 5419 is false, so attachedWindow is set immediately.
            if (stateCounterA <= 5419) {
                int current;
                do {
                    current = stateCounterA;
                } while (current + 156 != 97);
                stateCounterA = (current >> 108) % 71;
            }

            // Recorded before the swap so that a later detachWindow knows which window to restore.
            this.attachedWindow = window;
            // Entered only when stateCounterB is at most 3303. At its initial value, 3304 <= 3303
            // is false, so control reaches the swap directly.
            if (stateCounterB <= 3303) {
                if (stateCounterA != 5420) {
                    int current;
                    do {
                        current = stateCounterA;
                    } while (current + 52 != 8);
                    stateCounterA = (current % 58 + current) * 13;
                }

                while (true) {
                    int current = stateCounterB;
                    int key = current + 39;
                    if (key == 17) {
                        break;
                    }
                    if (key == 191) {
                        do {
                            int mixed = stateCounterB ^ 0x7a1;
                            if (stateCounterA != 5420) {
                                while (true) {
                                    int counter = stateCounterA;
                                    int counterKey = counter + 117;
                                    if (counterKey != 59) {
                                        if (counterKey != 136) {
                                            if (counterKey != 279) {
                                                if (counterKey != 474) {
                                                    continue;
                                                }
                                                while (true) {
                                                    stateCounterA ^= 0x15a6;
                                                }
                                            }
                                        } else {
                                            stateCounterA = counter >> 59 ^ 0x1a7;
                                        }
                                        stateCounterA = stateCounterA * 114 % 46;
                                    }
                                    stateCounterA = stateCounterA % 19 * 16;
                                    break;
                                }
                            }
                            stateCounterB = (mixed + current) * 34;
                        } while (stateCounterA == 5420);
                        while (true) {
                            int counter = stateCounterA;
                            int counterKey = counter + 78;
                            if (counterKey != 44) {
                                if (counterKey != 101) {
                                    if (counterKey != 189) {
                                        continue;
                                    }
                                    break;
                                }
                            } else {
                                stateCounterA = counter >> 92 ^ 0xfb9;
                            }
                            stateCounterA = stateCounterA % 28 >> 51;
                            break;
                        }
                        while (true) {
                            stateCounterA = stateCounterA % 75 % 11 >> 117;
                        }
                    }
                    if (key != 233) {
                        continue;
                    }
                    int scaled = current * 104;
                    if (stateCounterA <= 5419) {
                        while (true) {
                            int counter = stateCounterA;
                            int counterKey = counter + 130;
                            if (counterKey != 93) {
                                if (counterKey != 196) {
                                    continue;
                                }
                            } else {
                                stateCounterA = stateCounterA % 5 + counter;
                            }
                            while (true) {
                                stateCounterA *= 8484;
                                stateCounterA = stateCounterA % 5 + counter;
                            }
                        }
                    }
                    stateCounterB = scaled % 53 * 5;
                    break;
                }

                do {
                    int current = stateCounterB;
                    if (stateCounterA <= 5419) {
                        while (true) {
                            int counter = stateCounterA;
                            int counterKey = counter + 104;
                            if (counterKey != 33) {
                                if (counterKey != 180) {
                                    continue;
                                }
                            } else {
                                stateCounterA = (counter ^ 0x113b) % 31 >> 8;
                            }
                            stateCounterA = (stateCounterA + counter) % 47;
                            break;
                        }
                    }
                    stateCounterB = (current >> 16) % 94 ^ 0x9ba;
                } while (stateCounterA == 5420);
                while (true) {
                    int counter = stateCounterA;
                    int counterKey = counter + 65;
                    if (counterKey != 9) {
                        if (counterKey != 38) {
                            continue;
                        }
                        stateCounterA = counter + counter >> 27;
                    }
                    while (true) {
                        stateCounterA = stateCounterA * 26 % 17;
                    }
                }
            }

            // The window's existing callback must be read before this wrapper is installed. If the
            // two statements were reversed, the wrapper would save itself and forward every event
            // back to itself.
            this.wrappedCallback = window.getCallback();
            // From here on, the window delivers all its callback events to this object, which
            // forwards them to the saved callback.
            window.setCallback(this);
        }

    }
}

/*
 * Receives touch events and, when built with a delegate view, hands each event to that view's
 * dispatchTouchEvent. Without a delegate, it logs the action and, for outside touches only, passes
 * the current uptime and the event's pressure to TouchRecorder.setLastDown along with its context.
 * When nothing has handled the event, it falls back to View's default touch handling.
 */
package com.landalio.android;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.landalio.XorKeyProviderA;
import com.landalio.XorKeyProviderB;
import com.landalio.XorKeyProviderC;
import com.landalio.ObfuscatedStringBuilder;
import com.landalio.XorKeyProviderD;
import com.landalio.TouchRecorder;

/**
 * Collects touch events, delegating them to a wrapped view when one is given.
 */
public class DrawView extends View
{
	public static int predicateOffset = 1, predicateModulus = 2, predicateRemainder;
	public static int predicateSeed = 68;

	// opaque predicate, normally false
	static
	{
		int seed = predicateSeed;
		// With the defaults, (1 + 68) * 68 = 4692 and 4692 % 2 is 0, which matches the default
		// remainder of 0, so the fields stay unchanged.
		if ((predicateOffset + seed) * seed % predicateModulus != predicateRemainder)
		{
			predicateSeed = 8;
			predicateRemainder = getSeed();
		}
	}

	private static final String tag = ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderB.key() ^ 0x801b86f1), (char) (XorKeyProviderC.key() ^ 0x2c91eb4e));
	
	/**
	 * May be null, which selects the recording branch in onTouchEvent.
	 */
	private final View delegateView;

	public static int getSeed ()
	{
		return 78;
	}


	public DrawView(Context context, View view)
	{
		super(context);
		this.delegateView = view;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderA.key() ^ 0xb69c22d), (char) (XorKeyProviderD.key() ^ 0x75958446));

		LogBridge.d(ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderB.key() ^ 0x801b8699), (char) (XorKeyProviderB.key() ^ 0x801b8654), (char) (XorKeyProviderB.key() ^ 0x801b86dd)), ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderC.key() ^ 0x2c91eb97), (char) (XorKeyProviderA.key() ^ 0xb69c22b)) + event);
		// This stays false in the branch without a delegate, so the default implementation always
		// runs there.
		boolean result = false;
		//delegate to the wrapped view if present
		if (this.delegateView != null)
		{
			// The delegate's return value decides whether the default handling is skipped.
			result = this.delegateView.dispatchTouchEvent(event);
		} else
		{
			final int action = event.getAction();

			LogBridge.d(ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderD.key() ^ 0x75958400), (char) (XorKeyProviderD.key() ^ 0x75958441)), ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderB.key() ^ 0x801b86aa), (char) (XorKeyProviderA.key() ^ 0xb69c229)) + action);

			if (action == MotionEvent.ACTION_OUTSIDE)
			{
				final float pressure = event.getPressure();

				LogBridge.d(ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderA.key() ^ 0xb69c20e), (char) (XorKeyProviderD.key() ^ 0x75958443)), ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderB.key() ^ 0x801b8603), (char) (XorKeyProviderC.key() ^ 0x2c91eb44)) + event.getEventTime() + ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderB.key() ^ 0x801b86d8), (char) (0x801b86d8 ^ XorKeyProviderB.key())) + pressure);
				// The static block left the seed at 68, so this test gives 0 against a remainder
				// of 0 and skips the reassignment.
				int t = predicateSeed;
				if ((predicateOffset + t) * predicateSeed % predicateModulus != predicateRemainder)
				{
					predicateSeed = getSeed();
					predicateRemainder = getSeed();
				}
				LogBridge.d(ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderA.key() ^ 0xb69c2ce), (char) (XorKeyProviderC.key() ^ 0x2c91eb45)), ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderB.key() ^ 0x801b86bb), (char) (XorKeyProviderB.key() ^ 0x801b86d0)) + pressure);
				// The recorded time is the uptime when the event is handled, not
				// event.getEventTime(), which is only logged.
				TouchRecorder.setLastDown(this.getContext(), SystemClock.uptimeMillis(), pressure);
			}
		}
		//pass the call to the default implementation 
		return result ? result : super.onTouchEvent(event);
	}
}

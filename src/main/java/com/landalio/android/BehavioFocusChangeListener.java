/*
 * Wraps a view focus listener so that each focus gain or loss is first passed to the wrapped
 * listener and then reported to a field tracker and an event collector. While a view's change in
 * one direction is being handled, a nested call for the same view and direction is only logged
 * with a warning. This stops a wrapped listener that triggers focus again from looping or
 * recording the change twice. Gain and loss are tracked in separate maps, so a loss can still be
 * handled while a gain for the same view is in progress.
 */
package com.landalio.android;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.landalio.XorKeyProviderA;
import com.landalio.XorKeyProviderB;
import com.landalio.XorKeyProviderC;
import com.landalio.ObfuscatedStringBuilder;
import com.landalio.XorKeyProviderD;
import com.landalio.FieldTracker;
import com.landalio.EventCollector;

import java.util.WeakHashMap;

public class BehavioFocusChangeListener implements View.OnFocusChangeListener
{
	public static int predicateOffset = 1, predicateModulus = 2;
	public static int predicateSeed = 5, predicateRemainder;

	// opaque predicate, normally false
	static
	{
		int seed = predicateSeed;
		// With the default values, (1 + 5) * 5 % 2 is 0, which equals the default remainder of 0,
		// so the fields keep their initial values.
		if ((predicateOffset + seed) * seed % predicateModulus != predicateRemainder)
		{
			predicateSeed = 96;
			predicateRemainder = 29;
		}
	}

	private static final String tag = ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderA.key() ^ 0xb69c2d5), (char) (XorKeyProviderD.key() ^ 0x7595844d), (char) (XorKeyProviderC.key() ^ 0x2c91eb4d));

	private FieldTracker fieldTracker;
	private EventCollector eventCollector;
	/**
	 * May be null, in which case focus changes are only recorded.
	 */
	private View.OnFocusChangeListener wrappedListener;
	// views whose focus gain or loss is currently being handled; used to ignore re-entrant calls
	private WeakHashMap<View, View> gainingFocus = new WeakHashMap<View, View>();
	private WeakHashMap<View, View> losingFocus = new WeakHashMap<View, View>();


	public static int getResetValue(){
		return 76;
	}

	public BehavioFocusChangeListener(@NonNull EventCollector eventCollector, @NonNull FieldTracker fieldTracker, View.OnFocusChangeListener onFocusChangeListener)
	{
		this.eventCollector = eventCollector;
		this.fieldTracker = fieldTracker;
		this.wrappedListener = onFocusChangeListener;
	}

	// Returns the wrapped listener
	public View.OnFocusChangeListener getWrappedListener()
	{
		return this.wrappedListener;
	}

	// forwards the focus change to the wrapped listener once, then records it
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// This runs before the re-entrancy check, so nested calls are logged too.
		LogBridge.i(ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderB.key() ^ 0x801b86ed), (char) (XorKeyProviderA.key() ^ 0xb69c289), (char) (XorKeyProviderC.key() ^ 0x2c91eb4b)), ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderB.key() ^ 0x801b86e4), (char) (XorKeyProviderB.key() ^ 0x801b86d1)) + v.toString() + ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderD.key() ^ 0x75958423), (char) (XorKeyProviderA.key() ^ 0xb69c229)) + hasFocus);

		// The map is chosen by direction, so a gain and a loss for one view do not block each
		// other.
		WeakHashMap<View, View> pending;
		if (hasFocus){
			pending = this.gainingFocus;
		}else{
			pending = this.losingFocus;
		}
		int t = predicateSeed;
		if ((predicateOffset + t) * predicateSeed % predicateModulus != predicateRemainder)
		{
			predicateSeed = BehavioFocusChangeListener.getResetValue();
			predicateRemainder = 88;
		}
		// The view is present only while an outer call for the same direction is still inside the
		// wrapped listener.
		if (pending.containsKey(v))
		{
			LogBridge.w(ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderA.key() ^ 0xb69c207), (char) (XorKeyProviderC.key() ^ 0x2c91eb2f), (char) (XorKeyProviderC.key() ^ 0x2c91eb4b)), ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderD.key() ^ 0x75958469), (char) (XorKeyProviderB.key() ^ 0x801b8690), (char) (XorKeyProviderB.key() ^ 0x801b86dc)));
		}else
		{
			// The view is marked before the wrapped listener is called so that any nested call
			// sees it, and it is removed right after so later independent changes are handled
			// again.
			pending.put(v, v);
			View.OnFocusChangeListener wrappedListener = this.wrappedListener;
			if (wrappedListener != null)
			{
				wrappedListener.onFocusChange(v, hasFocus);
			}
			pending.remove(v);
			
			// The tracker gets only the focus flag, with zero and an empty rectangle instead of
			// the view's real geometry.
			this.fieldTracker.updateFocus(hasFocus, 0, new Rect());
			
			// The event type follows hasFocus and is tagged with the tracker's field name, which
			// is read after updateFocus has run.
			this.eventCollector.addBKEvent(hasFocus ? ObfuscatedStringBuilder.decodeWithTwoKeys("", (char) (XorKeyProviderD.key() ^ 0x75958416), (char) (XorKeyProviderB.key() ^ 0x801b86d8)) : ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderB.key() ^ 0x801b866d), (char) (XorKeyProviderB.key() ^ 0x801b8669), (char) (XorKeyProviderB.key() ^ 0x801b86da)), this.fieldTracker.getFieldName());
		}
	}
}

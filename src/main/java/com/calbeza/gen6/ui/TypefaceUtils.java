/*
 * Derives weighted variants of a given typeface with Typeface.create, using weight 600 for
 * semi-bold and 900 for black, neither italic; that overload requires API 28.
 */
package com.calbeza.gen6.ui;

import android.graphics.Typeface;

public final class TypefaceUtils {
    public static Typeface semiBoldTypeface(Typeface typeface) {
        return Typeface.create(typeface, 600, false);
    }

    public static Typeface blackTypeface(Typeface typeface) {
        return Typeface.create(typeface, 900, false);
    }
}

/*
 * Hands out shared TypefaceCache entries, each pairing a Typeface with a text size and a style
 * number, from a static map keyed by a variant prefix plus the size. Each factory method builds
 * its key, creates and stores an entry only on the first request for that key, then returns the
 * stored entry, so repeated calls with the same size get the same object. The semiBold and heading
 * variants use a weighted typeface from TypefaceUtils on API 28 and above and fall back to
 * Typeface.DEFAULT_BOLD below that.
 */
package com.calbeza.gen6.ui;

import android.graphics.Typeface;
import android.os.Build;

import java.util.HashMap;

public class TypefaceCache {
    /**
     * Keys join a prefix with Float's string form, so bold(14f) uses "db-14.0" and 14f and 14.0f
     * share one entry; no shown method removes entries.
     */
    private static final HashMap<String, TypefaceCache> cache = new HashMap<>();
    /**
     * Computed on the first heading call and reused for every later heading size.
     */
    private static Typeface heavyTypeface;
    /**
     * Fields are public and mutable, so changing one on a returned entry changes it for every
     * caller that receives the entry for that key.
     */
    public Typeface typeface;
    public float size;
    /**
     * Values match Typeface style constants: 0 normal, 2 italic, 3 bold-italic; bold() stores 0
     * and gets its weight from DEFAULT_BOLD instead.
     */
    public int style;

    private TypefaceCache(Typeface typeface, float size, int style) {
        this.typeface = typeface;
        this.size = size;
        this.style = style;
    }

    public static TypefaceCache regular(float size) {
        String key = "d-" + size;
        if (!cache.containsKey(key)) {
            cache.put(key, new TypefaceCache(Typeface.DEFAULT, size, 0));
        }
        return cache.get(key);
    }

    public static TypefaceCache bold(float size) {
        String key = "db-" + size;
        if (!cache.containsKey(key)) {
            cache.put(key, new TypefaceCache(Typeface.DEFAULT_BOLD, size, 0));
        }
        return cache.get(key);
    }

    public static TypefaceCache italic(float size) {
        String key = "di-" + size;
        if (!cache.containsKey(key)) {
            cache.put(key, new TypefaceCache(Typeface.DEFAULT, size, 2));
        }
        return cache.get(key);
    }

    public static TypefaceCache boldItalic(float size) {
        String key = "dbi-" + size;
        if (!cache.containsKey(key)) {
            cache.put(key, new TypefaceCache(Typeface.DEFAULT_BOLD, size, 3));
        }
        return cache.get(key);
    }

    public static TypefaceCache semiBold(float size) {
        String key = "dsb-" + size;
        if (!cache.containsKey(key)) {

            // Typeface.create with a numeric weight needs API 28, so older devices store
            // DEFAULT_BOLD under the same key.
            if (Build.VERSION.SDK_INT >= 28) {
                Typeface tf = TypefaceUtils.semiBoldTypeface(Typeface.DEFAULT);
                cache.put(key, new TypefaceCache(tf, size, 0));
            }
            else {
                cache.put(key, new TypefaceCache(Typeface.DEFAULT_BOLD, size, 0));
            }
        }
        return cache.get(key);
    }

    public static TypefaceCache heading(float size) {

        if (heavyTypeface == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                heavyTypeface = TypefaceUtils.blackTypeface(Typeface.DEFAULT);
            }
            else {
                heavyTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        String key = "dh-" + size;
        if (!cache.containsKey(key)) {
            cache.put(key, new TypefaceCache(heavyTypeface, size, 0));
        }
        return cache.get(key);
    }
}

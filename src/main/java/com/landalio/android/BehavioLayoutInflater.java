/*
 * Wraps an inflater's existing Factory2 so that each created view is tagged from two styled
 * attributes. View creation first goes through the wrapped factory, then through createView on a
 * cloned inflater, with or without one of three package prefixes. from() clones the context's
 * inflater and installs the wrapper on the clone. inflate() tags the parent from its own
 * attributes and then inflates a layout into it through such an inflater. All methods share the
 * static counters flowStateA and flowStateB, and every block guarded by them is skipped while they
 * hold the values set in the static block.
 */
package com.landalio.android;

import app.accessibility.ResourceIds;
import accessibility.StringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.d_2;

public class BehavioLayoutInflater implements LayoutInflater.Factory2 {
    // State counters driving the generated control flow
    public static int flowStateA;
    /**
     * Set to 1337 (0x539) in the static block; the guards compare it either with 0x539 by XOR or
     * with 1336.
     */
    public static int flowStateB;
    /**
     * Three prefixes built in the static block, tried in array order by createViewWithFallback
     * when the name check there fails.
     */
    private static final String[] fallbackPackages;
    /**
     * The Factory2 the cloned inflater had before this wrapper was installed; it may be null, and
     * then creation goes straight to the inflater's createView.
     */
    private final LayoutInflater.Factory2 delegate;

    static {
        // Both counters get their starting values here, before any guard reads them: flowStateA =
        // 9297 and flowStateB = 1337.
        BehavioLayoutInflater.flowStateB = 1337;
        // The decoder seeds are assigned before the first decode call in this block.
        StringDecoder.primarySeed = 9591;
        StringDecoder.secondarySeed = 3951;
        BehavioLayoutInflater.flowStateA = 9297;
        String fallbackPackage1 = StringDecoder.decode("");
        // 9297 is not <= 9296, so this block is skipped with the value just assigned.
        if (BehavioLayoutInflater.flowStateA <= 9296) {
            while (true) {
                int stateA = BehavioLayoutInflater.flowStateA;
                int selector = stateA + 13;
                if (selector != 74) {
                    if (selector != 118) {
                        continue;
                    }
                    int stateB;
                    do {
                        int sum = BehavioLayoutInflater.flowStateA + stateA;
                        stateB = BehavioLayoutInflater.flowStateB;
                        if (stateB <= 1336) {
                            int previousB;
                            while (true) {
                                previousB = BehavioLayoutInflater.flowStateB;
                                int innerSelector = previousB + 78;
                                if (innerSelector == 38) {
                                    break;
                                }
                                if (innerSelector != 211) {
                                    if (innerSelector != 403) {
                                        continue;
                                    }
                                    BehavioLayoutInflater.flowStateB = previousB % 85 % 22;
                                }
                                BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB * 119 + previousB;
                            }
                            while (true) {
                                BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB * 6348 + previousB;
                            }
                        }
                        BehavioLayoutInflater.flowStateA = sum ^ 0x1e21;
                    } while (stateB > 1336);
                    while (true) {
                        int innerSelector = BehavioLayoutInflater.flowStateB + 65;
                        if (innerSelector != 95) {
                            if (innerSelector != 109) {
                                continue;
                            }
                        } else {
                            BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB % 63 * 26;
                        }
                        while (true) {
                            BehavioLayoutInflater.flowStateB *= 5904;
                            BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB % 63 * 26;
                        }
                    }
                }
                BehavioLayoutInflater.flowStateA = stateA * 115 + stateA;
                if ((BehavioLayoutInflater.flowStateB ^ 0x539) != 0) {
                    while (true) {
                        int stateB = BehavioLayoutInflater.flowStateB;
                        int innerSelector = stateB + 26;
                        if (innerSelector != 99) {
                            if (innerSelector != 111) {
                                if (innerSelector == 253) {
                                    while (true) {
                                        BehavioLayoutInflater.flowStateB = (BehavioLayoutInflater.flowStateB + stateB) % 100;
                                    }
                                }
                                if (innerSelector != 423) {
                                    continue;
                                }
                            } else {
                                BehavioLayoutInflater.flowStateB = (stateB % 71 ^ 0x144f) * 125;
                            }
                            BehavioLayoutInflater.flowStateB = d_2.w(BehavioLayoutInflater.flowStateB, 94, 57, stateB);
                            break;
                        }
                        while (true) {
                            BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB + stateB >> 50 ^ 0x481;
                        }
                    }
                }
            }
        }
        String fallbackPackage2 = StringDecoder.decode("");
        // 1337 ^ 0x539 is 0, so this block is skipped while flowStateB keeps its starting value.
        if ((BehavioLayoutInflater.flowStateB ^ 0x539) != 0) {
            while (true) {
                int stateB = BehavioLayoutInflater.flowStateB;
                int selector = stateB + 39;
                if (selector != 83) {
                    if (selector != 115) {
                        if (selector != 131) {
                            continue;
                        }
                    } else {
                        BehavioLayoutInflater.flowStateB = (stateB + stateB) % 105;
                    }
                    while (true) {
                        BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB >> 26 >> 29;
                    }
                }
                while (true) {
                    BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB + stateB >> 113;
                }
            }
        }
        // The array order here is the order in which createViewWithFallback tries the prefixes.
        fallbackPackages = new String[]{fallbackPackage1, fallbackPackage2, StringDecoder.decode("")};
    }

    /**
     * Reads the two entries of the ResourceIds attribute array from attrs and stores them on the
     * view as keyed tags: index 0 as a String under the id tag, and index 1 as a Boolean under the
     * inherit tag. If an attribute is absent, its tag is left as it was. A null string is never
     * stored, so an existing id tag is not cleared.
     */
    @SuppressLint("ResourceType")
    public static void processAttributes(View view, Context context, AttributeSet attrs) {
        // Called first so that ResourceIds is set up for this context before its attribute array
        // and tag ids are read below.
        ResourceIds.initialize(context);
        // try-with-resources closes the TypedArray even if reading or setTag throws.
        try (TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.getBhsAttrs())) {
            if (ta.hasValue(0)) {
                String bhsId = ta.getString(0);
                if (bhsId != null) {
                    view.setTag(ResourceIds.getBhsIdTag(), bhsId);
                }
            }
            if (ta.hasValue(1)) {
                // hasValue has already confirmed the attribute, so the stored value is the one in
                // attrs; false is only the fallback argument.
                boolean inherit = ta.getBoolean(1, false);
                view.setTag(ResourceIds.getInheritBhsIdFromParentTag(), inherit);
            }
        }
        // 0x2451 is 9297, the starting value of flowStateA, so XOR gives 0 and this block is
        // skipped while that value holds.
        if ((BehavioLayoutInflater.flowStateA ^ 0x2451) != 0) {
            while (true) {
                int stateA = BehavioLayoutInflater.flowStateA;
                int selector = stateA + 39;
                int nextA;
                if (selector != 64) {
                    if (selector != 147) {
                        if (selector != 160) {
                            continue;
                        }
                        nextA = stateA >> 121 >> 53;
                    } else {
                        BehavioLayoutInflater.flowStateA = (stateA >> 83) * 122 >> 116;
                        if (BehavioLayoutInflater.flowStateB <= 1336) {
                            int stateB;
                            while (true) {
                                stateB = BehavioLayoutInflater.flowStateB;
                                int innerSelector = stateB + 78;
                                if (innerSelector == 39) {
                                    break;
                                }
                                int nextB;
                                if (innerSelector != 146) {
                                    if (innerSelector != 169) {
                                        continue;
                                    }
                                    nextB = stateB * 45 % 103;
                                } else {
                                    nextB = stateB % 73 + stateB ^ 0x1515;
                                }
                                BehavioLayoutInflater.flowStateB = nextB;
                            }
                            BehavioLayoutInflater.flowStateB = stateB % 104 + stateB;
                        }
                        nextA = BehavioLayoutInflater.flowStateA >> 22 ^ 0x1307;
                    }
                } else {
                    nextA = BehavioLayoutInflater.flowStateA >> 22 ^ 0x1307;
                }
                BehavioLayoutInflater.flowStateA = nextA;
            }
        }
    }

    /**
     * Creates the view through createViewWithFallback and tags only a non-null result. A null
     * return lets LayoutInflater fall back to its own view creation, and that view is not tagged
     * by this method.
     */
    @Override
    public View onCreateView(View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // 1337 ^ 0x539 is 0, so with the starting counter values this block is skipped and
        // creation begins at once.
        if ((BehavioLayoutInflater.flowStateB ^ 0x539) != 0) {
            while (true) {
                int stateB = BehavioLayoutInflater.flowStateB;
                int selector = stateB + 13;
                if (selector != 25) {
                    if (selector == 173) {
                        BehavioLayoutInflater.flowStateB = stateB * 104 % 81 ^ 0xa3a;
                        continue;
                    }
                    if (selector != 366) {
                        continue;
                    }
                    BehavioLayoutInflater.flowStateB = stateB + stateB + stateB;
                }
                while (true) {
                    BehavioLayoutInflater.flowStateB = (BehavioLayoutInflater.flowStateB % 13 >> 82) * 59;
                }
            }
        }
        // The delegate's result wins if it is non-null; the fallbacks are used only when it is
        // null or absent.
        View view = createViewWithFallback(parent, name, context, attrs);
        if ((BehavioLayoutInflater.flowStateB ^ 0x539) != 0) {
            while (true) {
                int stateB = BehavioLayoutInflater.flowStateB;
                int selector = stateB + 52;
                if (selector != 82) {
                    if (selector != 138) {
                        if (selector != 276) {
                            continue;
                        }
                        BehavioLayoutInflater.flowStateB = stateB * 513 >> 108;
                        break;
                    }
                } else {
                    BehavioLayoutInflater.flowStateB = ((BehavioLayoutInflater.flowStateB >> 15) + stateB) % 74;
                }
                while (true) {
                    BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB + stateB >> 8 >> 126;
                    BehavioLayoutInflater.flowStateB = ((BehavioLayoutInflater.flowStateB >> 15) + stateB) % 74;
                }
            }
        }
        if (view != null) {
            // 1337 is not <= 1336, so this block is skipped and the view goes straight to tagging.
            if (BehavioLayoutInflater.flowStateB <= 1336) {
                while (true) {
                    int stateB = BehavioLayoutInflater.flowStateB;
                    int selector = stateB + 39;
                    if (selector != 64) {
                        if (selector == 105) {
                            while (true) {
                                BehavioLayoutInflater.flowStateB = (BehavioLayoutInflater.flowStateB ^ 0x106c) + stateB;
                            }
                        }
                        int nextB;
                        if (selector != 272) {
                            if (selector != 456) {
                                continue;
                            }
                            nextB = (stateB + stateB) % 78;
                        } else {
                            nextB = stateB * 5 ^ 0xa2f;
                        }
                        BehavioLayoutInflater.flowStateB = nextB;
                    }
                    BehavioLayoutInflater.flowStateB = (BehavioLayoutInflater.flowStateB * 25 >> 32) * 106;
                }
            }
            // The attrs are the same ones the view was built from, so the tags match that XML
            // element.
            processAttributes(view, context, attrs);
        }
        return view;
    }

    /**
     * The parentless Factory2 entry forwards with a null parent, so both entry points share one
     * path and one tagging step.
     */
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return this.onCreateView(null, name, context, attrs);
    }

    /**
     * Private, so from() is the only place that creates instances.
     */
    private BehavioLayoutInflater(LayoutInflater.Factory2 delegate) {
        this.delegate = delegate;
    }

    /**
     * The context's inflater is cloned before the factory is installed, so the instance that
     * LayoutInflater.from returns keeps its factory. The clone's existing Factory2, possibly null,
     * becomes the delegate.
     */
    public static LayoutInflater from(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        LayoutInflater.Factory2 oldFactory = inflater.getFactory2();
        inflater.setFactory2(new BehavioLayoutInflater(oldFactory));
        return inflater;
    }

    /**
     * Tags parent from its own attrs before inflating, so the parent is tagged even if inflation
     * later fails. resId is then inflated into parent through a wrapped inflater, which tags each
     * child view created through this factory. attachToRoot is passed through unchanged.
     */
    public static void inflate(ViewGroup parent, Context context, AttributeSet attrs, int resId, boolean attachToRoot) {
        processAttributes(parent, context, attrs);
        // With flowStateB at 1337 this check fails and the block is skipped.
        if (BehavioLayoutInflater.flowStateB <= 1336) {
            while (true) {
                int stateB = BehavioLayoutInflater.flowStateB;
                int selector = stateB + 13;
                if (selector != 95) {
                    if (selector != 140) {
                        continue;
                    }
                    while (true) {
                        BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB % 2 >> 70;
                    }
                }
                while (true) {
                    BehavioLayoutInflater.flowStateB = (BehavioLayoutInflater.flowStateB >> 49) + stateB;
                }
            }
        }
        // A new clone with a new wrapper is built on every call; none is cached.
        LayoutInflater inflater = from(context);
        // With flowStateA at 9297 this XOR is 0, so the whole block is skipped.
        if ((BehavioLayoutInflater.flowStateA ^ 0x2451) != 0) {
            if ((BehavioLayoutInflater.flowStateB ^ 0x539) == 0) {
                while (true) {
                    int stateA = BehavioLayoutInflater.flowStateA;
                    int selector = stateA + 13;
                    if (selector != 14) {
                        if (selector != 68) {
                            continue;
                        }
                        int reducedA = stateA % 54;
                        if ((BehavioLayoutInflater.flowStateB ^ 0x539) != 0) {
                            while (true) {
                                int stateB = BehavioLayoutInflater.flowStateB;
                                int innerSelector = stateB + 65;
                                int nextB;
                                if (innerSelector != 3) {
                                    if (innerSelector != 60) {
                                        if (innerSelector != 139) {
                                            if (innerSelector != 279) {
                                                continue;
                                            }
                                            BehavioLayoutInflater.flowStateB = (stateB ^ 0x68e) >> 6;
                                            continue;
                                        }
                                        BehavioLayoutInflater.flowStateB = (stateB ^ 0xd7d) >> 122;
                                    }
                                    nextB = (BehavioLayoutInflater.flowStateB + stateB >> 39) * 100;
                                } else {
                                    nextB = stateB * 121 ^ 0xbb0;
                                }
                                BehavioLayoutInflater.flowStateB = nextB;
                                break;
                            }
                        }
                        BehavioLayoutInflater.flowStateA = (reducedA ^ 0xa6c) % 16;
                        if ((BehavioLayoutInflater.flowStateB ^ 0x539) != 0) {
                            break;
                        }
                    } else {
                        BehavioLayoutInflater.flowStateA = stateA * 54 ^ 0x4ba;
                    }
                }
            }
            while (true) {
                int stateB = BehavioLayoutInflater.flowStateB;
                int selector = stateB + 26;
                if (selector != 27) {
                    int nextB;
                    if (selector != 90) {
                        if (selector != 94) {
                            if (selector != 135) {
                                continue;
                            }
                        } else {
                            nextB = (stateB + stateB) * 53;
                            BehavioLayoutInflater.flowStateB = nextB;
                        }
                    } else {
                        nextB = (stateB + stateB ^ 0x5b5) * 82;
                        BehavioLayoutInflater.flowStateB = nextB;
                    }
                    while (true) {
                        BehavioLayoutInflater.flowStateB ^= 0x103;
                    }
                }
                while (true) {
                    BehavioLayoutInflater.flowStateB = BehavioLayoutInflater.flowStateB * 115 % 32;
                }
            }
        }
        inflater.inflate(resId, parent, attachToRoot);
    }

    /**
     * Returns the delegate's view when it is non-null. Otherwise a separate clone's createView is
     * used: if the name check passes, one unprefixed attempt is made and its result is returned,
     * or null on ClassNotFoundException. If the check fails, each fallback prefix is tried in
     * order and the first non-null view is returned. If no attempt yields a view, the result is
     * null.
     */
    private View createViewWithFallback(View parent, String name, Context context, AttributeSet attrs) {
        LayoutInflater.Factory2 factory = delegate;
        View view;
        if (factory != null) {
            view = factory.onCreateView(parent, name, context, attrs);
            // Skipped while flowStateB is 1337, since 1337 ^ 0x539 is 0.
            if ((BehavioLayoutInflater.flowStateB ^ 0x539) != 0) {
                int stateB;
                do {
                    stateB = BehavioLayoutInflater.flowStateB;
                } while (stateB + 26 != 3);
                BehavioLayoutInflater.flowStateB = stateB >> 3 ^ 0x145f;
            }
        } else {
            // With no delegate, the fallback path below always runs.
            view = null;
        }
        if (view == null) {
            // createView is called on this separate clone, not on the inflater that invoked the
            // factory.
            LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
            if (name.contains("")) {
                try {
                    // An InflateException from createView is unchecked and is not caught, so it
                    // propagates to the inflater.
                    return inflater.createView(name, null, attrs);
                } catch (ClassNotFoundException e) {
                    // 9297 is not <= 9296, so this block is skipped while flowStateA keeps its
                    // starting value.
                    if (BehavioLayoutInflater.flowStateA <= 9296) {
                        while (BehavioLayoutInflater.flowStateA + 39 != 74) {}
                        while (true) {
                            BehavioLayoutInflater.flowStateA >>= 3;
                        }
                    }
                    // view is still null here, so a missing class ends the search with null rather
                    // than an exception.
                    return view;
                }
            }
            // Try each fallback package prefix in turn
            String[] packages = fallbackPackages;
            int length = packages.length;
            int index = 0;
            while (index < length) {
                String prefix = packages[index];
                attempt: {
                    try {
                        // A null result falls through and the next prefix is tried.
                        view = inflater.createView(name, prefix, attrs);
                        if (view != null) {
                            return view;
                        }
                    } catch (ClassNotFoundException e) {
                        // Leaves only the labeled block, so the loop still reaches index++ and
                        // tries the next prefix.
                        break attempt;
                    }
                    // Skipped while flowStateA is 9297, so a null result moves directly to the
                    // next prefix.
                    if (BehavioLayoutInflater.flowStateA <= 9296) {
                        while (true) {
                            int stateA = BehavioLayoutInflater.flowStateA;
                            int selector = stateA + 78;
                            if (selector != 7) {
                                if (selector != 160) {
                                    continue;
                                }
                            } else {
                                BehavioLayoutInflater.flowStateA = (stateA ^ 0x3ce) + stateA;
                                if ((BehavioLayoutInflater.flowStateB ^ 0x539) != 0) {
                                    break;
                                }
                            }
                            do {
                                BehavioLayoutInflater.flowStateA = BehavioLayoutInflater.flowStateA >> 93 ^ 0x486;
                            } while (BehavioLayoutInflater.flowStateB > 1336);
                            break;
                        }
                        while (true) {
                            int stateB = BehavioLayoutInflater.flowStateB;
                            int selector = stateB + 143;
                            if (selector != 31) {
                                if (selector != 102) {
                                    continue;
                                }
                            } else {
                                BehavioLayoutInflater.flowStateB = stateB % 120 >> 40 ^ 0x13ef;
                            }
                            while (true) {
                                BehavioLayoutInflater.flowStateB ^= 0x1ce0;
                            }
                        }
                    }
                }
                index++;
                // Skipped while flowStateB is 1337, so the loop goes straight to the next prefix.
                if ((BehavioLayoutInflater.flowStateB ^ 0x539) != 0) {
                    while (true) {
                        int stateB = BehavioLayoutInflater.flowStateB;
                        int selector = stateB + 117;
                        if (selector != 26) {
                            if (selector != 135) {
                                if (selector != 315) {
                                    continue;
                                }
                                BehavioLayoutInflater.flowStateB = (stateB + stateB) * 96;
                                continue;
                            }
                            while (true) {
                                BehavioLayoutInflater.flowStateB = (BehavioLayoutInflater.flowStateB ^ 0x8ee) % 28;
                            }
                        }
                        while (true) {
                            BehavioLayoutInflater.flowStateB = (BehavioLayoutInflater.flowStateB + stateB) * 106;
                        }
                    }
                }
            }
        }
        // Reached only after every prefix gave null or threw ClassNotFoundException, or when the
        // delegate's view was non-null.
        return view;
    }
}

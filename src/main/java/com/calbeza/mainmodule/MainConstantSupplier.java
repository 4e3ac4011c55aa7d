/*
 * Maps an int kind to a fixed result from one large switch: Kotlin Unit for the no-op kinds,
 * literal floats, text formats from LastLoginFormats, or dimensions read from MainModule.
 */
package com.calbeza.mainmodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Stateless no-argument callback returning a constant, a format or a static default chosen by kind. */
public final class MainConstantSupplier implements Function0 {
    public final int kind;
    public MainConstantSupplier(int kind) { this.kind = kind; }
    /**
     * Nothing is cached: each getter is called again on every invoke and returns whatever it
     * yields at that moment, and the float literals are autoboxed into Float objects.
     */
    @Override public Object invoke() {
        switch (kind) {
            // Kinds 0 to 3, 21, 25 and every kind not listed all return Unit, so a caller cannot
            // tell these kinds apart by their result.
            case 0: return Unit.INSTANCE;
            case 1: return Unit.INSTANCE;
            case 2: return Unit.INSTANCE;
            case 3: return Unit.INSTANCE;
            case 4: return CasinoWebsiteView.emptyAction();
            case 5: return 0.0F;
            case 6: return LastLoginFormats.leftSmall();
            case 7: return LastLoginFormats.body15();
            case 8: return LastLoginFormats.body15Alt();
            case 9: return LastLoginFormats.boldTitle();
            case 10: return LastLoginFormats.wrappedSmall();
            case 11: return LastLoginFormats.leftLarge();
            case 12: return LastLoginFormats.boldBody();
            case 13: return LastLoginFormats.boldSmall();
            case 14: return 1.0F;
            case 15: return MainModule.getMainRadius();
            case 16: return MainModule.getMainWidth();
            case 17: return MainModule.getMainPadding();
            case 18: return MainModule.getMainMargin();
            case 19: return MainModule.getMainAlpha();
            case 20: return MainModule.getMainScale();
            case 21: return Unit.INSTANCE;
            case 22: return MainModule.getMainHeight();
            case 23: return MainModule.getMainOffset();
            case 24: return 0.95F;
            case 25: return Unit.INSTANCE;
            default: return Unit.INSTANCE;
        }
    }
}

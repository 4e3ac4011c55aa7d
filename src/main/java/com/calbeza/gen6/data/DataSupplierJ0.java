/*
 * Defers to one static Code method per kind and returns its result whenever the supplier is
 * invoked. Kinds 0 through 28 are listed explicitly and any other int shares the default, so the
 * class never rejects a kind. With kind as its sole, final state, an instance makes the same Code
 * call on every invoke and caches nothing.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierJ0 implements Function0 {
    /**
     * Set once by the constructor and never reassigned.
     */
    public final int kind;
    /**
     * The value is stored as passed, with no bounds check.
     */
    public DataSupplierJ0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Example: kind 5 returns Code.getPi(), and kind 25 returns Code.getFi().
        switch (this.kind) {
            case 0:
                return Code.valueDAlt();
            case 1:
                return Code.resolveCodeO4();
            case 2:
                return Code.resolveCodeL();
            case 3:
                return Code.selectJ7();
            case 4:
                return Code.selectJ8();
            case 5:
                return Code.getPi();
            case 6:
                return Code.valueB2();
            case 7:
                return Code.valueE5Alt();
            case 8:
                return Code.resolveCodeN6();
            case 9:
                return Code.valueSAlt();
            case 10:
                return Code.selectP();
            case 11:
                return Code.resolveCodeJ4();
            case 12:
                return Code.valueX9Alt();
            case 13:
                return Code.selectO0();
            case 14:
                return Code.valueDa();
            case 15:
                return Code.valueX0();
            case 16:
                return Code.valueX7Alt();
            case 17:
                return Code.resolveCodeH9();
            case 18:
                return Code.valueR9();
            case 19:
                return Code.valueC1();
            case 20:
                return Code.selectP1();
            case 21:
                return Code.valueR4Alt();
            case 22:
                return Code.valueR2();
            case 23:
                return Code.valueW8Alt();
            case 24:
                return Code.valueBa();
            case 25:
                return Code.getFi();
            case 26:
                return Code.selectL0();
            case 27:
                return Code.selectP9();
            case 28:
                return Code.selectN3();
            // Reached by any kind above 28 or below 0, and calls resolveCodeH5.
            default:
                return Code.resolveCodeH5();
        }
    }
}

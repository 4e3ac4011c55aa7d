/*
 * Routes each invoke to a single static Code method selected by the captured kind, and returns its
 * result as an Object. Kinds 0 through 28 have explicit cases and the default covers all other
 * ints, so any value leads to some call rather than an error from this class. No result is stored
 * between invokes.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierE0 implements Function0 {
    /**
     * The only field, and final, so the branch is decided once at construction.
     */
    public final int kind;
    /**
     * Takes kind as given, with no bounds check.
     */
    public DataSupplierE0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Worked case: kind 28 returns Code.getNg(), and kind 0 returns Code.valueM7Ignored().
        switch (this.kind) {
            case 0:
                return Code.valueM7Ignored();
            case 1:
                return Code.selectN();
            case 2:
                return Code.valueS2();
            case 3:
                return Code.valueS();
            case 4:
                return Code.valueC5Alt();
            case 5:
                return Code.valueS0();
            case 6:
                return Code.valueY0();
            case 7:
                return Code.valueFAlt();
            case 8:
                return Code.resolveCodeJ0();
            case 9:
                return Code.selectK();
            case 10:
                return Code.valueW5();
            case 11:
                return Code.valueE7Alt();
            case 12:
                return Code.selectL4();
            case 13:
                return Code.selectQ8();
            case 14:
                return Code.valueT4();
            case 15:
                return Code.valueP0();
            case 16:
                return Code.selectN6();
            case 17:
                return Code.valueA8Alt();
            case 18:
                return Code.valueF5Alt();
            case 19:
                return Code.valueR5Alt();
            case 20:
                return Code.valueV3Alt();
            case 21:
                return Code.valueC3Alt();
            case 22:
                return Code.valueH9Alt();
            case 23:
                return Code.resolveCodeH8();
            case 24:
                return Code.valueF5();
            case 25:
                return Code.valueW5Alt();
            case 26:
                return Code.valueC8Alt();
            case 27:
                return Code.resolveCodeI4();
            case 28:
                return Code.getNg();
            // Any kind not in 0 to 28, such as 29 or Integer.MIN_VALUE, calls valueH2Alt.
            default:
                return Code.valueH2Alt();
        }
    }
}

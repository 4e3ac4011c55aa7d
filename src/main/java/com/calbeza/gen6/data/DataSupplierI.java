/*
 * Holds the choice of one static Code method as a no-argument Function0. Kind is fixed by the
 * constructor, and invoke switches on it, calls the matching method and returns its result as
 * Object. No result is cached, so each call reaches Code again.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierI implements Function0 {
    /**
     * Final selector; values 0 to 28 hit explicit cases, and every other value hits the default.
     */
    public final int kind;

    public DataSupplierI(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Which method runs depends only on the case label matching kind, so adding or moving
        // cases alters existing behaviour.
        switch (this.kind) {
            case 0:
                return Code.pickR0();
            case 1:
                return Code.pickD9();
            case 2:
                return Code.valueX1();
            case 3:
                return Code.pickY7();
            case 4:
                return Code.selectM5();
            case 5:
                return Code.pickG();
            case 6:
                return Code.selectK1();
            case 7:
                return Code.selectZ7();
            case 8:
                return Code.selectY4();
            case 9:
                return Code.selectO9();
            case 10:
                return Code.selectT0();
            case 11:
                return Code.pickR4();
            case 12:
                return Code.selectB2();
            case 13:
                return Code.pickC3();
            case 14:
                return Code.pickG5();
            case 15:
                return Code.resolveCodeH4();
            case 16:
                return Code.selectT3();
            case 17:
                return Code.resolveCodeL3();
            case 18:
                return Code.selectD2();
            case 19:
                return Code.pickF9();
            case 20:
                return Code.resolveCodeJ1();
            case 21:
                return Code.selectP3();
            case 22:
                return Code.pickQ6();
            case 23:
                return Code.selectW0();
            case 24:
                return Code.pickI2();
            case 25:
                return Code.valueY4();
            case 26:
                return Code.pickA5();
            case 27:
                return Code.selectN0();
            case 28:
                return Code.selectK5();
            // Serves 29 and any out-of-range kind, for example -1 or 90, by returning
            // Code.pickN9() instead of failing.
            default:
                return Code.pickN9();
        }
    }
}

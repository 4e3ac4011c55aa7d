/*
 * Lets code hold one static Code call as a no-argument Function0 and run it later. Kind is fixed
 * in the constructor, and invoke switches on it, calls the matching method and returns its result
 * as Object. Results are not kept, so every invoke calls Code again.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierG implements Function0 {
    /**
     * Final index set once; 0 to 28 go to explicit cases, and all other values go to the default.
     */
    public final int kind;

    public DataSupplierG(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // The number-to-method link lives only in these case labels, so renumbering cases changes
        // existing suppliers' results.
        switch (this.kind) {
            case 0:
                return Code.selectH3();
            case 1:
                return Code.pickP8();
            case 2:
                return Code.valueY1();
            case 3:
                return Code.selectM8();
            case 4:
                return Code.pickO7();
            case 5:
                return Code.selectA0();
            case 6:
                return Code.selectI2();
            case 7:
                return Code.selectO1();
            case 8:
                return Code.pickG3();
            case 9:
                return Code.selectC();
            case 10:
                return Code.pickE8();
            case 11:
                return Code.selectM();
            case 12:
                return Code.pickB9();
            case 13:
                return Code.pickW();
            case 14:
                return Code.selectT2();
            case 15:
                return Code.selectV2();
            case 16:
                return Code.pickQ8();
            case 17:
                return Code.pickF0();
            case 18:
                return Code.valueX4();
            case 19:
                return Code.valueY3();
            case 20:
                return Code.selectM4();
            case 21:
                return Code.resolveCodeL2();
            case 22:
                return Code.resolveCodeN8();
            case 23:
                return Code.pickV3();
            case 24:
                return Code.selectT4();
            case 25:
                return Code.resolveCodeNa();
            case 26:
                return Code.selectX3();
            case 27:
                return Code.selectO5();
            case 28:
                return Code.pickEa();
            // Handles 29 and any value outside 0 to 28, for instance kind -5 or 31, by returning
            // Code.pickY8().
            default:
                return Code.pickY8();
        }
    }
}

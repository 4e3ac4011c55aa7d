/*
 * Defers a call to one static Code method behind a no-argument Function0. Kind is set in the
 * constructor, and invoke switches on it, calls the matching method and returns that result as
 * Object. Nothing is cached, so each invoke repeats the Code call.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierE implements Function0 {
    /**
     * Final selector fixed at construction; 0 to 28 reach explicit cases and other values reach
     * the default.
     */
    public final int kind;

    public DataSupplierE(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Numbers are tied to methods only by position in this switch, so changing a case changes
        // what existing callers receive.
        switch (this.kind) {
            case 0:
                return Code.resolveCodeN();
            case 1:
                return Code.selectB5();
            case 2:
                return Code.selectZ8();
            case 3:
                return Code.resolveCodeJ9();
            case 4:
                return Code.selectM0();
            case 5:
                return Code.pickF4();
            case 6:
                return Code.selectK4();
            case 7:
                return Code.pickU4();
            case 8:
                return Code.selectN1();
            case 9:
                return Code.pickV5();
            case 10:
                return Code.pickA7();
            case 11:
                return Code.resolveCodeH0();
            case 12:
                return Code.selectQ6();
            case 13:
                return Code.selectF7();
            case 14:
                return Code.selectI4();
            case 15:
                return Code.pickE2();
            case 16:
                return Code.selectF6();
            case 17:
                return Code.pickF8();
            case 18:
                return Code.valueZ3();
            case 19:
                return Code.selectO();
            case 20:
                return Code.pickK0();
            case 21:
                return Code.selectA2();
            case 22:
                return Code.selectV9();
            case 23:
                return Code.selectZ5();
            case 24:
                return Code.pickT9();
            case 25:
                return Code.selectL6();
            case 26:
                return Code.selectV5();
            case 27:
                return Code.pickU6();
            case 28:
                return Code.pickP4();
            // Takes 29 and all out-of-range values, so kind -1 or 64 still returns Code.selectN9()
            // without failing.
            default:
                return Code.selectN9();
        }
    }
}

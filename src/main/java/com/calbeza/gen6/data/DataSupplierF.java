/*
 * Exposes one static Code method, chosen by an index, as a no-argument Function0. The constructor
 * stores kind, and invoke switches on it, calls the matching method and returns the result as
 * Object. No value is held between calls, so Code is called on every invoke.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierF implements Function0 {
    /**
     * Final, so the selected method stays the same for an instance; values 0 to 28 name explicit
     * cases.
     */
    public final int kind;

    public DataSupplierF(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Each number stands for one method purely by its case label, so callers and this switch
        // must agree on the numbering.
        switch (this.kind) {
            case 0:
                return Code.selectQ0();
            case 1:
                return Code.pickG4();
            case 2:
                return Code.resolveCodeLa();
            case 3:
                return Code.pickC8();
            case 4:
                return Code.selectA();
            case 5:
                return Code.selectK7();
            case 6:
                return Code.selectG5();
            case 7:
                return Code.pickW0();
            case 8:
                return Code.pickZ6();
            case 9:
                return Code.selectW7();
            case 10:
                return Code.selectL3();
            case 11:
                return Code.selectE4();
            case 12:
                return Code.resolveCodeK5();
            case 13:
                return Code.getDefaultCode();
            case 14:
                return Code.pickF7();
            case 15:
                return Code.pickE0();
            case 16:
                return Code.selectV();
            case 17:
                return Code.resolveCodeM9();
            case 18:
                return Code.pickA4();
            case 19:
                return Code.resolveCodeJ7();
            case 20:
                return Code.pickP7();
            case 21:
                return Code.pickS3();
            case 22:
                return Code.selectQ2();
            case 23:
                return Code.resolveCodeM();
            case 24:
                return Code.pickQ7();
            case 25:
                return Code.selectI();
            case 26:
                return Code.pickD6();
            case 27:
                return Code.pickQ9();
            case 28:
                return Code.pickR6();
            // Reached by 29 and any other unlisted kind, so -1 or 77 both return Code.selectN8()
            // rather than an error.
            default:
                return Code.selectN8();
        }
    }
}

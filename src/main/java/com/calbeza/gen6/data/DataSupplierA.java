/*
 * Puts a choice among static Code methods behind a no-argument Function0. The constructor fixes
 * kind, and each invoke switches on it, calls the matching Code method and returns its result as
 * Object. Nothing is stored between calls, so every invoke runs that Code method again.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierA implements Function0 {
    /**
     * Final, so an instance always calls the same Code method; values 0 to 28 pick explicit cases.
     */
    public final int kind;

    public DataSupplierA(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Callers must pass the index of the Code method they want; this index is the only link
        // between the caller and the method.
        switch (this.kind) {
            case 0:
                return Code.selectZ6();
            case 1:
                return Code.resolveCodeO8();
            case 2:
                return Code.resolveCodeI3();
            case 3:
                return Code.selectF2();
            case 4:
                return Code.selectO7();
            case 5:
                return Code.valueY2();
            case 6:
                return Code.selectI1();
            case 7:
                return Code.resolveCodeH1();
            case 8:
                return Code.resolveCodeH6();
            case 9:
                return Code.pickW7();
            case 10:
                return Code.selectS3();
            case 11:
                return Code.selectL2();
            case 12:
                return Code.selectN2();
            case 13:
                return Code.pickW2();
            case 14:
                return Code.pickD3();
            case 15:
                return Code.selectG4();
            case 16:
                return Code.selectA9();
            case 17:
                return Code.pickP2();
            case 18:
                return Code.pickT0();
            case 19:
                return Code.valueX2();
            case 20:
                return Code.selectT();
            case 21:
                return Code.selectK8();
            case 22:
                return Code.pickT8();
            case 23:
                return Code.selectR9();
            case 24:
                return Code.selectK9();
            case 25:
                return Code.selectE();
            case 26:
                return Code.valueZ8();
            case 27:
                return Code.selectV8();
            case 28:
                return Code.resolveCodeI0();
            // Covers 29 and every value outside 0 to 28, so kind -1 or 500 also returns
            // Code.selectB() rather than failing.
            default:
                return Code.selectB();
        }
    }
}

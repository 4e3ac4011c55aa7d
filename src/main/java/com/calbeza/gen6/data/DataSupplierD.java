/*
 * Wraps a choice of one static Code method as a no-argument Function0. The constructor fixes kind,
 * and invoke switches on it, calls that method and returns its result unchanged as Object. Nothing
 * is remembered between calls, so each invoke runs the method again.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierD implements Function0 {
    /**
     * Final, so the chosen Code method never changes for an instance; 0 to 28 map to explicit
     * cases.
     */
    public final int kind;

    public DataSupplierD(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Creators of this supplier must use the index that names the wanted method; the number
        // alone decides the call.
        switch (this.kind) {
            case 0:
                return Code.pickL0();
            case 1:
                return Code.selectD0();
            case 2:
                return Code.selectN7();
            case 3:
                return Code.selectE1();
            case 4:
                return Code.pickR7();
            case 5:
                return Code.pickT2();
            case 6:
                return Code.pickV();
            case 7:
                return Code.selectS5();
            case 8:
                return Code.pickU3();
            case 9:
                return Code.selectH();
            case 10:
                return Code.selectA6();
            case 11:
                return Code.selectG7();
            case 12:
                return Code.pickU5();
            case 13:
                return Code.selectU0();
            case 14:
                return Code.selectZ4();
            case 15:
                return Code.selectV1();
            case 16:
                return Code.pickY5();
            case 17:
                return Code.pickS7();
            case 18:
                return Code.selectQ1();
            case 19:
                return Code.selectT5();
            case 20:
                return Code.pickB1();
            case 21:
                return Code.selectR8();
            case 22:
                return Code.pickQ();
            case 23:
                return Code.resolveCodeI1();
            case 24:
                return Code.resolveCodeL7();
            case 25:
                return Code.selectH0();
            case 26:
                return Code.pickP1();
            case 27:
                return Code.selectM6();
            case 28:
                return Code.pickZ4();
            // Any value not in 0 to 28, such as 29, -2 or 1000, returns Code.valueX() instead of
            // raising an error.
            default:
                return Code.valueX();
        }
    }
}

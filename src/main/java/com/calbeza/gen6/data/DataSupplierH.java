/*
 * Packs a choice of one static Code method into a no-argument Function0. The constructor records
 * kind, and invoke switches on it, calls that method and returns its result as Object. Since
 * nothing is stored, repeated invoke calls run the method each time.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierH implements Function0 {
    /**
     * Final, so one instance always targets the same Code method; 0 to 28 pick explicit cases.
     */
    public final int kind;

    public DataSupplierH(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Only the case labels tie numbers to methods, so creators must pass exactly the index for
        // the method they need.
        switch (this.kind) {
            case 0:
                return Code.pickA9();
            case 1:
                return Code.resolveCodeJ();
            case 2:
                return Code.pickU1();
            case 3:
                return Code.pickB0();
            case 4:
                return Code.selectS4();
            case 5:
                return Code.selectE6();
            case 6:
                return Code.pickF2();
            case 7:
                return Code.selectE3();
            case 8:
                return Code.selectX5();
            case 9:
                return Code.selectH5();
            case 10:
                return Code.selectW6();
            case 11:
                return Code.selectE9();
            case 12:
                return Code.pickP5();
            case 13:
                return Code.pickV9();
            case 14:
                return Code.pickP9();
            case 15:
                return Code.selectX1();
            case 16:
                return Code.selectU();
            case 17:
                return Code.valueZ2();
            case 18:
                return Code.pickG0();
            case 19:
                return Code.selectB0();
            case 20:
                return Code.pickS6();
            case 21:
                return Code.selectD5();
            case 22:
                return Code.resolveCodeH2();
            case 23:
                return Code.selectH8();
            case 24:
                return Code.pickF1();
            case 25:
                return Code.pickA0();
            case 26:
                return Code.resolveCodeK3();
            case 27:
                return Code.selectS2();
            case 28:
                return Code.valueX7();
            // Takes 29 and all other unlisted values, so kind -1 or 250 returns Code.pickN0() with
            // no error.
            default:
                return Code.pickN0();
        }
    }
}

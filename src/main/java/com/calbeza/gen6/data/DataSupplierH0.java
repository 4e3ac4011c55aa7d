/*
 * Stands for a parameterless function that, when invoked, calls the static Code method tied to its
 * kind and returns the result. There are explicit cases for kinds 0 to 28, and every other int
 * goes to a single default call. The class keeps no state other than kind and never caches a
 * result.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierH0 implements Function0 {
    /**
     * Fixed for the instance's lifetime, since it is final.
     */
    public final int kind;
    /**
     * Any int is accepted here.
     */
    public DataSupplierH0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Lookup example: kind 8 calls selectJ, and kind 14 calls resolveCodeH.
        switch (this.kind) {
            case 0:
                return Code.valueXAlt();
            case 1:
                return Code.valueG6();
            case 2:
                return Code.valueF0Alt();
            case 3:
                return Code.valueD0();
            case 4:
                return Code.valueR7Alt();
            case 5:
                return Code.valueA3();
            case 6:
                return Code.resolveCodeM2();
            case 7:
                return Code.valueU7();
            case 8:
                return Code.selectJ();
            case 9:
                return Code.valueW1Alt();
            case 10:
                return Code.selectJ6();
            case 11:
                return Code.selectO8();
            case 12:
                return Code.valueA4Alt();
            case 13:
                return Code.valueB4();
            case 14:
                return Code.resolveCodeH();
            case 15:
                return Code.resolveCodeO0();
            case 16:
                return Code.selectM2();
            case 17:
                return Code.valueU6Alt();
            case 18:
                return Code.valueO9();
            case 19:
                return Code.resolveCodeK1();
            case 20:
                return Code.valueC6();
            case 21:
                return Code.valueR();
            case 22:
                return Code.valueU8Alt();
            case 23:
                return Code.valueD4Alt();
            case 24:
                return Code.valueC9Alt();
            case 25:
                return Code.resolveCodeM8();
            case 26:
                return Code.resolveCodeM4();
            case 27:
                return Code.valueV7Alt();
            case 28:
                return Code.selectL8();
            // Any unlisted kind, for instance 29 or -7, ends in valueY7Alt.
            default:
                return Code.valueY7Alt();
        }
    }
}

/*
 * Lets a caller defer one static Code call behind a no-argument Function0. Kind is fixed in the
 * constructor, and on each invoke the switch calls the matching Code method and returns its result
 * as Object. Results are not cached here, so the method runs on every call.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierC implements Function0 {
    /**
     * Final index chosen at construction; 0 to 28 select explicit cases and anything else falls to
     * the default.
     */
    public final int kind;

    public DataSupplierC(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // The mapping from number to method is positional, so inserting a case shifts the meaning
        // of every kind after it.
        switch (this.kind) {
            case 0:
                return Code.selectZ2();
            case 1:
                return Code.pickV0();
            case 2:
                return Code.selectZ3();
            case 3:
                return Code.resolveCodeH3();
            case 4:
                return Code.pickE();
            case 5:
                return Code.pickT();
            case 6:
                return Code.selectY0();
            case 7:
                return Code.selectO4();
            case 8:
                return Code.pickQ1();
            case 9:
                return Code.selectI8();
            case 10:
                return Code.selectY3();
            case 11:
                return Code.selectR();
            case 12:
                return Code.selectN5();
            case 13:
                return Code.resolveCodeK2();
            case 14:
                return Code.selectT6();
            case 15:
                return Code.pickP6();
            case 16:
                return Code.selectQ();
            case 17:
                return Code.selectB4();
            case 18:
                return Code.selectQ7();
            case 19:
                return Code.pickC7();
            case 20:
                return Code.pickA6();
            case 21:
                return Code.pickT5();
            case 22:
                return Code.selectW4();
            case 23:
                return Code.selectZ0();
            case 24:
                return Code.resolveCodeM0();
            case 25:
                return Code.selectH4();
            case 26:
                return Code.selectU3();
            case 27:
                return Code.pickE1();
            case 28:
                return Code.pickW8();
            // Handles 29 and every other unlisted value, for example kind -1 or 40, by returning
            // Code.selectL9().
            default:
                return Code.selectL9();
        }
    }
}

/*
 * Gives a no-argument Function0 view of one static Code method, picked by an index. The
 * constructor fixes kind, and invoke switches on it, calls that method and hands back its result
 * as Object. No result is kept, so each invoke calls Code afresh.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierB implements Function0 {
    /**
     * Set once in the constructor and final; values 0 to 28 reach explicit cases, all others reach
     * the default.
     */
    public final int kind;

    public DataSupplierB(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // The case number must match the method the caller intends; reordering cases silently
        // changes what existing kinds return.
        switch (this.kind) {
            case 0:
                return Code.resolveCodeK();
            case 1:
                return Code.selectK2();
            case 2:
                return Code.selectR5();
            case 3:
                return Code.selectJ5();
            case 4:
                return Code.resolveCodeN7();
            case 5:
                return Code.resolveCodeL1();
            case 6:
                return Code.resolveCodeIa();
            case 7:
                return Code.pickW9();
            case 8:
                return Code.pickR1();
            case 9:
                return Code.resolveCodeJ6();
            case 10:
                return Code.pickE6();
            case 11:
                return Code.selectS0();
            case 12:
                return Code.selectG1();
            case 13:
                return Code.selectS1();
            case 14:
                return Code.selectQ4();
            case 15:
                return Code.resolveCodeI9();
            case 16:
                return Code.pickV4();
            case 17:
                return Code.resolveCodeM6();
            case 18:
                return Code.pickG1();
            case 19:
                return Code.selectU9();
            case 20:
                return Code.selectR6();
            case 21:
                return Code.pickU2();
            case 22:
                return Code.pickB8();
            case 23:
                return Code.pickG2();
            case 24:
                return Code.selectK0();
            case 25:
                return Code.resolveCodeM1();
            case 26:
                return Code.pickF6();
            case 27:
                return Code.selectI0();
            case 28:
                return Code.selectS8();
            // Catches 29 and any out-of-range value, so kind -3 or 99 still returns
            // Code.selectU5() with no error.
            default:
                return Code.selectU5();
        }
    }
}

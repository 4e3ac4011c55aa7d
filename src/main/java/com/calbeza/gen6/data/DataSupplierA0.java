/*
 * Turns an integer kind into a parameterless supplier over static Code methods: each invoke runs
 * the switch, calls the one Code method that kind selects and returns its result as an Object.
 * Kinds 0 to 28 have their own entries, and all other values share the default. Nothing is cached,
 * so each invoke makes a fresh call into Code.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierA0 implements Function0 {
    /**
     * This is the only field and it is final, so every invoke of one instance reaches the same
     * Code method.
     */
    public final int kind;
    /**
     * Accepts any int, with no range check here or in invoke.
     */
    public DataSupplierA0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Code.valueX8();
            case 1:
                return Code.valueFa();
            case 2:
                return Code.valueX6Alt();
            case 3:
                return Code.selectJ1();
            case 4:
                return Code.valueS7Alt();
            case 5:
                return Code.resolveCodeJ3();
            case 6:
                return Code.valueD5();
            case 7:
                return Code.resolveCodeOa();
            case 8:
                return Code.valueE2Alt();
            case 9:
                return Code.getCodeYd();
            case 10:
                return Code.resolveCodeN3();
            case 11:
                return Code.valueX0Alt();
            case 12:
                return Code.selectJ4();
            case 13:
                return Code.resolveCodeH7();
            case 14:
                return Code.valueD8();
            case 15:
                return Code.resolveCodeI7();
            case 16:
                return Code.selectM9();
            case 17:
                return Code.selectQ3();
            case 18:
                return Code.resolveCodeN5();
            case 19:
                return Code.resolveCodeJa();
            case 20:
                return Code.valueI7Alt();
            case 21:
                return Code.valueX5();
            case 22:
                return Code.selectM7();
            case 23:
                return Code.valueY();
            case 24:
                return Code.valueE7();
            case 25:
                return Code.valueT8Alt();
            case 26:
                return Code.valueY6Alt();
            case 27:
                return Code.valueD8Alt();
            case 28:
                return Code.selectJ3();
            // Catches every kind outside 0 to 28; for example, 29 and -1 both end in
            // resolveCodeL5.
            default:
                return Code.resolveCodeL5();
        }
    }
}

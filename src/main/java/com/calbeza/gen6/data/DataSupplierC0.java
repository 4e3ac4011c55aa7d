/*
 * Serves as a supplier whose only state is kind: invoke switches on kind and returns whatever the
 * matching static Code method returns. Kinds 0 to 28 each name a method, and all remaining ints,
 * negative ones included, fall through to one default call. Each invoke calls Code again rather
 * than reusing an earlier result.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierC0 implements Function0 {
    /**
     * Chosen once in the constructor; because it is final, one instance stays on one branch for
     * its whole life.
     */
    public final int kind;
    /**
     * Any int is stored as given, and out-of-range values are handled only by the default branch.
     */
    public DataSupplierC0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For example, kind 4 returns the result of Code.resolveCodeO().
        switch (this.kind) {
            case 0:
                return Code.valueG3Alt();
            case 1:
                return Code.selectO6();
            case 2:
                return Code.selectJ2();
            case 3:
                return Code.valueV2();
            case 4:
                return Code.resolveCodeO();
            case 5:
                return Code.valueY9Alt();
            case 6:
                return Code.selectQ5();
            case 7:
                return Code.valueH6Alt();
            case 8:
                return Code.resolveCodeM3();
            case 9:
                return Code.valueC0();
            case 10:
                return Code.valueE5();
            case 11:
                return Code.valueX8Alt();
            case 12:
                return Code.valueWAlt();
            case 13:
                return Code.selectN4();
            case 14:
                return Code.selectL5();
            case 15:
                return Code.valueF1Alt();
            case 16:
                return Code.valueR3();
            case 17:
                return Code.resolveCodeL9();
            case 18:
                return Code.resolveCodeK7();
            case 19:
                return Code.valueZ5();
            case 20:
                return Code.resolveCodeK8();
            case 21:
                return Code.valueW3();
            case 22:
                return Code.resolveCodeO3();
            case 23:
                return Code.valueR1Alt();
            case 24:
                return Code.selectL1();
            case 25:
                return Code.valueF3Alt();
            case 26:
                return Code.valueY6();
            case 27:
                return Code.valueI9Alt();
            case 28:
                return Code.valueG7();
            // Reached for kind 29 and above, or below 0, and returns Code.valueY9().
            default:
                return Code.valueY9();
        }
    }
}

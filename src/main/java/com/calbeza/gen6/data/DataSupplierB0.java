/*
 * Acts as a no-argument function whose result comes from one static Code call, picked by kind when
 * invoke runs. The switch covers kinds 0 through 28 explicitly and routes every other int to a
 * shared default, so no kind is rejected. Results are returned as Object, and no value is kept
 * between calls.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierB0 implements Function0 {
    /**
     * Final and the sole state, so the target Code method is fixed when the instance is built.
     */
    public final int kind;
    public DataSupplierB0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A lookup by value: kind 7 reaches getCodeWe and kind 18 reaches resolveCodeMa.
        switch (this.kind) {
            case 0:
                return Code.valueZ9();
            case 1:
                return Code.valueZ1Alt();
            case 2:
                return Code.valueW6();
            case 3:
                return Code.valueU9();
            case 4:
                return Code.valueT9Alt();
            case 5:
                return Code.valueB6();
            case 6:
                return Code.valueD2();
            case 7:
                return Code.getCodeWe();
            case 8:
                return Code.selectM3();
            case 9:
                return Code.valueW3Alt();
            case 10:
                return Code.valueR0Alt();
            case 11:
                return Code.valueY5Alt();
            case 12:
                return Code.valueCa();
            case 13:
                return Code.valueC6Alt();
            case 14:
                return Code.selectP2();
            case 15:
                return Code.valueU1Alt();
            case 16:
                return Code.valueX9();
            case 17:
                return Code.valueC0Alt();
            case 18:
                return Code.resolveCodeMa();
            case 19:
                return Code.valueA7Alt();
            case 20:
                return Code.valueX2Alt();
            case 21:
                return Code.valueE0Alt();
            case 22:
                return Code.valueA5Alt();
            case 23:
                return Code.valueV6();
            case 24:
                return Code.valueD1();
            case 25:
                return Code.valueX6();
            case 26:
                return Code.valueF3();
            case 27:
                return Code.valueB7();
            case 28:
                return Code.valueV0Alt();
            // Handles any kind not listed, such as 30 or -2, by calling valueD3Alt.
            default:
                return Code.valueD3Alt();
        }
    }
}

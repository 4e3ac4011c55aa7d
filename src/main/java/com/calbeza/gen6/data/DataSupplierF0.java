/*
 * Wraps one static Code call per kind behind the Function0 interface, so invoke needs no arguments
 * and returns what the chosen call returns. The switch lists kinds 0 to 28 and sends all other
 * values to one shared default. Instances hold only kind, so the same instance repeats the same
 * call on every invoke.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierF0 implements Function0 {
    /**
     * Final; the constructor is its only writer, which fixes the branch for this instance.
     */
    public final int kind;
    /**
     * Negative or large kinds are stored without complaint.
     */
    public DataSupplierF0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For example, kind 16 calls getCodeCg and kind 18 calls getDg.
        switch (this.kind) {
            case 0:
                return Code.selectP5();
            case 1:
                return Code.valueGa();
            case 2:
                return Code.valueE8Alt();
            case 3:
                return Code.selectP8();
            case 4:
                return Code.valueS9Alt();
            case 5:
                return Code.valueH7Alt();
            case 6:
                return Code.resolveCodeK4();
            case 7:
                return Code.valueH1Alt();
            case 8:
                return Code.resolveCodeN4();
            case 9:
                return Code.valueP();
            case 10:
                return Code.resolveCodeI6();
            case 11:
                return Code.valueW9Alt();
            case 12:
                return Code.valueG2Alt();
            case 13:
                return Code.getCodeYd2();
            case 14:
                return Code.valueC2Alt();
            case 15:
                return Code.valueZ7();
            case 16:
                return Code.getCodeCg();
            case 17:
                return Code.resolveCodeL6();
            case 18:
                return Code.getDg();
            case 19:
                return Code.valueF4Alt();
            case 20:
                return Code.valueV1();
            case 21:
                return Code.valueC7Alt();
            case 22:
                return Code.valueV4Alt();
            case 23:
                return Code.selectJ9();
            case 24:
                return Code.valueZ0();
            case 25:
                return Code.valueR2Alt();
            case 26:
                return Code.valueG9();
            case 27:
                return Code.getCodeMg();
            case 28:
                return Code.valueT6();
            // Covers any other kind, such as 29 or -3, by calling valueS6Alt.
            default:
                return Code.valueS6Alt();
        }
    }
}

/*
 * Gives a no-argument callback over static Code methods: invoke checks kind, calls the matching
 * method and passes its return value back as an Object. Kinds 0 to 28 each have an entry, and the
 * default branch takes all other values, so an unexpected kind does not fail in this class. Every
 * invoke makes a new call into Code.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierI0 implements Function0 {
    /**
     * Final and the only field, so one instance always reaches one branch.
     */
    public final int kind;
    public DataSupplierI0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For example, kind 0 maps to resolveCodeJ8 and kind 18 maps to valueGAlt.
        switch (this.kind) {
            case 0:
                return Code.resolveCodeJ8();
            case 1:
                return Code.valueU8();
            case 2:
                return Code.valueG8();
            case 3:
                return Code.resolveCodeO6();
            case 4:
                return Code.valueS4();
            case 5:
                return Code.valueS9();
            case 6:
                return Code.valueC9();
            case 7:
                return Code.valueI5Alt();
            case 8:
                return Code.resolveCodeO5();
            case 9:
                return Code.resolveCodeJ5();
            case 10:
                return Code.valueD7Alt();
            case 11:
                return Code.resolveCodeN1();
            case 12:
                return Code.valueA2();
            case 13:
                return Code.valueC1Alt();
            case 14:
                return Code.valueS8();
            case 15:
                return Code.valueR8();
            case 16:
                return Code.selectO2();
            case 17:
                return Code.valueA1Alt();
            case 18:
                return Code.valueGAlt();
            case 19:
                return Code.valueS1();
            case 20:
                return Code.valueQ3();
            case 21:
                return Code.resolveCodeI5();
            case 22:
                return Code.valueC2();
            case 23:
                return Code.selectK6();
            case 24:
                return Code.valueQ2();
            case 25:
                return Code.valueD6Alt();
            case 26:
                return Code.valueI3Alt();
            case 27:
                return Code.valueU2Alt();
            case 28:
                return Code.valueG0Alt();
            // Taken by every kind outside 0 to 28, such as 29 or -1, and calls resolveCodeL8.
            default:
                return Code.resolveCodeL8();
        }
    }
}

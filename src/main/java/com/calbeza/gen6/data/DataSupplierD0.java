/*
 * Provides a no-argument callback that forwards to a static Code method chosen by kind and returns
 * that method's result. Kinds 0 to 28 are listed one by one, and any other value, such as 40 or
 * -1, goes to the default call. Since kind is final and there is no other field, the same instance
 * always makes the same call.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierD0 implements Function0 {
    /**
     * Decides the branch; it is set once and never changed.
     */
    public final int kind;
    public DataSupplierD0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Takes no input beyond kind, so the result depends only on what Code returns at call
        // time.
        switch (this.kind) {
            case 0:
                return Code.valueG8Alt();
            case 1:
                return Code.valueY2Alt();
            case 2:
                return Code.getCodePf();
            case 3:
                return Code.valueT7();
            case 4:
                return Code.valueE3();
            case 5:
                return Code.valueQ4();
            case 6:
                return Code.resolveCodeL4();
            case 7:
                return Code.valueA8();
            case 8:
                return Code.valueV8();
            case 9:
                return Code.selectQ9();
            case 10:
                return Code.valueC5();
            case 11:
                return Code.valueAa();
            case 12:
                return Code.valueW4();
            case 13:
                return Code.valueB5();
            case 14:
                return Code.selectP6();
            case 15:
                return Code.resolveCodeHa();
            case 16:
                return Code.selectK3();
            case 17:
                return Code.valueF8Alt();
            case 18:
                return Code.valueD7();
            case 19:
                return Code.valueYAlt();
            case 20:
                return Code.valueV7();
            case 21:
                return Code.valueB3();
            case 22:
                return Code.valueE4();
            case 23:
                return Code.selectO3();
            case 24:
                return Code.valueC4Alt();
            case 25:
                return Code.selectL7();
            case 26:
                return Code.valueT7Alt();
            case 27:
                return Code.valueU4Alt();
            case 28:
                return Code.selectJ0();
            // Every unlisted kind ends in valueY1Alt.
            default:
                return Code.valueY1Alt();
        }
    }
}

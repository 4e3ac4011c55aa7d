/*
 * Produces the result of a static Code method on demand, with kind deciding which of thirty calls
 * invoke makes. Kinds 0 to 28 are matched exactly, and all other ints share the default branch.
 * Because kind is final and is the only state, repeated invokes on one instance repeat the same
 * call and return whatever Code gives each time.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class DataSupplierG0 implements Function0 {
    /**
     * Selects the Code method and cannot change after construction.
     */
    public final int kind;
    /**
     * The constructor does no validation.
     */
    public DataSupplierG0(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 15 returns Code.getAh(), and kind 28 returns Code.selectL().
        switch (this.kind) {
            case 0:
                return Code.valueT1Alt();
            case 1:
                return Code.valueU();
            case 2:
                return Code.selectP0();
            case 3:
                return Code.resolveCodeK6();
            case 4:
                return Code.valueT1();
            case 5:
                return Code.valueS5();
            case 6:
                return Code.valueQ0();
            case 7:
                return Code.selectP4();
            case 8:
                return Code.resolveCodeO1();
            case 9:
                return Code.valueU7Alt();
            case 10:
                return Code.resolveCodeI8();
            case 11:
                return Code.valueW2Alt();
            case 12:
                return Code.valueG9Alt();
            case 13:
                return Code.selectP7();
            case 14:
                return Code.resolveCodeJ2();
            case 15:
                return Code.getAh();
            case 16:
                return Code.resolveCodeN2();
            case 17:
                return Code.valueV6Alt();
            case 18:
                return Code.valueT3();
            case 19:
                return Code.valueC4();
            case 20:
                return Code.valueU0();
            case 21:
                return Code.valueZ9Alt();
            case 22:
                return Code.valueQ5();
            case 23:
                return Code.resolveCodeKa();
            case 24:
                return Code.valueE9();
            case 25:
                return Code.valueZ();
            case 26:
                return Code.valueR3Alt();
            case 27:
                return Code.valueI6Alt();
            case 28:
                return Code.selectL();
            // All unmatched kinds, such as 100 or -1, land here and call valueA3Alt.
            default:
                return Code.valueA3Alt();
        }
    }
}

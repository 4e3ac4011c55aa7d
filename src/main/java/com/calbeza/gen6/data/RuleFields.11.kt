/*
 * Serves RuleFields values through a long run of parameterless lookups on the companion object, so
 * callers never reach the private holders directly. Each lookup calls one getter to obtain a
 * holder and returns that holder's getValue() result. Alongside the lookups, the companion
 * declares private holders: each one is built by constructing a supplier object with an integer
 * and passing it to lazyinit.LazyFactory.create. The only shared state is this set of
 * companion-level holders. No lookup takes arguments or needs an order of calls, and the getter a
 * lookup uses is fixed by its body, not by matching letters in the names.
 */
package com.calbeza.gen6.data

import app.remoteconfig.ArrayListSupplier

// Lazily created RuleFields holders and the companion lookups that return their values.
class RuleFields {
    companion object Companion {
        /**
         * Every holder initializer in this companion runs once, top to bottom, during class
         * initialization: the supplier is constructed first, then passed to
         * lazyinit.LazyFactory.create. The JVM makes concurrent first users wait until that
         * finishes. If any constructor or create call throws, initialization fails with
         * ExceptionInInitializerError and later uses of RuleFields fail with NoClassDefFoundError,
         * so a failure in one holder stops every lookup.
         */
        private val codeRefI = lazyinit.LazyFactory.create(DataSupplierF0(0));

        /**
         * A holder is identified by its supplier type together with its number. DataSupplierF0
         * appears here with 0, 12 and 24, and later with 29, and no two of those four share a
         * number.
         */
        private val codeRefJ = lazyinit.LazyFactory.create(DataSupplierF0(12));

        private val codeRefK = lazyinit.LazyFactory.create(DataSupplierF0(24));

        /**
         * DataSupplierG0 is a different type from DataSupplierG below. G0 is built with 6 and 18
         * here and with 0, 1 and 2 further down, so searching for one name does not find the
         * other's holders.
         */
        private val codeRefL = lazyinit.LazyFactory.create(DataSupplierG0(6));

        private val codeRefM = lazyinit.LazyFactory.create(DataSupplierG0(18));

        /**
         * The number 29 is also given to DataSupplierF0 for slotG29. Equal numbers under different
         * supplier types produce separate holders, not a shared one.
         */
        private val codeRefI0 = lazyinit.LazyFactory.create(DataSupplierG(29));

        /**
         * DataSupplierH holders use 0, 2 and 3, and there is no DataSupplierH(1) in this
         * companion.
         */
        private val codeRefJ0 = lazyinit.LazyFactory.create(DataSupplierH(0));

        private val codeRefK0 = lazyinit.LazyFactory.create(DataSupplierH(2));

        private val codeRefL0 = lazyinit.LazyFactory.create(DataSupplierH(3));

        /**
         * DataSupplierA(22) and DataSupplierB0(22) are separate holders. DataSupplierA is also
         * used with 6, 7, 8 and 10 further down.
         */
        private val codeRefI1 = lazyinit.LazyFactory.create(DataSupplierA(22));

        /**
         * DataSupplierB is a type distinct from DataSupplierB0 below. B is used here with 4, 15
         * and 26, while B0 takes 20, 22, 23 and 24.
         */
        private val codeRefJ1 = lazyinit.LazyFactory.create(DataSupplierB(4));

        private val codeRefK1 = lazyinit.LazyFactory.create(DataSupplierB(15));

        /**
         * Named unlike its neighbours but created the same way, so the field name says nothing
         * about how the holder is built.
         */
        private val lazyL1 = lazyinit.LazyFactory.create(DataSupplierB(26));

        /**
         * FactorySupplier holders take the consecutive numbers 2, 3 and 4.
         */
        private val codeRefI2 = lazyinit.LazyFactory.create(FactorySupplier(2));

        private val codeRefJ2 = lazyinit.LazyFactory.create(FactorySupplier(3));

        private val codeRefK2 = lazyinit.LazyFactory.create(FactorySupplier(4));

        /**
         * ArrayListSupplier is the only supplier type imported from app.remoteconfig. The other
         * supplier types are named without an import, so they resolve from com.calbeza.gen6.data.
         * Changing that import changes which class builds this holder.
         */
        private val codeRefL2 = lazyinit.LazyFactory.create(ArrayListSupplier(21));

        /**
         * DataSupplierB0(24) and DataSupplierF0(24), held by codeRefK, are different holders
         * despite the equal number.
         */
        private val slotC20 = lazyinit.LazyFactory.create(DataSupplierB0(20));

        private val codeRefJ3 = lazyinit.LazyFactory.create(DataSupplierB0(22));

        private val codeRefK3 = lazyinit.LazyFactory.create(DataSupplierB0(23));

        private val slotC24 = lazyinit.LazyFactory.create(DataSupplierB0(24));

        /**
         * DataSupplierD0 takes the consecutive run 25 to 28, and DataSupplierE further down takes
         * the run 15 to 19.
         */
        private val slotE25 = lazyinit.LazyFactory.create(DataSupplierD0(25));

        private val codeRefJ4 = lazyinit.LazyFactory.create(DataSupplierD0(26));

        private val codeRefK4 = lazyinit.LazyFactory.create(DataSupplierD0(27));

        private val slotE28 = lazyinit.LazyFactory.create(DataSupplierD0(28));

        private val slotG29 = lazyinit.LazyFactory.create(DataSupplierF0(29));

        /**
         * Initializers run in declaration order, so the G0 holders for 0, 1 and 2 are created
         * after the G0 holders for 6 and 18 above. Moving a line changes when its supplier's
         * constructor runs relative to the others.
         */
        private val codeRefJ5 = lazyinit.LazyFactory.create(DataSupplierG0(0));

        private val codeRefK5 = lazyinit.LazyFactory.create(DataSupplierG0(1));

        private val slotH2 = lazyinit.LazyFactory.create(DataSupplierG0(2));

        /**
         * DataSupplierI0 is used with 2, 3, 4 and 6, with no holder for 5.
         */
        private val slotI6 = lazyinit.LazyFactory.create(DataSupplierI0(2));

        private val codeRefJ6 = lazyinit.LazyFactory.create(DataSupplierI0(3));

        private val codeRefK6 = lazyinit.LazyFactory.create(DataSupplierI0(4));

        private val lazyCodeL6 = lazyinit.LazyFactory.create(DataSupplierI0(6));

        private val lazyCodeI7Upper = lazyinit.LazyFactory.create(DataSupplierA(6));

        private val codeRefJ7b = lazyinit.LazyFactory.create(DataSupplierA(7));

        private val codeRefK7 = lazyinit.LazyFactory.create(DataSupplierA(8));

        private val slotL7 = lazyinit.LazyFactory.create(DataSupplierA(10));

        /**
         * DataSupplierC is used with 10, 13, 14 and 15. It shares the number 10, but not the
         * holder, with DataSupplierA(10) just above.
         */
        private val slotI8 = lazyinit.LazyFactory.create(DataSupplierC(10));

        private val codeRefJ8b = lazyinit.LazyFactory.create(DataSupplierC(13));

        private val codeRefK8b = lazyinit.LazyFactory.create(DataSupplierC(14));

        private val slotL8 = lazyinit.LazyFactory.create(DataSupplierC(15));

        private val slotH9 = lazyinit.LazyFactory.create(DataSupplierE(15));

        private val slotI9 = lazyinit.LazyFactory.create(DataSupplierE(16));

        private val codeRefJ9 = lazyinit.LazyFactory.create(DataSupplierE(17));

        private val codeRefK9 = lazyinit.LazyFactory.create(DataSupplierE(18));

        /**
         * The companion's initialization ends with this holder. The lookups below can then be
         * called in any order, and their bodies assign nothing.
         */
        private val slotL9 = lazyinit.LazyFactory.create(DataSupplierE(19));

        /**
         * Every lookup has the same two steps: call one parameterless getter to obtain a holder,
         * then return that holder's getValue() result as a RuleFields. Nothing is kept in the
         * lookup itself, so each call repeats both steps. The getter's name does not follow the
         * lookup's: lookupH9 uses getLazyCodeG9, while lookupI9 uses getLazyCodeH9. When adding or
         * renaming a lookup, copy the pairing from the body.
         */
        fun lookupH9(): RuleFields {
            return getLazyCodeG9().getValue();
        }

        /**
         * The unsuffixed lookups I, J, K and L read getLazyCodeM0, I0, J0 and N0 in turn, so
         * neither letter nor digit predicts the getter.
         */
        fun lookupI(): RuleFields {
            return getLazyCodeM0().getValue();
        }

        fun lookupI0(): RuleFields {
            return getLazyCodeG1().getValue();
        }

        fun lookupI1(): RuleFields {
            return getLazyCodeZ1().getValue();
        }

        fun lookupI2(): RuleFields {
            return getLazyCodeW2().getValue();
        }

        fun lookupI3(): RuleFields {
            return getLazyCodeV3().getValue();
        }

        fun lookupI4(): RuleFields {
            return getLazyCodeT4().getValue();
        }

        fun lookupI5(): RuleFields {
            return getLazyCodeO5().getValue();
        }

        fun lookupI6(): RuleFields {
            return getLazyCodeP6().getValue();
        }

        fun lookupI7(): RuleFields {
            return getLazyCodeO7().getValue();
        }

        fun lookupI8(): RuleFields {
            return getLazyCodeM8().getValue();
        }

        fun lookupI9(): RuleFields {
            return getLazyCodeH9().getValue();
        }

        fun lookupJ(): RuleFields {
            return getLazyCodeI0().getValue();
        }

        /**
         * The J series follows that digit rule only in part. J0 reads H1 and J1 reads A2, both one
         * digit higher, while J2 to J9 match their own digit.
         */
        fun lookupJ0(): RuleFields {
            return getLazyCodeH1().getValue();
        }

        fun lookupJ1(): RuleFields {
            return getLazyCodeA2().getValue();
        }

        fun lookupJ2(): RuleFields {
            return getLazyCodeX2().getValue();
        }

        fun lookupJ3(): RuleFields {
            return getLazyCodeX3().getValue();
        }

        fun lookupJ4(): RuleFields {
            return getLazyCodeU4().getValue();
        }

        fun lookupJ5(): RuleFields {
            return getLazyCodeP5().getValue();
        }

        fun lookupJ6(): RuleFields {
            return getLazyCodeQ6().getValue();
        }

        fun lookupJ7(): RuleFields {
            return getLazyCodeP7().getValue();
        }

        fun lookupJ8(): RuleFields {
            return getLazyCodeN8().getValue();
        }

        fun lookupJ9(): RuleFields {
            return getLazyCodeI9().getValue();
        }

        fun lookupK(): RuleFields {
            return getLazyCodeJ0().getValue();
        }

        /**
         * K0 and K1 again read a getter one digit higher (I1 and B2), while K2 to K5 match their
         * own digit.
         */
        fun lookupK0(): RuleFields {
            return getLazyCodeI1().getValue();
        }

        fun lookupK1(): RuleFields {
            return getLazyCodeB2().getValue();
        }

        fun lookupK2(): RuleFields {
            return getLazyCodeY2().getValue();
        }

        fun lookupK3(): RuleFields {
            return getLazyCodeW3().getValue();
        }

        fun lookupK4(): RuleFields {
            return getLazyCodeV4().getValue();
        }

        fun lookupK5(): RuleFields {
            return getLazyCodeS5().getValue();
        }

        /**
         * From lookupK6 on, the getters switch to a lookupXxLazy form named after the lookup
         * itself. That form covers K6 to K9, L1 to S5, T and T0, W6 to W9, and X1 to X3.
         */
        fun lookupK6(): RuleFields {
            return lookupK6Lazy().getValue();
        }

        fun lookupK7(): RuleFields {
            return lookupK7Lazy().getValue();
        }

        fun lookupK8(): RuleFields {
            return lookupK8Lazy().getValue();
        }

        fun lookupK9(): RuleFields {
            return lookupK9Lazy().getValue();
        }

        /**
         * lookupL and lookupL0 step back to getLazyCode getters (N0 and K1), between the
         * lookupK9Lazy and lookupL1Lazy forms.
         */
        fun lookupL(): RuleFields {
            return getLazyCodeN0().getValue();
        }

        fun lookupL0(): RuleFields {
            return getLazyCodeK1().getValue();
        }

        fun lookupL1(): RuleFields {
            return lookupL1Lazy().getValue();
        }

        fun lookupL2(): RuleFields {
            return lookupL2Lazy().getValue();
        }

        fun lookupL3(): RuleFields {
            return lookupL3Lazy().getValue();
        }

        fun lookupL4(): RuleFields {
            return lookupL4Lazy().getValue();
        }

        fun lookupL5(): RuleFields {
            return lookupL5Lazy().getValue();
        }

        fun lookupL6(): RuleFields {
            return lookupL6Lazy().getValue();
        }

        fun lookupL7(): RuleFields {
            return lookupL7Lazy().getValue();
        }

        fun lookupL8(): RuleFields {
            return lookupL8Lazy().getValue();
        }

        fun lookupL9(): RuleFields {
            return lookupL9Lazy().getValue();
        }

        /**
         * The unsuffixed lookups M, N, O, P, Q, R and S pair with an unsuffixed getter such as
         * lookupMLazy, in the same way as the digit forms.
         */
        fun lookupM(): RuleFields {
            return lookupMLazy().getValue();
        }

        fun lookupM0(): RuleFields {
            return lookupM0Lazy().getValue();
        }

        fun lookupM1(): RuleFields {
            return lookupM1Lazy().getValue();
        }

        fun lookupM2(): RuleFields {
            return lookupM2Lazy().getValue();
        }

        fun lookupM3(): RuleFields {
            return lookupM3Lazy().getValue();
        }

        fun lookupM4(): RuleFields {
            return lookupM4Lazy().getValue();
        }

        fun lookupM5(): RuleFields {
            return lookupM5Lazy().getValue();
        }

        fun lookupM6(): RuleFields {
            return lookupM6Lazy().getValue();
        }

        fun lookupM7(): RuleFields {
            return lookupM7Lazy().getValue();
        }

        fun lookupM8(): RuleFields {
            return lookupM8Lazy().getValue();
        }

        fun lookupM9(): RuleFields {
            return lookupM9Lazy().getValue();
        }

        fun lookupN(): RuleFields {
            return lookupNLazy().getValue();
        }

        fun lookupN0(): RuleFields {
            return lookupN0Lazy().getValue();
        }

        fun lookupN1(): RuleFields {
            return lookupN1Lazy().getValue();
        }

        fun lookupN2(): RuleFields {
            return lookupN2Lazy().getValue();
        }

        fun lookupN3(): RuleFields {
            return lookupN3Lazy().getValue();
        }

        fun lookupN4(): RuleFields {
            return lookupN4Lazy().getValue();
        }

        fun lookupN5(): RuleFields {
            return lookupN5Lazy().getValue();
        }

        fun lookupN6(): RuleFields {
            return lookupN6Lazy().getValue();
        }

        fun lookupN7(): RuleFields {
            return lookupN7Lazy().getValue();
        }

        fun lookupN8(): RuleFields {
            return lookupN8Lazy().getValue();
        }

        fun lookupN9(): RuleFields {
            return lookupN9Lazy().getValue();
        }

        fun lookupO(): RuleFields {
            return lookupOLazy().getValue();
        }

        fun lookupO0(): RuleFields {
            return lookupO0Lazy().getValue();
        }

        fun lookupO1(): RuleFields {
            return lookupO1Lazy().getValue();
        }

        fun lookupO2(): RuleFields {
            return lookupO2Lazy().getValue();
        }

        fun lookupO3(): RuleFields {
            return lookupO3Lazy().getValue();
        }

        fun lookupO4(): RuleFields {
            return lookupO4Lazy().getValue();
        }

        fun lookupO5(): RuleFields {
            return lookupO5Lazy().getValue();
        }

        fun lookupO6(): RuleFields {
            return lookupO6Lazy().getValue();
        }

        fun lookupO7(): RuleFields {
            return lookupO7Lazy().getValue();
        }

        fun lookupO8(): RuleFields {
            return lookupO8Lazy().getValue();
        }

        fun lookupO9(): RuleFields {
            return lookupO9Lazy().getValue();
        }

        fun lookupP(): RuleFields {
            return lookupPLazy().getValue();
        }

        fun lookupP0(): RuleFields {
            return lookupP0Lazy().getValue();
        }

        fun lookupP1(): RuleFields {
            return lookupP1Lazy().getValue();
        }

        fun lookupP2(): RuleFields {
            return lookupP2Lazy().getValue();
        }

        fun lookupP3(): RuleFields {
            return lookupP3Lazy().getValue();
        }

        fun lookupP4(): RuleFields {
            return lookupP4Lazy().getValue();
        }

        fun lookupP5(): RuleFields {
            return lookupP5Lazy().getValue();
        }

        fun lookupP6(): RuleFields {
            return lookupP6Lazy().getValue();
        }

        fun lookupP7(): RuleFields {
            return lookupP7Lazy().getValue();
        }

        fun lookupP8(): RuleFields {
            return lookupP8Lazy().getValue();
        }

        fun lookupP9(): RuleFields {
            return lookupP9Lazy().getValue();
        }

        fun lookupQ(): RuleFields {
            return lookupQLazy().getValue();
        }

        fun lookupQ0(): RuleFields {
            return lookupQ0Lazy().getValue();
        }

        fun lookupQ1(): RuleFields {
            return lookupQ1Lazy().getValue();
        }

        fun lookupQ2(): RuleFields {
            return lookupQ2Lazy().getValue();
        }

        fun lookupQ3(): RuleFields {
            return lookupQ3Lazy().getValue();
        }

        fun lookupQ4(): RuleFields {
            return lookupQ4Lazy().getValue();
        }

        fun lookupQ5(): RuleFields {
            return lookupQ5Lazy().getValue();
        }

        fun lookupQ6(): RuleFields {
            return lookupQ6Lazy().getValue();
        }

        fun lookupQ7(): RuleFields {
            return lookupQ7Lazy().getValue();
        }

        fun lookupQ8(): RuleFields {
            return lookupQ8Lazy().getValue();
        }

        fun lookupQ9(): RuleFields {
            return lookupQ9Lazy().getValue();
        }

        fun lookupR(): RuleFields {
            return lookupRLazy().getValue();
        }

        fun lookupR0(): RuleFields {
            return lookupR0Lazy().getValue();
        }

        fun lookupR1(): RuleFields {
            return lookupR1Lazy().getValue();
        }

        fun lookupR2(): RuleFields {
            return lookupR2Lazy().getValue();
        }

        fun lookupR3(): RuleFields {
            return lookupR3Lazy().getValue();
        }

        fun lookupR4(): RuleFields {
            return lookupR4Lazy().getValue();
        }

        fun lookupR5(): RuleFields {
            return lookupR5Lazy().getValue();
        }

        fun lookupR6(): RuleFields {
            return lookupR6Lazy().getValue();
        }

        fun lookupR7(): RuleFields {
            return lookupR7Lazy().getValue();
        }

        fun lookupR8(): RuleFields {
            return lookupR8Lazy().getValue();
        }

        fun lookupR9(): RuleFields {
            return lookupR9Lazy().getValue();
        }

        fun lookupS(): RuleFields {
            return lookupSLazy().getValue();
        }

        fun lookupS0(): RuleFields {
            return lookupS0Lazy().getValue();
        }

        fun lookupS1(): RuleFields {
            return lookupS1Lazy().getValue();
        }

        fun lookupS2(): RuleFields {
            return lookupS2Lazy().getValue();
        }

        fun lookupS3(): RuleFields {
            return lookupS3Lazy().getValue();
        }

        fun lookupS4(): RuleFields {
            return lookupS4Lazy().getValue();
        }

        fun lookupS5(): RuleFields {
            return lookupS5Lazy().getValue();
        }

        /**
         * S6 to S9 switch to numbered getPairCache getters: 32, 37, 40 and 44. The cache numbers
         * are not contiguous across the lookups below, so the order of the lookups says nothing
         * about which cache number a lookup reads.
         */
        fun lookupS6(): RuleFields {
            return getPairCache32().getValue();
        }

        fun lookupS7(): RuleFields {
            return getPairCache37().getValue();
        }

        fun lookupS8(): RuleFields {
            return getPairCache40().getValue();
        }

        fun lookupS9(): RuleFields {
            return getPairCache44().getValue();
        }

        fun lookupT(): RuleFields {
            return lookupTLazy().getValue();
        }

        fun lookupT0(): RuleFields {
            return lookupT0Lazy().getValue();
        }

        /**
         * T1 to T9 read getPairCache 12, 16, 20, 27, 28, 33, 36, 41 and 45, in that order, while T
         * and T0 above keep the lookupTLazy form.
         */
        fun lookupT1(): RuleFields {
            return getPairCache12().getValue();
        }

        fun lookupT2(): RuleFields {
            return getPairCache16().getValue();
        }

        fun lookupT3(): RuleFields {
            return getPairCache20().getValue();
        }

        fun lookupT4(): RuleFields {
            return getPairCache27().getValue();
        }

        fun lookupT5(): RuleFields {
            return getPairCache28().getValue();
        }

        fun lookupT6(): RuleFields {
            return getPairCache33().getValue();
        }

        fun lookupT7(): RuleFields {
            return getPairCache36().getValue();
        }

        fun lookupT8(): RuleFields {
            return getPairCache41().getValue();
        }

        fun lookupT9(): RuleFields {
            return getPairCache45().getValue();
        }

        /**
         * U and U0 read caches 5 and 8, U1 to U5 read 13, 17, 21, 24 and 29, and U6 to U9 take the
         * consecutive 51 to 54.
         */
        fun lookupU(): RuleFields {
            return getPairCache5().getValue();
        }

        fun lookupU0(): RuleFields {
            return getPairCache8().getValue();
        }

        fun lookupU1(): RuleFields {
            return getPairCache13().getValue();
        }

        fun lookupU2(): RuleFields {
            return getPairCache17().getValue();
        }

        fun lookupU3(): RuleFields {
            return getPairCache21().getValue();
        }

        fun lookupU4(): RuleFields {
            return getPairCache24().getValue();
        }

        fun lookupU5(): RuleFields {
            return getPairCache29().getValue();
        }

        fun lookupU6(): RuleFields {
            return getPairCache51().getValue();
        }

        fun lookupU7(): RuleFields {
            return getPairCache52().getValue();
        }

        fun lookupU8(): RuleFields {
            return getPairCache53().getValue();
        }

        fun lookupU9(): RuleFields {
            return getPairCache54().getValue();
        }

        /**
         * lookupV reads cache 6, but lookupV0 reads cache 2. V1 to V5 then read 46 to 50, and V6
         * to V9 read 61 to 64.
         */
        fun lookupV(): RuleFields {
            return getPairCache6().getValue();
        }

        fun lookupV0(): RuleFields {
            return getPairCache2().getValue();
        }

        fun lookupV1(): RuleFields {
            return getPairCache46().getValue();
        }

        fun lookupV2(): RuleFields {
            return getPairCache47().getValue();
        }

        fun lookupV3(): RuleFields {
            return getPairCache48().getValue();
        }

        fun lookupV4(): RuleFields {
            return getPairCache49().getValue();
        }

        fun lookupV5(): RuleFields {
            return getPairCache50().getValue();
        }

        fun lookupV6(): RuleFields {
            return getPairCache61().getValue();
        }

        fun lookupV7(): RuleFields {
            return getPairCache62().getValue();
        }

        fun lookupV8(): RuleFields {
            return getPairCache63().getValue();
        }

        fun lookupV9(): RuleFields {
            return getPairCache64().getValue();
        }

        /**
         * lookupW reads cache 1 and W0 reads cache 9. W1 to W5 read 56 to 60, and W6 to W9 return
         * to the lookupW6Lazy form.
         */
        fun lookupW(): RuleFields {
            return getPairCache1().getValue();
        }

        fun lookupW0(): RuleFields {
            return getPairCache9().getValue();
        }

        fun lookupW1(): RuleFields {
            return getPairCache56().getValue();
        }

        fun lookupW2(): RuleFields {
            return getPairCache57().getValue();
        }

        fun lookupW3(): RuleFields {
            return getPairCache58().getValue();
        }

        fun lookupW4(): RuleFields {
            return getPairCache59().getValue();
        }

        fun lookupW5(): RuleFields {
            return getPairCache60().getValue();
        }

        fun lookupW6(): RuleFields {
            return lookupW6Lazy().getValue();
        }

        fun lookupW7(): RuleFields {
            return lookupW7Lazy().getValue();
        }

        fun lookupW8(): RuleFields {
            return lookupW8Lazy().getValue();
        }

        fun lookupW9(): RuleFields {
            return lookupW9Lazy().getValue();
        }

        /**
         * lookupX reads cache 7 and lookupX0 reads cache 55, which falls between the U run (51 to
         * 54) and the W run (56 to 60). X1 to X3 use the lookupX1Lazy form and end the companion's
         * lookups.
         */
        fun lookupX(): RuleFields {
            return getPairCache7().getValue();
        }

        fun lookupX0(): RuleFields {
            return getPairCache55().getValue();
        }

        fun lookupX1(): RuleFields {
            return lookupX1Lazy().getValue();
        }

        fun lookupX2(): RuleFields {
            return lookupX2Lazy().getValue();
        }

        fun lookupX3(): RuleFields {
            return lookupX3Lazy().getValue();
        }

    }
}

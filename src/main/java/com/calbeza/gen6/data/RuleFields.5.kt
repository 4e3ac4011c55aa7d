/*
 * Keeps a set of shared RuleFields holders in the companion object and hands them out through
 * getter functions and select functions. Each holder field declared here is built once by passing
 * a numbered supplier (a DataSupplier class or FactorySupplier) to LazyFactory.create. The
 * getCodeRef functions return the stored LazyValue<RuleFields> itself, so every caller of a given
 * getter receives the same object. The select functions never touch those fields: they return a
 * RuleFields straight from the createFor function with the same suffix. The shown code requires no
 * order of calls between getters and selects.
 */
package com.calbeza.gen6.data

import lazy.LazyFactory
import lazy.LazyValue

/**
 * A RuleFields instance carries one Int that is fixed at construction. Because the property is
 * private, only code inside this class can read it, and nothing here changes it afterwards.
 */
class RuleFields(private val value: Int) {

    /**
     * All holders and accessors live in the companion, so they are reached through the class name
     * and form one set shared across the process, not one set per RuleFields instance.
     */
    companion object {

        // Lazily built rule fields; the index passed to each supplier picks what it builds
        private val codeRefJ = LazyFactory.create(DataSupplierF0(12))
        private val codeRefK = LazyFactory.create(DataSupplierF0(24))
        private val codeRefH0 = LazyFactory.create(DataSupplierG(28))
        private val codeRefI0 = LazyFactory.create(DataSupplierG(29))
        /**
         * codeRefJ0 and codeRefK0 take indices 0 and 2 of DataSupplierH. getCodeRefJ0 and
         * getCodeRefK0 return them.
         */
        private val codeRefJ0 = LazyFactory.create(DataSupplierH(0))
        private val codeRefK0 = LazyFactory.create(DataSupplierH(2))
        private val codeRefE1 = LazyFactory.create(DataSupplierJ0(8))
        private val codeRefF1 = LazyFactory.create(DataSupplierJ0(19))
        /**
         * DataSupplierB feeds these two fields with 4 and 15, and codeRefJ8 and codeRefK8 with 10
         * and 11. The supplier type alone does not identify a field, so the index must stay with
         * it when a declaration is moved or copied.
         */
        private val codeRefJ1 = LazyFactory.create(DataSupplierB(4))
        private val codeRefK1 = LazyFactory.create(DataSupplierB(15))
        /**
         * Three fields come from DataSupplierI, with 19, 20 and 22. They are returned by
         * getCodeRefX2, getCodeRefY2 and getCodeRefA2 respectively.
         */
        private val codeRefX2 = LazyFactory.create(DataSupplierI(19))
        private val codeRefY2 = LazyFactory.create(DataSupplierI(20))
        private val codeRefA2 = LazyFactory.create(DataSupplierI(22))
        /**
         * These two fields use FactorySupplier rather than a DataSupplier class, yet go through
         * the same LazyFactory.create call as the rest.
         */
        private val codeRefJ2 = LazyFactory.create(FactorySupplier(3))
        private val codeRefK2 = LazyFactory.create(FactorySupplier(4))
        /**
         * DataSupplierB0 and DataSupplierD0 each feed four fields as two adjacent pairs, 2/3 with
         * 22/23 and 3/4 with 26/27. The first pairs are returned by getCodeRefT3/getCodeRefU3 and
         * getCodeRefR4/getCodeRefS4.
         */
        private val codeRefT3 = LazyFactory.create(DataSupplierB0(2))
        private val codeRefU3 = LazyFactory.create(DataSupplierB0(3))
        private val codeRefJ3 = LazyFactory.create(DataSupplierB0(22))
        private val codeRefK3 = LazyFactory.create(DataSupplierB0(23))
        private val codeRefR4 = LazyFactory.create(DataSupplierD0(3))
        private val codeRefS4 = LazyFactory.create(DataSupplierD0(4))
        private val codeRefJ4 = LazyFactory.create(DataSupplierD0(26))
        private val codeRefK4 = LazyFactory.create(DataSupplierD0(27))
        /**
         * codeRefN5 and codeRefO5 reuse DataSupplierF0, which codeRefJ and codeRefK already use
         * with 12 and 24. The four are separate fields built from different indices, so
         * getCodeRefJ, getCodeRefK, getCodeRefN5 and getCodeRefO5 each point at their own
         * declaration.
         */
        private val codeRefN5 = LazyFactory.create(DataSupplierF0(3))
        private val codeRefO5 = LazyFactory.create(DataSupplierF0(4))
        private val codeRefJ5 = LazyFactory.create(DataSupplierG0(0))
        private val codeRefK5 = LazyFactory.create(DataSupplierG0(1))
        private val codeRefM6 = LazyFactory.create(DataSupplierH0(6))
        private val codeRefN6 = LazyFactory.create(DataSupplierH0(7))
        private val codeRefJ6 = LazyFactory.create(DataSupplierI0(3))
        private val codeRefK6 = LazyFactory.create(DataSupplierI0(4))
        /**
         * codeRefI7 and codeRefJ7 take DataSupplierJ0 with 5 and 6, while codeRefE1 and codeRefF1
         * take the same type with 8 and 19.
         */
        private val codeRefI7 = LazyFactory.create(DataSupplierJ0(5))
        private val codeRefJ7 = LazyFactory.create(DataSupplierJ0(6))
        /**
         * The b suffix keeps this name apart from codeRefJ7 on the line above, which Kotlin needs,
         * since two properties cannot share a name in one scope. The two are built differently:
         * DataSupplierA(7) here against DataSupplierJ0(6) there.
         */
        private val codeRefJ7b = LazyFactory.create(DataSupplierA(7))
        private val codeRefK7 = LazyFactory.create(DataSupplierA(8))
        private val codeRefJ8 = LazyFactory.create(DataSupplierB(10))
        private val codeRefK8 = LazyFactory.create(DataSupplierB(11))
        private val codeRefJ8b = LazyFactory.create(DataSupplierC(13))
        private val codeRefK8b = LazyFactory.create(DataSupplierC(14))
        private val codeRefH9 = LazyFactory.create(DataSupplierD(12))
        private val codeRefI9 = LazyFactory.create(DataSupplierD(13))
        private val codeRefJ9 = LazyFactory.create(DataSupplierE(17))
        private val codeRefK9 = LazyFactory.create(DataSupplierE(18))
        /**
         * codeRefAa and codeRefBa use DataSupplierF with 7 and 9, a gap of two, where most pairs
         * in this block use adjacent indices.
         */
        private val codeRefAa = LazyFactory.create(DataSupplierF(7))
        private val codeRefBa = LazyFactory.create(DataSupplierF(9))

    /**
     * The getter returns the companion field itself, the DataSupplierI(19) holder, and builds
     * nothing. Repeated calls yield the same object, so any state held inside it is seen by all
     * callers.
     */
    fun getCodeRefX2(): LazyValue<RuleFields> {
            return codeRefX2
        }

        fun getCodeRefT3(): LazyValue<RuleFields> {
            return codeRefT3
        }

        fun getCodeRefR4(): LazyValue<RuleFields> {
            return codeRefR4
        }

        fun getCodeRefN5(): LazyValue<RuleFields> {
            return codeRefN5
        }

        fun getCodeRefM6(): LazyValue<RuleFields> {
            return codeRefM6
        }

        fun getCodeRefI7(): LazyValue<RuleFields> {
            return codeRefI7
        }

        fun getCodeRefJ8(): LazyValue<RuleFields> {
            return codeRefJ8
        }

        fun getCodeRefH9(): LazyValue<RuleFields> {
            return codeRefH9
        }

        fun getCodeRefAa(): LazyValue<RuleFields> {
            return codeRefAa
        }

        /**
         * Return the RuleFields built by the matching factory function.
         */

        fun selectJ(): RuleFields {
            // Unlike the getters, a select function returns a RuleFields directly and reads no
            // codeRef field. Whether the result matches a holder's value, or is a new object on
            // each call, depends wholly on createForJ.
            return createForJ()
        }

        fun selectJ6(): RuleFields {
            return createForJ6()
        }

        fun selectJ7(): RuleFields {
            return createForJ7()
        }

        fun selectJ9(): RuleFields {
            return createForJ9()
        }

        /**
         * codeRefJ comes from DataSupplierF0(12). Its counterpart getCodeRefK returns the
         * DataSupplierF0(24) field.
         */
        fun getCodeRefJ(): LazyValue<RuleFields> {
            return codeRefJ
        }

        fun getCodeRefH0(): LazyValue<RuleFields> {
            return codeRefH0
        }

        /**
         * Returns the DataSupplierJ0(8) field. getCodeRefF1 returns its partner, built with 19.
         */
        fun getCodeRefE1(): LazyValue<RuleFields> {
            return codeRefE1
        }

        fun getCodeRefY2(): LazyValue<RuleFields> {
            return codeRefY2
        }

        /**
         * Returns the DataSupplierB0(3) field, the partner of the B0(2) field behind getCodeRefT3.
         */
        fun getCodeRefU3(): LazyValue<RuleFields> {
            return codeRefU3
        }

        fun getCodeRefS4(): LazyValue<RuleFields> {
            return codeRefS4
        }

        /**
         * Returns the DataSupplierF0(4) field. getCodeRefN5 returns the F0(3) one.
         */
        fun getCodeRefO5(): LazyValue<RuleFields> {
            return codeRefO5
        }

        /**
         * Returns the DataSupplierH0(7) field, paired with the H0(6) field behind getCodeRefM6.
         */
        fun getCodeRefN6(): LazyValue<RuleFields> {
            return codeRefN6
        }

        /**
         * This returns codeRefJ7, the DataSupplierJ0(6) field, not codeRefJ7b, which is built from
         * DataSupplierA(7). The names differ only by the suffix, so check which one a new caller
         * needs.
         */
        fun getCodeRefJ7(): LazyValue<RuleFields> {
            return codeRefJ7
        }

        /**
         * Returns the DataSupplierB(11) field. getCodeRefJ8 returns the B(10) one.
         */
        fun getCodeRefK8(): LazyValue<RuleFields> {
            return codeRefK8
        }

        /**
         * Returns the DataSupplierD(13) field. getCodeRefH9 returns the D(12) one.
         */
        fun getCodeRefI9(): LazyValue<RuleFields> {
            return codeRefI9
        }

        fun getCodeRefBa(): LazyValue<RuleFields> {
            return codeRefBa
        }

        /**
         * Return the RuleFields built by the matching factory function.
         */

        fun selectK(): RuleFields {
            // The select functions hold no state of their own. Calling them in any order, or more
            // than once, only repeats the createFor call with the matching suffix.
            return createForK()
        }

        fun selectK0(): RuleFields {
            return createForK0()
        }

        fun selectK1(): RuleFields {
            return createForK1()
        }

        fun selectK2(): RuleFields {
            return createForK2()
        }

        fun selectK3(): RuleFields {
            return createForK3()
        }

        fun selectK5(): RuleFields {
            return createForK5()
        }

        fun selectK6(): RuleFields {
            return createForK6()
        }

        fun selectK7(): RuleFields {
            return createForK7()
        }

        fun selectK8(): RuleFields {
            return createForK8()
        }

        fun selectK9(): RuleFields {
            return createForK9()
        }

        /**
         * Returns the DataSupplierF0(24) field, the second of the two F0 holders that getCodeRefJ
         * and getCodeRefK expose.
         */
        fun getCodeRefK(): LazyValue<RuleFields> {
            return codeRefK
        }

        /**
         * Returns the DataSupplierG(29) field. getCodeRefH0 returns the G(28) one.
         */
        fun getCodeRefI0(): LazyValue<RuleFields> {
            return codeRefI0
        }

        fun getCodeRefF1(): LazyValue<RuleFields> {
            return codeRefF1
        }

        /**
         * Returns the DataSupplierI(22) field, the third DataSupplierI holder after those behind
         * getCodeRefX2 and getCodeRefY2.
         */
        fun getCodeRefA2(): LazyValue<RuleFields> {
            return codeRefA2
        }

        fun getCodeRefV3(): LazyValue<RuleFields> {
            return codeRefV3
        }

        fun getCodeRefT4(): LazyValue<RuleFields> {
            return codeRefT4
        }

        fun getCodeRefP5(): LazyValue<RuleFields> {
            return codeRefP5
        }

        fun getCodeRefO6(): LazyValue<RuleFields> {
            return codeRefO6
        }

        /**
         * The name ends in K7 and the getter returns codeRefK7, which is built from
         * DataSupplierA(8). Renaming either the getter or the field has to keep this pairing.
         */
        fun getCodeRefK7(): LazyValue<RuleFields> {
            return codeRefK7
        }

        fun getCodeRefD(): LazyValue<RuleFields> {
            return codeRefD
        }

        fun getCodeRefJ9(): LazyValue<RuleFields> {
            return codeRefJ9b
        }

        fun getCodeRefCa(): LazyValue<RuleFields> {
            return codeRefCa
        }

        /**
         * Return the RuleFields built by the matching factory function.
         */

        fun selectL(): RuleFields {
            // selectL returns a RuleFields, while getCodeRefL returns a LazyValue<RuleFields>. A
            // call site cannot switch between the two families without changing the type it
            // expects.
            return createForL()
        }

        fun selectL0(): RuleFields {
            return createForL0()
        }

        fun selectL1(): RuleFields {
            return createForL1()
        }

        fun selectL2(): RuleFields {
            return createForL2()
        }

        fun selectL3(): RuleFields {
            return createForL3()
        }

        fun selectL4(): RuleFields {
            return createForL4()
        }

        fun selectL8(): RuleFields {
            return createForL8()
        }

        fun selectL9(): RuleFields {
            return createForL9()
        }

        fun getCodeRefL(): LazyValue<RuleFields> {
            return codeRefL
        }

        /**
         * Returns codeRefJ0, built from DataSupplierH(0).
         */
        fun getCodeRefJ0(): LazyValue<RuleFields> {
            return codeRefJ0
        }

        fun getCodeRefG1(): LazyValue<RuleFields> {
            return codeRefG1
        }

        fun getCodeRefB2(): LazyValue<RuleFields> {
            return codeRefB2
        }

        fun getCodeRefF2(): LazyValue<RuleFields> {
            return codeRefF2
        }

        fun getCodeRefU4(): LazyValue<RuleFields> {
            return codeRefU4
        }

        fun getCodeRefQ5(): LazyValue<RuleFields> {
            return codeRefQ5
        }

        fun getCodeRefP6(): LazyValue<RuleFields> {
            return codeRefP6
        }

        fun getCodeRefL7(): LazyValue<RuleFields> {
            return codeRefL7
        }

        fun getCodeRefL8(): LazyValue<RuleFields> {
            return codeRefL8
        }

        fun getCodeRefK9(): LazyValue<RuleFields> {
            return codeRefK9b
        }

        fun getCodeRefDa(): LazyValue<RuleFields> {
            return codeRefDa
        }

        /**
         * Return the RuleFields built by the matching factory function.
         */

        fun selectM(): RuleFields {
            return createForM()
        }

        fun selectM2(): RuleFields {
            return createForM2()
        }

        fun selectM3(): RuleFields {
            return createForM3()
        }

        fun selectM4(): RuleFields {
            return createForM4()
        }

        fun selectM5(): RuleFields {
            return createForM5()
        }

        fun selectM6(): RuleFields {
            return createForM6()
        }

        fun selectM7(): RuleFields {
            return createForM7()
        }

        fun selectM8(): RuleFields {
            return createForM8()
        }

        fun selectM9(): RuleFields {
            return createForM9()
        }

        fun getCodeRefM(): LazyValue<RuleFields> {
            return codeRefM
        }

        /**
         * Returns codeRefK0, the DataSupplierH(2) field that pairs with codeRefJ0.
         */
        fun getCodeRefK0(): LazyValue<RuleFields> {
            return codeRefK0
        }

        fun getCodeRefH1(): LazyValue<RuleFields> {
            return codeRefH1
        }

        fun getCodeRefC2(): LazyValue<RuleFields> {
            return codeRefC2
        }

        fun getCodeRefW3(): LazyValue<RuleFields> {
            return codeRefW3
        }

        fun getCodeRefV4(): LazyValue<RuleFields> {
            return codeRefV4
        }

        fun getCodeRefR5(): LazyValue<RuleFields> {
            return codeRefR5
        }

        fun getCodeRefQ6(): LazyValue<RuleFields> {
            return codeRefQ6
        }

        fun getCodeRefM7(): LazyValue<RuleFields> {
            return codeRefM7
        }

        fun getCodeRefM8(): LazyValue<RuleFields> {
            return codeRefM8
        }

        fun getCodeRefL9(): LazyValue<RuleFields> {
            return codeRefL9
        }

        fun getCodeRefEa(): LazyValue<RuleFields> {
            return codeRefEa
        }

        fun selectN0(): RuleFields {
            // Like the lettered select groups, the N functions only forward to the createFor
            // function with the same suffix, and add no checks or caching.
            return createForN0()
        }

        fun selectN1(): RuleFields {
            return createForN1()
        }

        fun selectN2(): RuleFields {
            return createForN2()
        }

        fun selectN3(): RuleFields {
            return createForN3()
        }

        fun selectN4(): RuleFields {
            return createForN4()
        }

        fun selectN5(): RuleFields {
            return createForN5()
        }

        fun selectN6(): RuleFields {
            return createForN6()
        }

        fun selectN7(): RuleFields {
            return createForN7()
        }

        fun selectN8(): RuleFields {
            return createForN8()
        }

        fun selectN9(): RuleFields {
            return createForN9()
        }

        fun getCodeRefN(): LazyValue<RuleFields> {
            return codeRefN
        }

        fun getCodeRefL0(): LazyValue<RuleFields> {
            return codeRefL0
        }

        fun getCodeRefI1(): LazyValue<RuleFields> {
            return codeRefI1
        }

        fun getCodeRefD2(): LazyValue<RuleFields> {
            return codeRefD2
        }

        fun getCodeRefX3(): LazyValue<RuleFields> {
            return codeRefX3
        }

        fun getCodeRefW4(): LazyValue<RuleFields> {
            return codeRefW4
        }

        fun getCodeRefS5(): LazyValue<RuleFields> {
            return codeRefS5
        }

        fun getCodeRefR6(): LazyValue<RuleFields> {
            return codeRefR6
        }

        fun getCodeRefN7(): LazyValue<RuleFields> {
            return codeRefN7
        }

        fun getCodeRefN8(): LazyValue<RuleFields> {
            return codeRefN8
        }

        fun getCodeRefM9(): LazyValue<RuleFields> {
            return codeRefM9
        }

        fun getCodeRefLa(): LazyValue<RuleFields> {
            return codeRefLa
        }

        /**
         * Return the RuleFields built by the matching factory function.
         */

        fun selectO(): RuleFields {
            return createForO()
        }

        fun selectO0(): RuleFields {
            return createForO0()
        }

        fun selectO1(): RuleFields {
            return createForO1()
        }

        fun selectO3(): RuleFields {
            return createForO3()
        }

        fun selectO4(): RuleFields {
            return createForO4()
        }

        fun selectO5(): RuleFields {
            return createForO5()
        }

        fun selectO8(): RuleFields {
            return createForO8()
        }

        fun selectO9(): RuleFields {
            return createForO9()
        }

        fun getCodeRefO(): LazyValue<RuleFields> {
            return codeRefO
        }

        fun getCodeRefG(): LazyValue<RuleFields> {
            return codeRefG
        }

        /**
         * Returns codeRefJ1, the DataSupplierB(4) field.
         */
        fun getCodeRefJ1(): LazyValue<RuleFields> {
            return codeRefJ1
        }

        fun getCodeRefJ1b(): LazyValue<RuleFields> {
            return codeRefJ1b
        }

        fun getCodeRefY3(): LazyValue<RuleFields> {
            return codeRefY3
        }

        fun getCodeRefX4(): LazyValue<RuleFields> {
            return codeRefX4
        }

        fun getCodeRefT5(): LazyValue<RuleFields> {
            return codeRefT5
        }

        fun getCodeRefT6(): LazyValue<RuleFields> {
            return codeRefT6
        }

        fun getCodeRefO7(): LazyValue<RuleFields> {
            return codeRefO7
        }

        fun getCodeRefO8(): LazyValue<RuleFields> {
            return codeRefO8
        }

        fun getCodeRefN9(): LazyValue<RuleFields> {
            return codeRefN9
        }

        fun getCodeRefKa(): LazyValue<RuleFields> {
            return codeRefKa
        }

        /**
         * Return the RuleFields built by the matching factory function.
         */

        fun selectP(): RuleFields {
            return createForP()
        }

        fun selectP1(): RuleFields {
            return createForP1()
        }

        fun selectP2(): RuleFields {
            return createForP2()
        }

        fun selectP3(): RuleFields {
            return createForP3()
        }

        fun selectP4(): RuleFields {
            return createForP4()
        }

        fun selectP5(): RuleFields {
            return createForP5()
        }

        fun selectP6(): RuleFields {
            return createForP6()
        }

        fun selectP7(): RuleFields {
            return createForP7()
        }

        fun selectP8(): RuleFields {
            return createForP8()
        }

        fun selectP9(): RuleFields {
            return createForP9()
        }

        fun getCodeRefP(): LazyValue<RuleFields> {
            return codeRefP
        }

        fun getCodeRefM0(): LazyValue<RuleFields> {
            return codeRefM0
        }

        /**
         * The getter carries the "b" suffix, but the field it returns is codeRefK1, built from
         * DataSupplierB(15). Unlike getCodeRefK7, the getter and field names differ here.
         */
        fun getCodeRefK1b(): LazyValue<RuleFields> {
            return codeRefK1
        }

        fun getCodeRefD9(): LazyValue<RuleFields> {
            return codeRefD9
        }

        fun getCodeRefZ3(): LazyValue<RuleFields> {
            return codeRefZ3
        }

        fun getCodeRefY4(): LazyValue<RuleFields> {
            return codeRefY4
        }

        fun getCodeRefU5(): LazyValue<RuleFields> {
            return codeRefU5
        }

        fun getCodeRefS6(): LazyValue<RuleFields> {
            return codeRefS6
        }

        fun getCodeRefP7(): LazyValue<RuleFields> {
            return codeRefP7
        }

        fun getCodeRefP8(): LazyValue<RuleFields> {
            return codeRefP8
        }

        fun getCodeRefO9(): LazyValue<RuleFields> {
            return codeRefO9
        }

        fun getCodeRefFa(): LazyValue<RuleFields> {
            return codeRefFa
        }

        /**
         * Return the RuleFields built by the matching factory function.
         */

        fun selectQ(): RuleFields {
            // selectQ forwards to createForQ and gives no access to a LazyValue. Callers that need
            // a holder must use a getCodeRef function instead.
            return createForQ()
        }

        fun selectQ0(): RuleFields {
            return createForQ0()
        }

        fun selectQ2(): RuleFields {
            return createForQ2()
        }

        fun selectQ3(): RuleFields {
            return createForQ3()
        }

        fun selectQ4(): RuleFields {
            return createForQ4()
        }

        fun selectQ5(): RuleFields {
            return createForQ5()
        }

        fun selectQ7(): RuleFields {
            return createForQ7()
        }

        fun selectQ8(): RuleFields {
            return createForQ8()
        }

        fun selectQ9(): RuleFields {
            // This function adds no checks, caching or fallback of its own, so anything
            // createForQ9 returns or throws passes straight to the caller.
            return createForQ9()
        }
    }

}

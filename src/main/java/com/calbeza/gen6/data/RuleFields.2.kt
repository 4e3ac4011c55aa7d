/*
 * Keeps a fixed table of shared RuleFields holders in the companion object, one for each pairing
 * of a supplier class, DataSupplierA through DataSupplierI, with an integer argument from 0 to 29.
 * Each holder is made by passing a newly constructed supplier to Lazies.of, and the holder's
 * declared type is Lazy<RuleFields>, so the supplier is the source of the RuleFields value. All
 * holders are private to RuleFields, so only code inside this class or its companion can reach
 * them. On the JVM, the companion's properties are set up together, in the order written, when
 * RuleFields is first initialized. Every supplier object is therefore built at that moment,
 * whenever the RuleFields values it yields are produced.
 */
package com.calbeza.gen6.data

import util.Lazies
import util.Lazy

/**
 * RuleFields takes no constructor parameters and, in this file, holds no instance state of its
 * own. Its role here is the element type of the holders below. The first use of the class runs the
 * companion's initializers, for example creating an instance or touching anything in the class.
 * That first use therefore bears the cost of constructing every supplier and calling Lazies.of for
 * each one, all at once.
 */
class RuleFields {

    /**
     * The companion keeps one named property per supplier-and-argument pair, so adding a case
     * means adding a line here in the same form. Property initializers run from top to bottom.
     * While one runs, every property declared after it still holds null, so a supplier constructor
     * must not reach forward into this table. If any supplier constructor or Lazies.of call
     * throws, RuleFields fails to initialize with ExceptionInInitializerError. After that, later
     * uses of the class fail with NoClassDefFoundError; the initialization is not retried.
     */
    companion object {

        // Shared instances, each created on first use by its supplier case.
        private val ruleFieldsA11: Lazy<RuleFields> = Lazies.of(DataSupplierA(11))
        /**
         * Each property name is ruleFields plus the supplier's letter plus the argument passed to
         * it. For example, ruleFieldsA13 wraps DataSupplierA(13). Keep the name and the call
         * matched when editing, because the compiler does not check that they agree. Within the A
         * group, the arguments rise from 11 to 29 and skip 12, 15, 23 and 27, giving fifteen
         * holders.
         */
        private val ruleFieldsA13: Lazy<RuleFields> = Lazies.of(DataSupplierA(13))
        private val ruleFieldsA14: Lazy<RuleFields> = Lazies.of(DataSupplierA(14))
        private val ruleFieldsA16: Lazy<RuleFields> = Lazies.of(DataSupplierA(16))
        private val ruleFieldsA17: Lazy<RuleFields> = Lazies.of(DataSupplierA(17))
        private val ruleFieldsA18: Lazy<RuleFields> = Lazies.of(DataSupplierA(18))
        private val ruleFieldsA19: Lazy<RuleFields> = Lazies.of(DataSupplierA(19))
        private val ruleFieldsA20: Lazy<RuleFields> = Lazies.of(DataSupplierA(20))
        private val ruleFieldsA21: Lazy<RuleFields> = Lazies.of(DataSupplierA(21))
        private val ruleFieldsA22: Lazy<RuleFields> = Lazies.of(DataSupplierA(22))
        private val ruleFieldsA24: Lazy<RuleFields> = Lazies.of(DataSupplierA(24))
        private val ruleFieldsA25: Lazy<RuleFields> = Lazies.of(DataSupplierA(25))
        private val ruleFieldsA26: Lazy<RuleFields> = Lazies.of(DataSupplierA(26))
        private val ruleFieldsA28: Lazy<RuleFields> = Lazies.of(DataSupplierA(28))
        private val ruleFieldsA29: Lazy<RuleFields> = Lazies.of(DataSupplierA(29))
        /**
         * The B group starts again at 0 and runs to 29, in ascending order, with each argument
         * appearing at most once. There are no entries for 4, 9, 15, 21 and 26, which leaves
         * twenty-five holders. As in every group, the property suffix repeats the argument, so
         * ruleFieldsB10 is paired with DataSupplierB(10).
         */
        private val ruleFieldsB0: Lazy<RuleFields> = Lazies.of(DataSupplierB(0))
        private val ruleFieldsB1: Lazy<RuleFields> = Lazies.of(DataSupplierB(1))
        private val ruleFieldsB2: Lazy<RuleFields> = Lazies.of(DataSupplierB(2))
        private val ruleFieldsB3: Lazy<RuleFields> = Lazies.of(DataSupplierB(3))
        private val ruleFieldsB5: Lazy<RuleFields> = Lazies.of(DataSupplierB(5))
        private val ruleFieldsB6: Lazy<RuleFields> = Lazies.of(DataSupplierB(6))
        private val ruleFieldsB7: Lazy<RuleFields> = Lazies.of(DataSupplierB(7))
        private val ruleFieldsB8: Lazy<RuleFields> = Lazies.of(DataSupplierB(8))
        private val ruleFieldsB10: Lazy<RuleFields> = Lazies.of(DataSupplierB(10))
        private val ruleFieldsB11: Lazy<RuleFields> = Lazies.of(DataSupplierB(11))
        private val ruleFieldsB12: Lazy<RuleFields> = Lazies.of(DataSupplierB(12))
        private val ruleFieldsB13: Lazy<RuleFields> = Lazies.of(DataSupplierB(13))
        private val ruleFieldsB14: Lazy<RuleFields> = Lazies.of(DataSupplierB(14))
        private val ruleFieldsB16: Lazy<RuleFields> = Lazies.of(DataSupplierB(16))
        private val ruleFieldsB17: Lazy<RuleFields> = Lazies.of(DataSupplierB(17))
        private val ruleFieldsB18: Lazy<RuleFields> = Lazies.of(DataSupplierB(18))
        private val ruleFieldsB19: Lazy<RuleFields> = Lazies.of(DataSupplierB(19))
        private val ruleFieldsB20: Lazy<RuleFields> = Lazies.of(DataSupplierB(20))
        private val ruleFieldsB22: Lazy<RuleFields> = Lazies.of(DataSupplierB(22))
        private val ruleFieldsB23: Lazy<RuleFields> = Lazies.of(DataSupplierB(23))
        private val ruleFieldsB24: Lazy<RuleFields> = Lazies.of(DataSupplierB(24))
        private val ruleFieldsB25: Lazy<RuleFields> = Lazies.of(DataSupplierB(25))
        private val ruleFieldsB27: Lazy<RuleFields> = Lazies.of(DataSupplierB(27))
        private val ruleFieldsB28: Lazy<RuleFields> = Lazies.of(DataSupplierB(28))
        private val ruleFieldsB29: Lazy<RuleFields> = Lazies.of(DataSupplierB(29))
        /**
         * The C group runs from 0 to 28 in ascending order. It has no entries for 3, 7, 15, 18 and
         * 27, and none for 29, which leaves twenty-four holders. Its last line is ruleFieldsC28,
         * paired with DataSupplierC(28).
         */
        private val ruleFieldsC0: Lazy<RuleFields> = Lazies.of(DataSupplierC(0))
        private val ruleFieldsC1: Lazy<RuleFields> = Lazies.of(DataSupplierC(1))
        private val ruleFieldsC2: Lazy<RuleFields> = Lazies.of(DataSupplierC(2))
        private val ruleFieldsC4: Lazy<RuleFields> = Lazies.of(DataSupplierC(4))
        private val ruleFieldsC5: Lazy<RuleFields> = Lazies.of(DataSupplierC(5))
        private val ruleFieldsC6: Lazy<RuleFields> = Lazies.of(DataSupplierC(6))
        private val ruleFieldsC8: Lazy<RuleFields> = Lazies.of(DataSupplierC(8))
        private val ruleFieldsC9: Lazy<RuleFields> = Lazies.of(DataSupplierC(9))
        private val ruleFieldsC10: Lazy<RuleFields> = Lazies.of(DataSupplierC(10))
        private val ruleFieldsC11: Lazy<RuleFields> = Lazies.of(DataSupplierC(11))
        private val ruleFieldsC12: Lazy<RuleFields> = Lazies.of(DataSupplierC(12))
        private val ruleFieldsC13: Lazy<RuleFields> = Lazies.of(DataSupplierC(13))
        private val ruleFieldsC14: Lazy<RuleFields> = Lazies.of(DataSupplierC(14))
        private val ruleFieldsC16: Lazy<RuleFields> = Lazies.of(DataSupplierC(16))
        private val ruleFieldsC17: Lazy<RuleFields> = Lazies.of(DataSupplierC(17))
        private val ruleFieldsC19: Lazy<RuleFields> = Lazies.of(DataSupplierC(19))
        private val ruleFieldsC20: Lazy<RuleFields> = Lazies.of(DataSupplierC(20))
        private val ruleFieldsC21: Lazy<RuleFields> = Lazies.of(DataSupplierC(21))
        private val ruleFieldsC22: Lazy<RuleFields> = Lazies.of(DataSupplierC(22))
        private val ruleFieldsC23: Lazy<RuleFields> = Lazies.of(DataSupplierC(23))
        private val ruleFieldsC24: Lazy<RuleFields> = Lazies.of(DataSupplierC(24))
        private val ruleFieldsC25: Lazy<RuleFields> = Lazies.of(DataSupplierC(25))
        private val ruleFieldsC26: Lazy<RuleFields> = Lazies.of(DataSupplierC(26))
        private val ruleFieldsC28: Lazy<RuleFields> = Lazies.of(DataSupplierC(28))
        /**
         * The D group covers three unbroken runs: 0 through 8, 12 through 21, and 24 through 29.
         * For example, the step from ruleFieldsD8 to ruleFieldsD12 passes over 9, 10 and 11, and
         * the step from ruleFieldsD21 to ruleFieldsD24 passes over 22 and 23. That leaves
         * twenty-five holders.
         */
        private val ruleFieldsD0: Lazy<RuleFields> = Lazies.of(DataSupplierD(0))
        private val ruleFieldsD1: Lazy<RuleFields> = Lazies.of(DataSupplierD(1))
        private val ruleFieldsD2: Lazy<RuleFields> = Lazies.of(DataSupplierD(2))
        private val ruleFieldsD3: Lazy<RuleFields> = Lazies.of(DataSupplierD(3))
        private val ruleFieldsD4: Lazy<RuleFields> = Lazies.of(DataSupplierD(4))
        private val ruleFieldsD5: Lazy<RuleFields> = Lazies.of(DataSupplierD(5))
        private val ruleFieldsD6: Lazy<RuleFields> = Lazies.of(DataSupplierD(6))
        private val ruleFieldsD7: Lazy<RuleFields> = Lazies.of(DataSupplierD(7))
        private val ruleFieldsD8: Lazy<RuleFields> = Lazies.of(DataSupplierD(8))
        private val ruleFieldsD12: Lazy<RuleFields> = Lazies.of(DataSupplierD(12))
        private val ruleFieldsD13: Lazy<RuleFields> = Lazies.of(DataSupplierD(13))
        private val ruleFieldsD14: Lazy<RuleFields> = Lazies.of(DataSupplierD(14))
        private val ruleFieldsD15: Lazy<RuleFields> = Lazies.of(DataSupplierD(15))
        private val ruleFieldsD16: Lazy<RuleFields> = Lazies.of(DataSupplierD(16))
        private val ruleFieldsD17: Lazy<RuleFields> = Lazies.of(DataSupplierD(17))
        private val ruleFieldsD18: Lazy<RuleFields> = Lazies.of(DataSupplierD(18))
        private val ruleFieldsD19: Lazy<RuleFields> = Lazies.of(DataSupplierD(19))
        private val ruleFieldsD20: Lazy<RuleFields> = Lazies.of(DataSupplierD(20))
        private val ruleFieldsD21: Lazy<RuleFields> = Lazies.of(DataSupplierD(21))
        private val ruleFieldsD24: Lazy<RuleFields> = Lazies.of(DataSupplierD(24))
        private val ruleFieldsD25: Lazy<RuleFields> = Lazies.of(DataSupplierD(25))
        private val ruleFieldsD26: Lazy<RuleFields> = Lazies.of(DataSupplierD(26))
        private val ruleFieldsD27: Lazy<RuleFields> = Lazies.of(DataSupplierD(27))
        private val ruleFieldsD28: Lazy<RuleFields> = Lazies.of(DataSupplierD(28))
        private val ruleFieldsD29: Lazy<RuleFields> = Lazies.of(DataSupplierD(29))
        /**
         * The E group runs from 0 to 29 in ascending order. It has no entries for 3, 5, 6, 14, 18
         * and 25, which leaves twenty-four holders. A new E case belongs at its numeric position,
         * so the list stays sorted like its neighbours.
         */
        private val ruleFieldsE0: Lazy<RuleFields> = Lazies.of(DataSupplierE(0))
        private val ruleFieldsE1: Lazy<RuleFields> = Lazies.of(DataSupplierE(1))
        private val ruleFieldsE2: Lazy<RuleFields> = Lazies.of(DataSupplierE(2))
        private val ruleFieldsE4: Lazy<RuleFields> = Lazies.of(DataSupplierE(4))
        private val ruleFieldsE7: Lazy<RuleFields> = Lazies.of(DataSupplierE(7))
        private val ruleFieldsE8: Lazy<RuleFields> = Lazies.of(DataSupplierE(8))
        private val ruleFieldsE9: Lazy<RuleFields> = Lazies.of(DataSupplierE(9))
        private val ruleFieldsE10: Lazy<RuleFields> = Lazies.of(DataSupplierE(10))
        private val ruleFieldsE11: Lazy<RuleFields> = Lazies.of(DataSupplierE(11))
        private val ruleFieldsE12: Lazy<RuleFields> = Lazies.of(DataSupplierE(12))
        private val ruleFieldsE13: Lazy<RuleFields> = Lazies.of(DataSupplierE(13))
        private val ruleFieldsE15: Lazy<RuleFields> = Lazies.of(DataSupplierE(15))
        private val ruleFieldsE16: Lazy<RuleFields> = Lazies.of(DataSupplierE(16))
        private val ruleFieldsE17: Lazy<RuleFields> = Lazies.of(DataSupplierE(17))
        private val ruleFieldsE19: Lazy<RuleFields> = Lazies.of(DataSupplierE(19))
        private val ruleFieldsE20: Lazy<RuleFields> = Lazies.of(DataSupplierE(20))
        private val ruleFieldsE21: Lazy<RuleFields> = Lazies.of(DataSupplierE(21))
        private val ruleFieldsE22: Lazy<RuleFields> = Lazies.of(DataSupplierE(22))
        private val ruleFieldsE23: Lazy<RuleFields> = Lazies.of(DataSupplierE(23))
        private val ruleFieldsE24: Lazy<RuleFields> = Lazies.of(DataSupplierE(24))
        private val ruleFieldsE26: Lazy<RuleFields> = Lazies.of(DataSupplierE(26))
        private val ruleFieldsE27: Lazy<RuleFields> = Lazies.of(DataSupplierE(27))
        private val ruleFieldsE28: Lazy<RuleFields> = Lazies.of(DataSupplierE(28))
        private val ruleFieldsE29: Lazy<RuleFields> = Lazies.of(DataSupplierE(29))
        /**
         * The F group is the first that begins at 1 rather than 0. It also has no entries for 6,
         * 12, 17, 24 and 28, and it ends at ruleFieldsF29, which leaves twenty-four holders in
         * ascending order.
         */
        private val ruleFieldsF1: Lazy<RuleFields> = Lazies.of(DataSupplierF(1))
        private val ruleFieldsF2: Lazy<RuleFields> = Lazies.of(DataSupplierF(2))
        private val ruleFieldsF3: Lazy<RuleFields> = Lazies.of(DataSupplierF(3))
        private val ruleFieldsF4: Lazy<RuleFields> = Lazies.of(DataSupplierF(4))
        private val ruleFieldsF5: Lazy<RuleFields> = Lazies.of(DataSupplierF(5))
        private val ruleFieldsF7: Lazy<RuleFields> = Lazies.of(DataSupplierF(7))
        private val ruleFieldsF8: Lazy<RuleFields> = Lazies.of(DataSupplierF(8))
        private val ruleFieldsF9: Lazy<RuleFields> = Lazies.of(DataSupplierF(9))
        private val ruleFieldsF10: Lazy<RuleFields> = Lazies.of(DataSupplierF(10))
        private val ruleFieldsF11: Lazy<RuleFields> = Lazies.of(DataSupplierF(11))
        private val ruleFieldsF13: Lazy<RuleFields> = Lazies.of(DataSupplierF(13))
        private val ruleFieldsF14: Lazy<RuleFields> = Lazies.of(DataSupplierF(14))
        private val ruleFieldsF15: Lazy<RuleFields> = Lazies.of(DataSupplierF(15))
        private val ruleFieldsF16: Lazy<RuleFields> = Lazies.of(DataSupplierF(16))
        private val ruleFieldsF18: Lazy<RuleFields> = Lazies.of(DataSupplierF(18))
        private val ruleFieldsF19: Lazy<RuleFields> = Lazies.of(DataSupplierF(19))
        private val ruleFieldsF20: Lazy<RuleFields> = Lazies.of(DataSupplierF(20))
        private val ruleFieldsF21: Lazy<RuleFields> = Lazies.of(DataSupplierF(21))
        private val ruleFieldsF22: Lazy<RuleFields> = Lazies.of(DataSupplierF(22))
        private val ruleFieldsF23: Lazy<RuleFields> = Lazies.of(DataSupplierF(23))
        private val ruleFieldsF25: Lazy<RuleFields> = Lazies.of(DataSupplierF(25))
        private val ruleFieldsF26: Lazy<RuleFields> = Lazies.of(DataSupplierF(26))
        private val ruleFieldsF27: Lazy<RuleFields> = Lazies.of(DataSupplierF(27))
        private val ruleFieldsF29: Lazy<RuleFields> = Lazies.of(DataSupplierF(29))
        /**
         * The G group runs from 0 to 29 in ascending order. It has no entries for 6, 9, 18 and 20,
         * which leaves twenty-six holders, the most of any group. Its unbroken run from 21 to 29
         * means ruleFieldsG21 through ruleFieldsG29 wrap DataSupplierG(21) through
         * DataSupplierG(29) one for one.
         */
        private val ruleFieldsG0: Lazy<RuleFields> = Lazies.of(DataSupplierG(0))
        private val ruleFieldsG1: Lazy<RuleFields> = Lazies.of(DataSupplierG(1))
        private val ruleFieldsG2: Lazy<RuleFields> = Lazies.of(DataSupplierG(2))
        private val ruleFieldsG3: Lazy<RuleFields> = Lazies.of(DataSupplierG(3))
        private val ruleFieldsG4: Lazy<RuleFields> = Lazies.of(DataSupplierG(4))
        private val ruleFieldsG5: Lazy<RuleFields> = Lazies.of(DataSupplierG(5))
        private val ruleFieldsG7: Lazy<RuleFields> = Lazies.of(DataSupplierG(7))
        private val ruleFieldsG8: Lazy<RuleFields> = Lazies.of(DataSupplierG(8))
        private val ruleFieldsG10: Lazy<RuleFields> = Lazies.of(DataSupplierG(10))
        private val ruleFieldsG11: Lazy<RuleFields> = Lazies.of(DataSupplierG(11))
        private val ruleFieldsG12: Lazy<RuleFields> = Lazies.of(DataSupplierG(12))
        private val ruleFieldsG13: Lazy<RuleFields> = Lazies.of(DataSupplierG(13))
        private val ruleFieldsG14: Lazy<RuleFields> = Lazies.of(DataSupplierG(14))
        private val ruleFieldsG15: Lazy<RuleFields> = Lazies.of(DataSupplierG(15))
        private val ruleFieldsG16: Lazy<RuleFields> = Lazies.of(DataSupplierG(16))
        private val ruleFieldsG17: Lazy<RuleFields> = Lazies.of(DataSupplierG(17))
        private val ruleFieldsG19: Lazy<RuleFields> = Lazies.of(DataSupplierG(19))
        private val ruleFieldsG21: Lazy<RuleFields> = Lazies.of(DataSupplierG(21))
        private val ruleFieldsG22: Lazy<RuleFields> = Lazies.of(DataSupplierG(22))
        private val ruleFieldsG23: Lazy<RuleFields> = Lazies.of(DataSupplierG(23))
        private val ruleFieldsG24: Lazy<RuleFields> = Lazies.of(DataSupplierG(24))
        private val ruleFieldsG25: Lazy<RuleFields> = Lazies.of(DataSupplierG(25))
        private val ruleFieldsG26: Lazy<RuleFields> = Lazies.of(DataSupplierG(26))
        private val ruleFieldsG27: Lazy<RuleFields> = Lazies.of(DataSupplierG(27))
        private val ruleFieldsG28: Lazy<RuleFields> = Lazies.of(DataSupplierG(28))
        private val ruleFieldsG29: Lazy<RuleFields> = Lazies.of(DataSupplierG(29))
        /**
         * The H group begins at 3, so 0, 1 and 2 have no entry. It also has no entries for 13, 14,
         * 24 and 26, which leaves twenty-three holders. The steps from ruleFieldsH12 to
         * ruleFieldsH15 and from ruleFieldsH23 to ruleFieldsH25 show those breaks.
         */
        private val ruleFieldsH3: Lazy<RuleFields> = Lazies.of(DataSupplierH(3))
        private val ruleFieldsH4: Lazy<RuleFields> = Lazies.of(DataSupplierH(4))
        private val ruleFieldsH5: Lazy<RuleFields> = Lazies.of(DataSupplierH(5))
        private val ruleFieldsH6: Lazy<RuleFields> = Lazies.of(DataSupplierH(6))
        private val ruleFieldsH7: Lazy<RuleFields> = Lazies.of(DataSupplierH(7))
        private val ruleFieldsH8: Lazy<RuleFields> = Lazies.of(DataSupplierH(8))
        private val ruleFieldsH9: Lazy<RuleFields> = Lazies.of(DataSupplierH(9))
        private val ruleFieldsH10: Lazy<RuleFields> = Lazies.of(DataSupplierH(10))
        private val ruleFieldsH11: Lazy<RuleFields> = Lazies.of(DataSupplierH(11))
        private val ruleFieldsH12: Lazy<RuleFields> = Lazies.of(DataSupplierH(12))
        private val ruleFieldsH15: Lazy<RuleFields> = Lazies.of(DataSupplierH(15))
        private val ruleFieldsH16: Lazy<RuleFields> = Lazies.of(DataSupplierH(16))
        private val ruleFieldsH17: Lazy<RuleFields> = Lazies.of(DataSupplierH(17))
        private val ruleFieldsH18: Lazy<RuleFields> = Lazies.of(DataSupplierH(18))
        private val ruleFieldsH19: Lazy<RuleFields> = Lazies.of(DataSupplierH(19))
        private val ruleFieldsH20: Lazy<RuleFields> = Lazies.of(DataSupplierH(20))
        private val ruleFieldsH21: Lazy<RuleFields> = Lazies.of(DataSupplierH(21))
        private val ruleFieldsH22: Lazy<RuleFields> = Lazies.of(DataSupplierH(22))
        private val ruleFieldsH23: Lazy<RuleFields> = Lazies.of(DataSupplierH(23))
        private val ruleFieldsH25: Lazy<RuleFields> = Lazies.of(DataSupplierH(25))
        private val ruleFieldsH27: Lazy<RuleFields> = Lazies.of(DataSupplierH(27))
        private val ruleFieldsH28: Lazy<RuleFields> = Lazies.of(DataSupplierH(28))
        private val ruleFieldsH29: Lazy<RuleFields> = Lazies.of(DataSupplierH(29))
        private val ruleFieldsI0: Lazy<RuleFields> = Lazies.of(DataSupplierI(0))
        private val ruleFieldsI1: Lazy<RuleFields> = Lazies.of(DataSupplierI(1))
        private val ruleFieldsI2: Lazy<RuleFields> = Lazies.of(DataSupplierI(2))
        private val ruleFieldsI3: Lazy<RuleFields> = Lazies.of(DataSupplierI(3))
        private val ruleFieldsI4: Lazy<RuleFields> = Lazies.of(DataSupplierI(4))
        private val ruleFieldsI6: Lazy<RuleFields> = Lazies.of(DataSupplierI(6))
        private val ruleFieldsI7: Lazy<RuleFields> = Lazies.of(DataSupplierI(7))
        private val ruleFieldsI10: Lazy<RuleFields> = Lazies.of(DataSupplierI(10))
        private val ruleFieldsI11: Lazy<RuleFields> = Lazies.of(DataSupplierI(11))
        private val ruleFieldsI12: Lazy<RuleFields> = Lazies.of(DataSupplierI(12))
        private val ruleFieldsI13: Lazy<RuleFields> = Lazies.of(DataSupplierI(13))
        private val ruleFieldsI14: Lazy<RuleFields> = Lazies.of(DataSupplierI(14))
        private val ruleFieldsI15: Lazy<RuleFields> = Lazies.of(DataSupplierI(15))
        private val ruleFieldsI17: Lazy<RuleFields> = Lazies.of(DataSupplierI(17))
        private val ruleFieldsI18: Lazy<RuleFields> = Lazies.of(DataSupplierI(18))
        private val ruleFieldsI19: Lazy<RuleFields> = Lazies.of(DataSupplierI(19))
        private val ruleFieldsI20: Lazy<RuleFields> = Lazies.of(DataSupplierI(20))
        private val ruleFieldsI22: Lazy<RuleFields> = Lazies.of(DataSupplierI(22))
        private val ruleFieldsI23: Lazy<RuleFields> = Lazies.of(DataSupplierI(23))
        private val ruleFieldsI24: Lazy<RuleFields> = Lazies.of(DataSupplierI(24))
        /**
         * ruleFieldsI25 is the last initializer in the companion, so it runs after every other
         * holder has been assigned. Once it completes, the whole table is in place for the rest of
         * the class.
         */
        private val ruleFieldsI25: Lazy<RuleFields> = Lazies.of(DataSupplierI(25))
    }

}

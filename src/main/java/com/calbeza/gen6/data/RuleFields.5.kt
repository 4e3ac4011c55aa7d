package com.calbeza.gen6.data

import lazy.LazyFactory
import lazy.LazyValue

/**
 * Each instance wraps a single Int, and the only way to set it is through the constructor, so a
 * RuleFields value cannot change after it is built.
 */
class RuleFields(private val value: Int) {

    companion object {

        // Lazily built rule fields; the index passed to each supplier picks what it builds
        private val codeRefJ = LazyFactory.create(DataSupplierF0(12))
        /**
         * These companion fields are set up once, when the class is first used. The field is not
         * built until its LazyValue is first read, so unread entries cost only the wrapper.
         */
        private val codeRefK = LazyFactory.create(DataSupplierF0(24))
        private val codeRefH0 = LazyFactory.create(DataSupplierG(28))
        private val codeRefI0 = LazyFactory.create(DataSupplierG(29))
        private val codeRefJ0 = LazyFactory.create(DataSupplierH(0))
        private val codeRefK0 = LazyFactory.create(DataSupplierH(2))
        private val codeRefE1 = LazyFactory.create(DataSupplierJ0(8))
        private val codeRefF1 = LazyFactory.create(DataSupplierJ0(19))
        private val codeRefJ1 = LazyFactory.create(DataSupplierB(4))
        private val codeRefK1 = LazyFactory.create(DataSupplierB(15))
        private val codeRefX2 = LazyFactory.create(DataSupplierI(19))
        private val codeRefY2 = LazyFactory.create(DataSupplierI(20))
        private val codeRefA2 = LazyFactory.create(DataSupplierI(22))
        private val codeRefJ2 = LazyFactory.create(FactorySupplier(3))
        private val codeRefK2 = LazyFactory.create(FactorySupplier(4))
        private val codeRefT3 = LazyFactory.create(DataSupplierB0(2))
        private val codeRefU3 = LazyFactory.create(DataSupplierB0(3))
        private val codeRefJ3 = LazyFactory.create(DataSupplierB0(22))
        private val codeRefK3 = LazyFactory.create(DataSupplierB0(23))
        private val codeRefR4 = LazyFactory.create(DataSupplierD0(3))
        private val codeRefS4 = LazyFactory.create(DataSupplierD0(4))
        private val codeRefJ4 = LazyFactory.create(DataSupplierD0(26))
        private val codeRefK4 = LazyFactory.create(DataSupplierD0(27))
        private val codeRefN5 = LazyFactory.create(DataSupplierF0(3))
        private val codeRefO5 = LazyFactory.create(DataSupplierF0(4))
        private val codeRefJ5 = LazyFactory.create(DataSupplierG0(0))
        private val codeRefK5 = LazyFactory.create(DataSupplierG0(1))
        private val codeRefM6 = LazyFactory.create(DataSupplierH0(6))
        private val codeRefN6 = LazyFactory.create(DataSupplierH0(7))
        private val codeRefJ6 = LazyFactory.create(DataSupplierI0(3))
        private val codeRefK6 = LazyFactory.create(DataSupplierI0(4))
        private val codeRefI7 = LazyFactory.create(DataSupplierJ0(5))
        private val codeRefJ7 = LazyFactory.create(DataSupplierJ0(6))
        /**
         * The "b" suffix keeps this apart from codeRefJ7, which uses DataSupplierJ0(6). The two
         * use different supplier types, so neither can stand in for the other.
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
        private val codeRefAa = LazyFactory.create(DataSupplierF(7))
        private val codeRefBa = LazyFactory.create(DataSupplierF(9))

    /**
     * Every call returns the same LazyValue instance, so callers share one lazily built field
     * rather than each building their own.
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
            // Unlike the getCodeRef accessors, each select call runs its factory function again
            // instead of reading a cached LazyValue.
            return createForJ()
        }

        fun selectJ0(): RuleFields {
            return createJn()
        }

        fun selectJ1(): RuleFields {
            return ofNe()
        }

        fun selectJ2(): RuleFields {
            return createHy()
        }

        fun selectJ3(): RuleFields {
            return ofAh()
        }

        fun selectJ4(): RuleFields {
            return ofVe()
        }

        fun selectJ5(): RuleFields {
            return ofSc()
        }

        fun selectJ6(): RuleFields {
            return createForJ6()
        }

        fun selectJ7(): RuleFields {
            return createForJ7()
        }

        fun selectJ8(): RuleFields {
            return ofHv()
        }

        fun selectJ9(): RuleFields {
            return createForJ9()
        }

        /** Create PI rule field. */
        private fun createPi(): RuleFields = parse("PI")

        /** Create CR rule field. */
        private fun createCr(): RuleFields = parse("CR")

        /** Create DT rule field. */
        private fun createDt(): RuleFields = parse("DT")

        /** Create EI rule field. */
        private fun createEi(): RuleFields = parse("EI")

        /** Create HD rule field. */
        private fun createHd(): RuleFields = parse("HD")

        /** Create UV rule field. */
        private fun createUv(): RuleFields = parse("UV")

        /** Create LE rule field. */
        private fun createLe(): RuleFields = parse("LE")

        /** Create PD rule field. */
        private fun createPd(): RuleFields = parse("PD")

        /** Create QI rule field. */
        private fun createQi(): RuleFields = parse("QI")

        /** Create SF rule field. */
        private fun createSf(): RuleFields = parse("SF")

        /** Create TP rule field. */
        private fun createTp(): RuleFields = parse("TP")

        /**
         * The getters are grouped by suffix rather than by declaration order, so look a getter up
         * by name, not by position.
         */
        fun getCodeRefJ(): LazyValue<RuleFields> {
            return codeRefJ
        }

        fun getCodeRefH0(): LazyValue<RuleFields> {
            return codeRefH0
        }

        fun getCodeRefE1(): LazyValue<RuleFields> {
            return codeRefE1
        }

        fun getCodeRefY2(): LazyValue<RuleFields> {
            return codeRefY2
        }

        fun getCodeRefU3(): LazyValue<RuleFields> {
            return codeRefU3
        }

        fun getCodeRefS4(): LazyValue<RuleFields> {
            return codeRefS4
        }

        fun getCodeRefO5(): LazyValue<RuleFields> {
            return codeRefO5
        }

        fun getCodeRefN6(): LazyValue<RuleFields> {
            return codeRefN6
        }

        fun getCodeRefJ7(): LazyValue<RuleFields> {
            return codeRefJ7
        }

        fun getCodeRefK8(): LazyValue<RuleFields> {
            return codeRefK8
        }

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

        fun selectK4(): RuleFields {
            return createTt()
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

        /** Create AV rule field. */
        private fun createAv(): RuleFields = parse("AV")

        /** Create ZW rule field. */
        private fun createZw(): RuleFields = parse("ZW")

        /** Create DF rule field. */
        private fun createDf(): RuleFields = parse("DF")

        /** Create EA rule field. */
        private fun createEa(): RuleFields = parse("EA")

        /** Create HA rule field. */
        private fun createHa(): RuleFields = parse("HA")

        /** Create IO rule field. */
        private fun createIo(): RuleFields = parse("IO")

        /** Create MS rule field. */
        private fun createMs(): RuleFields = parse("MS")

        /** Create PG rule field. */
        private fun createPg(): RuleFields = parse("PG")

        /** Create QF rule field. */
        private fun createQf(): RuleFields = parse("QF")

        /** Create SR rule field. */
        private fun createSr(): RuleFields = parse("SR")

        /** Create TM rule field. */
        private fun createTm(): RuleFields = parse("TM")

        fun getCodeRefK(): LazyValue<RuleFields> {
            return codeRefK
        }

        fun getCodeRefI0(): LazyValue<RuleFields> {
            return codeRefI0
        }

        fun getCodeRefF1(): LazyValue<RuleFields> {
            return codeRefF1
        }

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
         * The name ends in K7 but the getter returns codeRefK7b, which is built from
         * DataSupplierA(8). Renaming either the getter or the field has to keep this pairing.
         */
        fun getCodeRefK7(): LazyValue<RuleFields> {
            return codeRefK7b
        }

        fun getCodeRefD(): LazyValue<RuleFields> {
            return codeRefD
        }

        /**
         * This returns codeRefJ9b, not codeRefJ9, which is built from DataSupplierE(17). The two
         * are separate fields.
         */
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

        fun selectL5(): RuleFields {
            return forIn()
        }

        fun selectL6(): RuleFields {
            return createDe()
        }

        /**
         * This goes through createUv, which parses "UV", the same code as the first group's
         * createUv. There is one shared factory function, not a copy per group.
         */
        fun selectL7(): RuleFields {
            return createUv()
        }

        fun selectL8(): RuleFields {
            return createForL8()
        }

        fun selectL9(): RuleFields {
            return createForL9()
        }

        /** Create BG rule field. */
        private fun createBg(): RuleFields = parse("BG")

        /** Create CA rule field. */
        private fun createCa(): RuleFields = parse("CA")

        /** Create DD rule field. */
        private fun createDd(): RuleFields = parse("DD")

        /** Create ET rule field. */
        private fun createEt(): RuleFields = parse("ET")

        /** Create HS rule field. */
        private fun createHs(): RuleFields = parse("HS")

        /** Create JN rule field. */
        private fun createJn(): RuleFields = parse("JN")

        /** Create MP rule field. */
        private fun createMp(): RuleFields = parse("MP")

        /** Create PF rule field. */
        private fun createPf(): RuleFields = parse("PF")

        /** Create QM rule field. */
        private fun createQm(): RuleFields = parse("QM")

        /** Create SU rule field. */
        private fun createSu(): RuleFields = parse("SU")

        /** Create TS rule field. */
        private fun createTs(): RuleFields = parse("TS")

        fun getCodeRefL(): LazyValue<RuleFields> {
            return codeRefL
        }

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

        /**
         * This returns codeRefK9b, not codeRefK9, which is built from DataSupplierE(18).
         */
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

        fun selectM0(): RuleFields {
            // createTs is declared in the L group but is reused here, so changing it also changes
            // what selectM0 returns.
            return createTs()
        }

        fun selectM1(): RuleFields {
            return createEc()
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

        /** Create OB rule field. */
        private fun createOb(): RuleFields = parse("OB")

        /** Create CC rule field. */
        private fun createCc(): RuleFields = parse("CC")

        /** Create DV rule field. */
        private fun createDv(): RuleFields = parse("DV")

        /** Create EV rule field. */
        private fun createEv(): RuleFields = parse("EV")

        /** Create CR rule field. */
        private fun createCrAlt(): RuleFields = parse("CR")

        /** Create JY rule field. */
        private fun createJy(): RuleFields = parse("JY")

        /** Create PP rule field. */
        private fun createPp(): RuleFields = parse("PP")

        /** Create IP rule field. */
        private fun createIp(): RuleFields = parse("IP")

        /** Create RI rule field. */
        private fun createRi(): RuleFields = parse("RI")

        /** Create ST rule field. */
        private fun createSt(): RuleFields = parse("ST")

        /** Create TI rule field. */
        private fun createTi(): RuleFields = parse("TI")

        fun getCodeRefM(): LazyValue<RuleFields> {
            return codeRefM
        }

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

        /**
         * Return the RuleFields built by the matching factory function.
         */

        fun selectN(): RuleFields {
            // createTx belongs to the O group. Select functions freely call factory functions from
            // other groups.
            return createTx()
        }

        fun selectN0(): RuleFields {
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

        /** Create BS rule field. */
        private fun createBs(): RuleFields = parse("BS")

        /** Create DC rule field. */
        private fun createDc(): RuleFields = parse("DC")

        /** Create DE rule field. */
        private fun createDe(): RuleFields = parse("DE")

        /** Create CE rule field. */
        private fun createCe(): RuleFields = parse("CE")

        /** Create HI rule field. */
        private fun createHi(): RuleFields = parse("HI")

        /** Create KC rule field. */
        private fun createKc(): RuleFields = parse("KC")

        /** Create MM rule field. */
        private fun createMm(): RuleFields = parse("MM")

        /** Create PC rule field. */
        private fun createPc(): RuleFields = parse("PC")

        /** Create RD rule field. */
        private fun createRd(): RuleFields = parse("RD")

        /** Create SM rule field. */
        private fun createSm(): RuleFields = parse("SM")

        /** Create TT rule field. */
        private fun createTt(): RuleFields = parse("TT")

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

        fun selectO2(): RuleFields {
            // This reuses createLe from the first group, which parses "LE".
            return createLe()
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

        fun selectO6(): RuleFields {
            // This calls createHiAlt, declared in the Q group, rather than createHi. Both parse
            // "HI", so either produces a field from the same code.
            return createHiAlt()
        }

        fun selectO7(): RuleFields {
            // createRi parses "RI" and is declared in the M group.
            return createRi()
        }

        fun selectO8(): RuleFields {
            return createForO8()
        }

        fun selectO9(): RuleFields {
            return createForO9()
        }

        /** Create BL rule field. */
        private fun createBl(): RuleFields = parse("BL")

        /** Create BC rule field. */
        private fun createBc(): RuleFields = parse("BC")

        /** Create IA rule field. */
        private fun createIa(): RuleFields = parse("IA")

        /** Create CB rule field. */
        private fun createCb(): RuleFields = parse("CB")

        /** Create H2 rule field. */
        private fun createH2(): RuleFields = parse("H2")

        /** Create TX rule field. */
        private fun createTx(): RuleFields = parse("TX")

        /** Create LW rule field. */
        private fun createLw(): RuleFields = parse("LW")

        /** Create PE rule field. */
        private fun createPe(): RuleFields = parse("PE")

        /** Create RO rule field. */
        private fun createRo(): RuleFields = parse("RO")

        /** Create AE rule field. */
        private fun createAe(): RuleFields = parse("AE")

        /** Create TU rule field. */
        private fun createTu(): RuleFields = parse("TU")

        fun getCodeRefO(): LazyValue<RuleFields> {
            return codeRefO
        }

        fun getCodeRefG(): LazyValue<RuleFields> {
            return codeRefG
        }

        fun getCodeRefJ1(): LazyValue<RuleFields> {
            return codeRefJ1
        }

        /**
         * The "b" here belongs only to the getter name. The field it returns is codeRefJ1b, which
         * is distinct from codeRefJ1 and its DataSupplierB(4).
         */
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

        fun selectP0(): RuleFields {
            // createC2 parses "C2" and is declared in the Q group.
            return createC2()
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

        /** Create BO rule field. */
        private fun createBo(): RuleFields = parse("BO")

        /** Create CB rule field. */
        private fun createCbAlt(): RuleFields = parse("CB")

        /** Create DA rule field. */
        private fun createDa(): RuleFields = parse("DA")

        /** Create EC rule field. */
        private fun createEc(): RuleFields = parse("EC")

        /** Create HE rule field. */
        private fun createHe(): RuleFields = parse("HE")

        /** Create KI rule field. */
        private fun createKi(): RuleFields = parse("KI")

        /** Create C1 rule field. */
        private fun createC1(): RuleFields = parse("C1")

        /** Create P1 rule field. */
        private fun createP1(): RuleFields = parse("P1")

        /** Create RA rule field. */
        private fun createRa(): RuleFields = parse("RA")

        /** Create AC rule field. */
        private fun createAc(): RuleFields = parse("AC")

        /** Create _T rule field. */
        private fun createT(): RuleFields = parse("_T")

        fun getCodeRefP(): LazyValue<RuleFields> {
            return codeRefP
        }

        fun getCodeRefM0(): LazyValue<RuleFields> {
            return codeRefM0
        }

        /**
         * The getter carries the "b" suffix, but the field it returns is codeRefK1, built from
         * DataSupplierB(15). This is the reverse of the getCodeRefK7 pairing.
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
            return createForQ()
        }

        fun selectQ0(): RuleFields {
            return createForQ0()
        }

        fun selectQ1(): RuleFields {
            // createBs parses "BS" and is declared in the N group.
            return createBs()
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

        fun selectQ6(): RuleFields {
            // createBo parses "BO" and comes from the P group, where it is declared just above
            // createCbAlt.
            return createBo()
        }

        fun selectQ7(): RuleFields {
            return createForQ7()
        }

        fun selectQ8(): RuleFields {
            return createForQ8()
        }

        fun selectQ9(): RuleFields {
            return createForQ9()
        }

        /** Create BF rule field. */
        private fun createBf(): RuleFields = parse("BF")

        /** Create CB rule field. */
        private fun createCbAlt2(): RuleFields = parse("CB")

        /** Create DN rule field. */
        private fun createDn(): RuleFields = parse("DN")

        /** Create XC rule field. */
        private fun createXc(): RuleFields = parse("XC")

        /** Create HI rule field. */
        private fun createHiAlt(): RuleFields = parse("HI")

        /** Create K1 rule field. */
        private fun createK1(): RuleFields = parse("K1")

        /** Create C2 rule field. */
        private fun createC2(): RuleFields = parse("C2")

        /** Create P2 rule field. */
        private fun createP2(): RuleFields = parse("P2")

        /** Create RD rule field. */
        private fun createRdAlt(): RuleFields = parse("RD")
    }

}

package com.calbeza.gen6.data

import lambdas.LambdaGroupC

/**
 * Instances can only be built inside this class, so every RuleFields comes from the companion's
 * lazy holders or its parse-based factories.
 */
class RuleFields private constructor(private val value: Int) {

    companion object {
        // Each value is created on first use by the indexed initializer of its lambda group.
        private val lazyCodeH: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupN(12))

        /**
         * Each holder pairs one lambda group with one integer index. Moving an index to another
         * group or number changes which initializer runs, so keep each pair as it is.
         */
        private val lazyCodeI: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupR(1))

        private val lazyCodeG0: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupP(26))

        private val lazyCodeH0: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(8))

        private val lazyCodeI0: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(20))

        private val lazyCodeC1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupP(14))

        private val lazyCodeD1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupS(22))

        private val lazyCodeH1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupU(6))

        private val lazyCodeI1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupB(1))

        private val lazyCodeU1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(17))

        private val lazyCodeV1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(28))

        /**
         * T(0) and T(1) sit next to each other in the same group. Several later holders use the
         * same pattern of consecutive indices, such as C(28)/C(29), B(18)/B(19) and D(0)/D(1).
         */
        private val lazyCodeH2: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupT(0))

        private val lazyCodeI2: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupT(1))

        private val lazyCodeS2: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupC(28))

        private val lazyCodeT2: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupC(29))

        private val lazyCodeH3: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupB(18))

        private val lazyCodeI3: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupB(19))

        /**
         * Unlike its neighbours, this holder is named codeRefQ3. It is still a d2.Lazy like the
         * rest and is reached only through getCodeQ3.
         */
        private val codeRefQ3: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupD(0))

        private val lazyCodeR3: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupD(1))

        private val lazyCodeH4: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupD(21))

        private val lazyCodeI4: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupD(22))

        private val lazyCodeO4: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupF(1))

        private val lazyCodeP4: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupF(2))

        private val lazyCodeH5: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupF(26))

        private val lazyCodeI5: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupF(27))

        private val lazyCodeJ5: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupH(0))

        private val lazyCodeK5: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupH(1))

        private val lazyCodeH6: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupH(28))

        private val lazyCodeI6: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupH(29))

        private val lazyCodeK6: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupJ(4))

        private val lazyCodeL6: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupJ(6))

        private val lazyCodeH7: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupK(4))

        private val lazyCodeI7: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupK(5))

        private val lazyCodeCapI7: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupL(6))

        private val lazyCodeK7: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupL(8))

        private val lazyCodeH8: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupM(8))

        private val lazyCodeI8: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupM(9))

        private val lazyCodeG8: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupN(8))

        private val lazyCodeCapH8: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupN(9))

        private val lazyCodeH9: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupO(12))

        private val lazyCodeI9: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupO(13))

        private val lazyCodeC9: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupP(7))

        private val lazyCodeM9: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupP(20))

        private val lazyCodeHa: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(15))

        private val lazyCodeIa: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(16))

        /**
         * Each call runs parse again. Nothing in this companion keeps the result, unlike the
         * d2.Lazy holders above.
         */
        private fun ofPh(): RuleFields = parse("PH")

        private fun ofSf(): RuleFields = parse("SF")

        private fun ofTd(): RuleFields = parse("TD")

        private fun ofVe(): RuleFields = parse("VE")

        /**
         * This returns the holder, not the RuleFields in it. Callers choose when to read the
         * value, and that read is what runs LambdaGroupP(26).
         */
        fun getLazyCodeG0(): d2.Lazy<RuleFields> = lazyCodeG0

        fun getCodeC1(): d2.Lazy<RuleFields> = lazyCodeC1

        fun getLazyCodeU1(): d2.Lazy<RuleFields> = lazyCodeU1

        fun getLazyCodeS2(): d2.Lazy<RuleFields> = lazyCodeS2

        fun getCodeQ3(): d2.Lazy<RuleFields> = codeRefQ3

        fun getCodeO4(): d2.Lazy<RuleFields> = lazyCodeO4

        fun getLazyCodeJ5(): d2.Lazy<RuleFields> = lazyCodeJ5

        fun getLazyCodeK6(): d2.Lazy<RuleFields> = lazyCodeK6

        fun getLazyCodeCapI7(): d2.Lazy<RuleFields> = lazyCodeCapI7

        fun getLazyCodeG8(): d2.Lazy<RuleFields> = lazyCodeG8

        fun getLazyCodeC9(): d2.Lazy<RuleFields> = lazyCodeC9

        /**
         * This forwards to a private factory on every call, so each call does that factory's work
         * again and keeps nothing. Use the lazy getters when a value is needed more than once.
         */
        fun invokeCreateZa(): RuleFields = createZa()

        fun invokeCreateSk(): RuleFields = createSk()

        fun invokeCreateQi(): RuleFields = createQi()

        fun invokeCreateRb(): RuleFields = createRb()

        fun invokeCreateKj(): RuleFields = createKj()

        /**
         * This is one of the few invoke functions that goes straight to a parse-based factory. It
         * gives the same result as calling parse("HC").
         */
        fun invokeOfHc(): RuleFields = ofHc()

        fun invokeCreateIi(): RuleFields = createIi()

        fun invokeCreatePi(): RuleFields = createPi()

        fun invokeCreateCe(): RuleFields = createCe()

        fun invokeOfMg(): RuleFields = ofMg()

        fun invokeOfPt(): RuleFields = ofPt()

        fun invokeCreateBf(): RuleFields = createBf()

        private fun ofBf(): RuleFields = parse("BF")

        /**
         * Like ofTd above and ofTd3 below, this passes the same literal "TD" to parse. Whatever
         * parse gives for that code, these three functions give it too.
         */
        private fun ofTd2(): RuleFields = parse("TD")

        private fun ofCu(): RuleFields = parse("CU")

        private fun ofFo(): RuleFields = parse("FO")

        private fun ofIs(): RuleFields = parse("IS")

        private fun ofMc(): RuleFields = parse("MC")

        private fun ofNh(): RuleFields = parse("NH")

        private fun ofPh2(): RuleFields = parse("PH")

        private fun ofBs(): RuleFields = parse("BS")

        private fun ofTx(): RuleFields = parse("TX")

        private fun ofVn(): RuleFields = parse("VN")

        fun getCodeH0(): d2.Lazy<RuleFields> = lazyCodeH0

        fun getCodeD1(): d2.Lazy<RuleFields> = lazyCodeD1

        fun getCodeV1(): d2.Lazy<RuleFields> = lazyCodeV1

        fun getLazyCodeT2(): d2.Lazy<RuleFields> = lazyCodeT2

        fun getCodeR3(): d2.Lazy<RuleFields> = lazyCodeR3

        fun getCodeP4(): d2.Lazy<RuleFields> = lazyCodeP4

        fun getLazyCodeK5(): d2.Lazy<RuleFields> = lazyCodeK5

        fun getLazyCodeL6(): d2.Lazy<RuleFields> = lazyCodeL6

        fun getLazyCodeK7(): d2.Lazy<RuleFields> = lazyCodeK7

        fun getLazyCodeCapH8(): d2.Lazy<RuleFields> = lazyCodeCapH8

        fun getLazyCodeM9(): d2.Lazy<RuleFields> = lazyCodeM9

        fun invokeCreateZg(): RuleFields = createZg()

        /**
         * This exposes ofSf, which is private, so outside callers reach parse("SF") only through
         * this function.
         */
        fun invokeOfSf(): RuleFields = ofSf()

        fun invokeCreateYk(): RuleFields = createYk()

        fun invokeCreateUd(): RuleFields = createUd()

        fun invokeCreateLi(): RuleFields = createLi()

        fun invokeOfMn(): RuleFields = ofMn()

        fun invokeCreateCa(): RuleFields = createCa()

        fun invokeCreateXg(): RuleFields = createXg()

        fun invokeCreateIc(): RuleFields = createIc()

        fun invokeCreateIg(): RuleFields = createIg()

        fun invokeCreateZc(): RuleFields = createZc()

        fun invokeOfSw(): RuleFields = ofSw()

        private fun ofBh(): RuleFields = parse("BH")

        private fun ofRm(): RuleFields = parse("RM")

        private fun ofEm(): RuleFields = parse("EM")

        private fun ofFm(): RuleFields = parse("FM")

        private fun ofIn(): RuleFields = parse("IN")

        /**
         * The code here starts with a digit ("4Q"), which differs from the function name's letter
         * order. Keep the literal as it is, because parse receives exactly this string.
         */
        private fun ofQ4(): RuleFields = parse("4Q")

        private fun ofNg(): RuleFields = parse("NG")

        /**
         * This is another code that starts with a digit ("3P"). The function name keeps the same
         * order.
         */
        private fun of3P(): RuleFields = parse("3P")

        private fun ofSb(): RuleFields = parse("SB")

        private fun ofTr(): RuleFields = parse("TR")

        private fun ofVr(): RuleFields = parse("VR")

        fun getLazyValue60(): d2.Lazy<RuleFields> = lazyValue60

        fun getLazyCodeE1(): d2.Lazy<RuleFields> = lazyCodeE1

        /**
         * The getter's name does not match the field it returns. It returns lazyValue150, not a
         * field named after W1.
         */
        fun getLazyCodeW1(): d2.Lazy<RuleFields> = lazyValue150

        /**
         * This also returns a field with a different name, lazyValue200. Renaming either side
         * alone would break the link between them.
         */
        fun getCodeU2(): d2.Lazy<RuleFields> = lazyValue200

        fun getLazyCodeS3(): d2.Lazy<RuleFields> = lazyCodeS3

        fun getLazyCodeQ4(): d2.Lazy<RuleFields> = lazyCodeQ4

        fun getLazyCodeL5(): d2.Lazy<RuleFields> = lazyCodeL5

        fun getLazyCodeJ7(): d2.Lazy<RuleFields> = lazyCodeJ7

        fun getLazyCodeCapI8(): d2.Lazy<RuleFields> = lazyCodeCapI8

        fun getLazyCodeN9(): d2.Lazy<RuleFields> = lazyCodeN9

        fun invokeCreateRc(): RuleFields = createRc()

        fun invokeCreateTf(): RuleFields = createTf()

        fun invokeCreateSd(): RuleFields = createSd()

        fun invokeCreateZg2(): RuleFields = createZg2()

        fun invokeCreateUd2(): RuleFields = createUd2()

        fun invokeCreateVi(): RuleFields = createVi()

        fun invokeCreateZb(): RuleFields = createZb()

        fun invokeCreatePj(): RuleFields = createPj()

        fun invokeCreateWl(): RuleFields = createWl()

        fun invokeCreateLh(): RuleFields = createLh()

        fun invokeCreateKk(): RuleFields = createKk()

        fun invokeCreateGe(): RuleFields = createGe()

        private fun ofBl(): RuleFields = parse("BL")

        private fun ofCn(): RuleFields = parse("CN")

        private fun ofEw(): RuleFields = parse("EW")

        private fun ofFn(): RuleFields = parse("FN")

        private fun ofLd(): RuleFields = parse("LD")

        private fun ofPr(): RuleFields = parse("PR")

        private fun ofNm(): RuleFields = parse("NM")

        private fun ofPd(): RuleFields = parse("PD")

        private fun ofSl(): RuleFields = parse("SL")

        private fun ofTc(): RuleFields = parse("TC")

        private fun ofVa(): RuleFields = parse("VA")

        fun getLazyValue61(): d2.Lazy<RuleFields> = lazyValue61

        fun getLazyCodeF1(): d2.Lazy<RuleFields> = lazyCodeF1

        fun getLazyCodeX1(): d2.Lazy<RuleFields> = lazyCodeX1

        fun getLazyValue25(): d2.Lazy<RuleFields> = lazyValue25

        fun getLazyCodeT3(): d2.Lazy<RuleFields> = lazyCodeT3

        fun getLazyCodeR4(): d2.Lazy<RuleFields> = lazyCodeR4

        fun getLazyCodeM5(): d2.Lazy<RuleFields> = lazyCodeM5

        fun getLazyCodeM6(): d2.Lazy<RuleFields> = lazyCodeM6

        fun getLazyCodeN7(): d2.Lazy<RuleFields> = lazyCodeN7

        fun getLazyCodeJ8(): d2.Lazy<RuleFields> = lazyCodeJ8

        fun getLazyCodeE9(): d2.Lazy<RuleFields> = lazyCodeE9

        fun invokeOfSb(): RuleFields = ofSb()

        fun invokeCreateQk(): RuleFields = createQk()

        fun invokeCreateZh(): RuleFields = createZh()

        fun invokeCreateQj(): RuleFields = createQj()

        fun invokeCreateZc2(): RuleFields = createZc2()

        /**
         * This exposes the second "TD" factory. Because its literal is the same as ofTd and ofTd3,
         * it gives what parse("TD") gives.
         */
        fun invokeOfTd2(): RuleFields = ofTd2()

        fun invokeCreateUl(): RuleFields = createUl()

        fun invokeCreateRg(): RuleFields = createRg()

        fun invokeCreateBc(): RuleFields = createBc()

        fun invokeCreateFf(): RuleFields = createFf()

        fun invokeCreateVb(): RuleFields = createVb()

        fun invokeCreateFh(): RuleFields = createFh()

        private fun ofBc(): RuleFields = parse("BC")

        private fun ofCi(): RuleFields = parse("CI")

        private fun ofCk(): RuleFields = parse("CK")

        private fun ofFq(): RuleFields = parse("FQ")

        private fun ofLc(): RuleFields = parse("LC")

        private fun ofMg(): RuleFields = parse("MG")

        private fun ofNr(): RuleFields = parse("NR")

        private fun ofPo(): RuleFields = parse("PO")

        private fun ofSc(): RuleFields = parse("SC")

        private fun ofAs(): RuleFields = parse("AS")

        private fun ofVi(): RuleFields = parse("VI")

        /**
         * Like the other getters, this hands back the shared holder. Every caller sees the same
         * d2.Lazy, so the initializer behind it runs once, however many callers read it.
         */
        fun getInstanceFive(): d2.Lazy<RuleFields> = instanceFive

        fun getLazyCodeG1(): d2.Lazy<RuleFields> = lazyCodeG1

        fun getLazyCodeY1(): d2.Lazy<RuleFields> = lazyCodeY1

        fun getLazyCodeV2(): d2.Lazy<RuleFields> = lazyCodeV2

        fun getLazyCodeU3(): d2.Lazy<RuleFields> = lazyCodeU3

        fun getLazyCodeS4(): d2.Lazy<RuleFields> = lazyCodeS4

        fun getLazyCodeN5(): d2.Lazy<RuleFields> = lazyCodeN5

        fun getLazyCodeN6(): d2.Lazy<RuleFields> = lazyCodeN6

        fun getLazyCodeL7(): d2.Lazy<RuleFields> = lazyCodeL7

        fun getLazyCodeK8(): d2.Lazy<RuleFields> = lazyCodeK8

        fun getLazyCodeF9(): d2.Lazy<RuleFields> = lazyCodeF9

        fun invokeOfSt(): RuleFields = ofSt()

        fun invokeOfTx(): RuleFields = ofTx()

        fun invokeCreateHa(): RuleFields = createHa()

        fun invokeOfTb(): RuleFields = ofTb()

        fun invokeOfOu(): RuleFields = ofOu()

        fun invokeCreateSf(): RuleFields = createSf()

        fun invokeOfAj(): RuleFields = ofAj()

        fun invokeOfRm(): RuleFields = ofRm()

        fun invokeCreateZk(): RuleFields = createZk()

        fun invokeOfPo(): RuleFields = ofPo()

        fun invokeCreateDf(): RuleFields = createDf()

        fun invokeOfVd(): RuleFields = ofVd()

        private fun ofBa(): RuleFields = parse("BA")

        private fun ofCy(): RuleFields = parse("CY")

        private fun ofEe(): RuleFields = parse("EE")

        private fun ofFr(): RuleFields = parse("FR")

        private fun ofLf(): RuleFields = parse("LF")

        private fun ofMi(): RuleFields = parse("MI")

        private fun ofNf(): RuleFields = parse("NF")

        private fun ofPt(): RuleFields = parse("PT")

        /**
         * This passes "SC", the same literal as ofSc. Both functions call parse with identical
         * input.
         */
        private fun ofSc2(): RuleFields = parse("SC")

        private fun ofTg(): RuleFields = parse("TG")

        private fun ofVs(): RuleFields = parse("VS")

        fun getCodeI0(): d2.Lazy<RuleFields> = lazyCodeI0

        fun getLazyCodeH1(): d2.Lazy<RuleFields> = lazyCodeH1

        fun getLazyCodeZ1(): d2.Lazy<RuleFields> = lazyCodeZ1

        fun getLazyCodeW2(): d2.Lazy<RuleFields> = lazyCodeW2

        fun getLazyCodeV3(): d2.Lazy<RuleFields> = lazyCodeV3

        fun getLazyCodeT4(): d2.Lazy<RuleFields> = lazyCodeT4

        fun getLazyCodeO5(): d2.Lazy<RuleFields> = lazyCodeO5

        fun getLazyCodeO6(): d2.Lazy<RuleFields> = lazyCodeO6

        fun getLazyCodeM7(): d2.Lazy<RuleFields> = lazyCodeM7

        fun getLazyCodeL8(): d2.Lazy<RuleFields> = lazyCodeL8

        fun getLazyCodeG9(): d2.Lazy<RuleFields> = lazyCodeG9

        fun invokeCreateDl(): RuleFields = createDl()

        fun invokeCreateLa(): RuleFields = createLa()

        fun invokeCreateDj(): RuleFields = createDj()

        fun invokeCreateQh(): RuleFields = createQh()

        fun invokeCreateVe(): RuleFields = createVe()

        /**
         * Most forwarders here are named create or of. This one is named forAe, and it is still a
         * plain pass-through with no caching.
         */
        fun invokeForAe(): RuleFields = forAe()

        fun invokeCreateMd(): RuleFields = createMd()

        fun invokeCreateIa(): RuleFields = createIa()

        fun invokeCreatePf(): RuleFields = createPf()

        fun invokeCreateHh(): RuleFields = createHh()

        fun invokeCreateOc(): RuleFields = createOc()

        fun invokeCreateFe(): RuleFields = createFe()

        private fun ofL1(): RuleFields = parse("L1")

        /**
         * This passes "CU", the same literal as ofCu, so the two functions call parse with
         * identical input.
         */
        private fun ofCu2(): RuleFields = parse("CU")

        private fun ofHc(): RuleFields = parse("HC")

        private fun ofCb(): RuleFields = parse("CB")

        private fun ofLe(): RuleFields = parse("LE")

        private fun ofMn(): RuleFields = parse("MN")

        private fun ofNs(): RuleFields = parse("NS")

        private fun ofPi(): RuleFields = parse("PI")

        private fun ofSw(): RuleFields = parse("SW")

        private fun ofTd3(): RuleFields = parse("TD")

        private fun ofVd(): RuleFields = parse("VD")

        fun getLazyValue59(): d2.Lazy<RuleFields> = lazyValue59

        fun getCodeI1(): d2.Lazy<RuleFields> = lazyCodeI1

        fun getLazyCodeA2(): d2.Lazy<RuleFields> = lazyCodeA2

        fun getLazyCodeX2(): d2.Lazy<RuleFields> = lazyCodeX2

        fun getLazyCodeX3(): d2.Lazy<RuleFields> = lazyCodeX3

        fun getLazyCodeU4(): d2.Lazy<RuleFields> = lazyCodeU4

        fun getLazyCodeP5(): d2.Lazy<RuleFields> = lazyCodeP5

        fun getLazyCodeP6(): d2.Lazy<RuleFields> = lazyCodeP6

        fun getLazyCodeO7(): d2.Lazy<RuleFields> = lazyCodeO7

        fun getLazyCodeM8(): d2.Lazy<RuleFields> = lazyCodeM8

        fun getLazyCodeCapH9(): d2.Lazy<RuleFields> = lazyCodeCapH9

        fun invokeCreateOa(): RuleFields = createOa()

        fun invokeCreateHc(): RuleFields = createHc()

        fun invokeCreateSh(): RuleFields = createSh()

        fun invokeCreateBh(): RuleFields = createBh()

        fun invokeCreateZd(): RuleFields = createZd()

        fun invokeCreateVg(): RuleFields = createVg()

        fun invokeCreateFe2(): RuleFields = createFe2()

        fun invokeCreateTc(): RuleFields = createTc()

        fun invokeCreateYc(): RuleFields = createYc()

        fun invokeCreatePb(): RuleFields = createPb()

        fun invokeCreateUe(): RuleFields = createUe()

        fun invokeCreateKc(): RuleFields = createKc()

        private fun ofTb(): RuleFields = parse("TB")

        private fun ofCp(): RuleFields = parse("CP")

        /**
         * This passes "LC", the same literal as ofLc.
         */
        private fun ofLc2(): RuleFields = parse("LC")

        private fun ofAh(): RuleFields = parse("AH")

        private fun ofLq(): RuleFields = parse("LQ")

        private fun ofMy(): RuleFields = parse("MY")

        private fun ofNe(): RuleFields = parse("NE")

        private fun ofSt(): RuleFields = parse("ST")

        private fun ofSe(): RuleFields = parse("SE")

        private fun ofXi(): RuleFields = parse("XI")

        /**
         * This passes "VR", the same literal as ofVr.
         */
        private fun ofVr2(): RuleFields = parse("VR")

        fun getInstanceSix(): d2.Lazy<RuleFields> = instanceSix

        fun getLazyValue112(): d2.Lazy<RuleFields> = lazyValue112

        fun getLazyCodeB2(): d2.Lazy<RuleFields> = lazyCodeB2

        fun getLazyCodeY2(): d2.Lazy<RuleFields> = lazyCodeY2

        fun getLazyCodeW3(): d2.Lazy<RuleFields> = lazyCodeW3

        fun getLazyCodeV4(): d2.Lazy<RuleFields> = lazyCodeV4

        fun getLazyCodeS5(): d2.Lazy<RuleFields> = lazyCodeS5

        fun getLazyCodeQ6(): d2.Lazy<RuleFields> = lazyCodeQ6

        fun getLazyCodeP7(): d2.Lazy<RuleFields> = lazyCodeP7

        fun getLazyCodeN8(): d2.Lazy<RuleFields> = lazyCodeN8

        fun getLazyCodeCapI9(): d2.Lazy<RuleFields> = lazyCodeCapI9

        fun invokeCreateSe(): RuleFields = createSe()

        fun invokeCreateXh(): RuleFields = createXh()

        fun invokeCreateOg(): RuleFields = createOg()

        fun invokeCreateJd(): RuleFields = createJd()

        /**
         * This exposes ofIs, which is private. It gives a fresh parse("IS") result on every call.
         */
        fun invokeOfIs(): RuleFields = ofIs()

        fun invokeCreateXi(): RuleFields = createXi()

        fun invokeCreateBa(): RuleFields = createBa()

        fun invokeCreateUh(): RuleFields = createUh()

        fun invokeCreateWa(): RuleFields = createWa()

        fun invokeCreateKi(): RuleFields = createKi()

        fun invokeCreateBh2(): RuleFields = createBh2()

        fun invokeCreateWd(): RuleFields = createWd()

        private fun ofBi(): RuleFields = parse("BI")

        /**
         * This passes "CP", the same literal as ofCp.
         */
        private fun ofCp2(): RuleFields = parse("CP")

        private fun ofOu(): RuleFields = parse("OU")

        private fun ofAj(): RuleFields = parse("AJ")

        private fun ofLp(): RuleFields = parse("LP")

        private fun ofMr(): RuleFields = parse("MR")

        private fun ofPx(): RuleFields = parse("PX")

        private fun ofHv(): RuleFields = parse("HV")

        private fun ofMo(): RuleFields = parse("MO")
    }
}

/*
 * Keeps a fixed set of RuleFields values, each wrapping one private Int, reachable from outside
 * only through the companion object. Most values sit behind d2.Lazy holders. The companion builds
 * each holder from a lambda-group object and an integer index, and public getters hand those
 * holders out. The other values come from create functions, which public invokeCreate wrappers
 * call and whose results they return unchanged. The holder fields are vals assigned in declaration
 * order when the companion initializes, so repeated getter calls return the same holder object.
 */
package com.calbeza.gen6.data

import lambdas.LambdaGroupC

/**
 * Code outside this class and its companion cannot call the private constructor, which is why
 * callers elsewhere reach instances through the companion's getters and invokeCreate functions.
 */
class RuleFields private constructor(private val value: Int) {

    companion object {
        // Each value is created on first use by the indexed initializer of its lambda group.
        private val lazyCodeH: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupN(12))

        private val lazyCodeI: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupR(1))

        private val lazyCodeG0: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupP(26))

        private val lazyCodeH0: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(8))

        /**
         * LambdaGroupQ backs six holders in this list, with indices 8, 20, 17, 28, 15 and 16.
         * Changing an index swaps which initializer that holder runs; reordering the fields does
         * not.
         */
        private val lazyCodeI0: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(20))

        private val lazyCodeC1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupP(14))

        private val lazyCodeD1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupS(22))

        private val lazyCodeH1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupU(6))

        private val lazyCodeI1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupB(1))

        private val lazyCodeU1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(17))

        private val lazyCodeV1: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupQ(28))

        private val lazyCodeH2: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupT(0))

        private val lazyCodeI2: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupT(1))

        /**
         * Many neighbouring fields take adjacent indices from one group. For example,
         * LambdaGroupC(28) and LambdaGroupC(29) back lazyCodeS2 and lazyCodeT2, which
         * getLazyCodeS2 and getLazyCodeT2 return. When moving a field, move its group and index
         * with it.
         */
        private val lazyCodeS2: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupC(28))

        private val lazyCodeT2: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupC(29))

        private val lazyCodeH3: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupB(18))

        private val lazyCodeI3: d2.Lazy<RuleFields> = d2.Lazies.lazy(LambdaGroupB(19))

        /**
         * This field is named codeRefQ3 rather than following the lazyCode prefix, and getCodeQ3
         * reads it, so renaming it means changing that getter too.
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
         * Each getter returns the stored holder itself rather than a new one, so all callers share
         * it. The field is a val fixed at companion initialization, so the result never changes
         * between calls.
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
         * Calls createZa and returns its result directly, with no caching here. Because this
         * wrapper is public, code outside the class can get an instance that the private
         * constructor would otherwise keep it from building.
         */
        fun invokeCreateZa(): RuleFields = createZa()

        fun invokeCreateSk(): RuleFields = createSk()

        fun invokeCreateRb(): RuleFields = createRb()

        fun invokeCreateKj(): RuleFields = createKj()

        fun invokeCreateIi(): RuleFields = createIi()

        /**
         * Getter prefixes do not always match their fields. getCodeH0 returns lazyCodeH0, built
         * from LambdaGroupQ(8), while getLazyCodeG0 returns lazyCodeG0, from LambdaGroupP(26).
         * Trace a value by the field returned, not by the getter's name.
         */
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

        /**
         * Works like invokeCreateZa: a direct call and nothing more. Whether each call gives a
         * fresh instance or a reused one is up to createZg.
         */
        fun invokeCreateZg(): RuleFields = createZg()

        fun invokeCreateYk(): RuleFields = createYk()

        fun invokeCreateUd(): RuleFields = createUd()

        fun invokeCreateLi(): RuleFields = createLi()

        fun invokeCreateXg(): RuleFields = createXg()

        fun invokeCreateIg(): RuleFields = createIg()

        fun invokeCreateZc(): RuleFields = createZc()

        fun getLazyValue60(): d2.Lazy<RuleFields> = lazyValue60

        fun getLazyCodeE1(): d2.Lazy<RuleFields> = lazyCodeE1

        /**
         * Returns lazyValue150 rather than a field named after W1. getCodeU2 below likewise
         * returns lazyValue200, so follow the returned field name when tracing these values.
         */
        fun getLazyCodeW1(): d2.Lazy<RuleFields> = lazyValue150

        fun getCodeU2(): d2.Lazy<RuleFields> = lazyValue200

        fun getLazyCodeS3(): d2.Lazy<RuleFields> = lazyCodeS3

        fun getLazyCodeQ4(): d2.Lazy<RuleFields> = lazyCodeQ4

        fun getLazyCodeL5(): d2.Lazy<RuleFields> = lazyCodeL5

        fun getLazyCodeJ7(): d2.Lazy<RuleFields> = lazyCodeJ7

        fun getLazyCodeCapI8(): d2.Lazy<RuleFields> = lazyCodeCapI8

        fun getLazyCodeN9(): d2.Lazy<RuleFields> = lazyCodeN9

        fun invokeCreateRc(): RuleFields = createRc()

        fun invokeCreateSd(): RuleFields = createSd()

        /**
         * Calls createZg2, which is a separate function from the createZg behind invokeCreateZg.
         * The numeric suffix is what tells them apart, and the same pairing holds for Ud2, Zc2,
         * Fe2 and Bh2.
         */
        fun invokeCreateZg2(): RuleFields = createZg2()

        fun invokeCreateUd2(): RuleFields = createUd2()

        fun invokeCreateVi(): RuleFields = createVi()

        fun invokeCreateZb(): RuleFields = createZb()

        fun invokeCreatePj(): RuleFields = createPj()

        fun invokeCreateWl(): RuleFields = createWl()

        fun invokeCreateLh(): RuleFields = createLh()

        fun invokeCreateKk(): RuleFields = createKk()

        fun invokeCreateGe(): RuleFields = createGe()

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

        fun invokeCreateQk(): RuleFields = createQk()

        fun invokeCreateZh(): RuleFields = createZh()

        fun invokeCreateQj(): RuleFields = createQj()

        fun invokeCreateZc2(): RuleFields = createZc2()

        fun invokeCreateUl(): RuleFields = createUl()

        fun invokeCreateFf(): RuleFields = createFf()

        fun invokeCreateVb(): RuleFields = createVb()

        fun invokeCreateFh(): RuleFields = createFh()

        /**
         * Despite its name, instanceFive is typed d2.Lazy<RuleFields>, so this returns a holder
         * and not a finished RuleFields value.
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

        fun invokeCreateZk(): RuleFields = createZk()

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

        fun invokeCreateDj(): RuleFields = createDj()

        fun invokeCreateQh(): RuleFields = createQh()

        fun invokeCreateVe(): RuleFields = createVe()

        fun invokeCreateMd(): RuleFields = createMd()

        fun invokeCreateHh(): RuleFields = createHh()

        fun invokeCreateOc(): RuleFields = createOc()

        fun invokeCreateFe(): RuleFields = createFe()

        /**
         * Same pattern as getLazyValue60 and getLazyValue61: the holder is returned as stored, and
         * its field name carries no letter code.
         */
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

        /**
         * Like instanceFive, instanceSix is a d2.Lazy<RuleFields> holder, so callers must read the
         * value through it.
         */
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

        fun invokeCreateBa(): RuleFields = createBa()

        fun invokeCreateUh(): RuleFields = createUh()

        fun invokeCreateWa(): RuleFields = createWa()

        fun invokeCreateBh2(): RuleFields = createBh2()

        /**
         * This is the last wrapper. A new value needs either a holder field with a getter, as
         * above, or a create function with an invokeCreate wrapper like this one, because outside
         * code cannot call the private constructor.
         */
        fun invokeCreateWd(): RuleFields = createWd()
    }
}

/*
 * Provides a fixed set of shared Code values, each reached by name through a getter in Code's
 * companion that reads a matching private top-level Lazy. Each Lazy is made by Lazies.create from
 * a DataSupplier object built with one integer argument. A getter's name, its Lazy's place in the
 * list and that argument are independent of one another. Top-level properties of a file are
 * initialized together, in the order written, when any of them is first used, so the first getter
 * call evaluates every DataSupplier expression and Lazies.create call listed here. Edits must keep
 * each getter paired with its Lazy by name.
 */
package com.calbeza.gen6.data

import lazyvalue.Lazy
import lazyvalue.Lazies

// Lazily created instances backing the companion accessors of the same name.
private val instanceNineLazy: Lazy<Code>         = Lazies.create(DataSupplierH(19))
/**
 * Lazy here is lazyvalue.Lazy, not kotlin.Lazy, because an explicit import takes precedence over
 * Kotlin's default imports; the companion getters depend on its value property. The list runs 9,
 * 21, 33, 45, then 10, 22, 34, 46, and so on through the numbers, so an entry has to be found by
 * name rather than by counting lines. Each of the numbers one to forty-six appears exactly once.
 */
private val instanceTwentyOneLazy: Lazy<Code>    = Lazies.create(DataSupplierA0(12))
private val instanceThirtyThreeLazy: Lazy<Code>  = Lazies.create(DataSupplierE0(14))
private val instanceFortyFiveLazy: Lazy<Code>    = Lazies.create(DataSupplierI0(16))
/**
 * Any exception thrown while evaluating one of these initializers fails initialization of the
 * whole set of top-level properties on the JVM, not just the one being read. Later reads of any
 * getter then fail too, rather than retrying. DataSupplierG gives Ten, TwentyTwo, ThirtyFour and
 * FortySix the consecutive arguments 3, 4, 5 and 6. None of these arguments equals its instance's
 * number.
 */
private val instanceTenLazy: Lazy<Code>          = Lazies.create(DataSupplierG(3))
private val instanceTwentyTwoLazy: Lazy<Code>    = Lazies.create(DataSupplierG(4))
private val instanceThirtyFourLazy: Lazy<Code>   = Lazies.create(DataSupplierG(5))
private val instanceFortySixLazy: Lazy<Code>     = Lazies.create(DataSupplierG(6))
/**
 * DataSupplierB0 is used only here, with 26. The same argument 26 also goes to DataSupplierA0 for
 * ThirtySeven and to DataSupplierC0 for Fourteen, so an argument alone does not pick out an
 * instance; only the pair of supplier type and argument does.
 */
private val instanceElevenLazy: Lazy<Code>       = Lazies.create(DataSupplierB0(26))
/**
 * DataSupplierC0 serves five instances in two places in the list: TwentyThree gets 7 and
 * ThirtyFive gets 18 here. Further down, Two gets 25, Fourteen gets 26 and TwentySix gets 28.
 */
private val instanceTwentyThreeLazy: Lazy<Code>  = Lazies.create(DataSupplierC0(7))
private val instanceThirtyFiveLazy: Lazy<Code>   = Lazies.create(DataSupplierC0(18))
/**
 * DataSupplierI gives Twelve, TwentyFour and ThirtySix the arguments 6, 7 and 8. It is a different
 * type from DataSupplierI0, which is used for FortyFive, so the two names must not be confused
 * when a line is edited or copied.
 */
private val instanceTwelveLazy: Lazy<Code>       = Lazies.create(DataSupplierI(6))
private val instanceTwentyFourLazy: Lazy<Code>   = Lazies.create(DataSupplierI(7))
private val instanceThirtySixLazy: Lazy<Code>    = Lazies.create(DataSupplierI(8))
/**
 * DataSupplierA0 serves five instances: TwentyOne gets 12 near the top, and One, Thirteen,
 * TwentyFive and ThirtySeven get 22, 24, 25 and 26 here. Because TwentyOne is written first, its
 * Lazy is created before One's, even though One is the lowest-numbered getter.
 */
private val instanceOneLazy: Lazy<Code>          = Lazies.create(DataSupplierA0(22))
private val instanceThirteenLazy: Lazy<Code>     = Lazies.create(DataSupplierA0(24))
private val instanceTwentyFiveLazy: Lazy<Code>   = Lazies.create(DataSupplierA0(25))
private val instanceThirtySevenLazy: Lazy<Code>  = Lazies.create(DataSupplierA0(26))
private val instanceTwoLazy: Lazy<Code>          = Lazies.create(DataSupplierC0(25))
private val instanceFourteenLazy: Lazy<Code>     = Lazies.create(DataSupplierC0(26))
private val instanceTwentySixLazy: Lazy<Code>    = Lazies.create(DataSupplierC0(28))
/**
 * ThirtyEight is the only instance built with DataSupplierD0, and its argument is 0.
 */
private val instanceThirtyEightLazy: Lazy<Code>  = Lazies.create(DataSupplierD0(0))
/**
 * The F0, H0 and J0 groups each cover four instances, and their arguments continue one another.
 * Three, Fifteen, TwentySeven and ThirtyNine get 1 to 4; Four, Sixteen, TwentyEight and Forty get
 * 5 to 8; Five, Seventeen, TwentyNine and FortyOne get 9 to 12.
 */
private val instanceThreeLazy: Lazy<Code>        = Lazies.create(DataSupplierF0(1))
private val instanceFifteenLazy: Lazy<Code>      = Lazies.create(DataSupplierF0(2))
private val instanceTwentySevenLazy: Lazy<Code>  = Lazies.create(DataSupplierF0(3))
private val instanceThirtyNineLazy: Lazy<Code>   = Lazies.create(DataSupplierF0(4))
private val instanceFourLazy: Lazy<Code>         = Lazies.create(DataSupplierH0(5))
private val instanceSixteenLazy: Lazy<Code>      = Lazies.create(DataSupplierH0(6))
private val instanceTwentyEightLazy: Lazy<Code>  = Lazies.create(DataSupplierH0(7))
private val instanceFortyLazy: Lazy<Code>        = Lazies.create(DataSupplierH0(8))
private val instanceFiveLazy: Lazy<Code>         = Lazies.create(DataSupplierJ0(9))
private val instanceSeventeenLazy: Lazy<Code>    = Lazies.create(DataSupplierJ0(10))
private val instanceTwentyNineLazy: Lazy<Code>   = Lazies.create(DataSupplierJ0(11))
private val instanceFortyOneLazy: Lazy<Code>     = Lazies.create(DataSupplierJ0(12))
/**
 * DataSupplierB gives Six, Eighteen, Thirty and FortyTwo the arguments 12, 13, 14 and 16. An
 * argument therefore cannot be worked out from an instance's position within its group; it has to
 * be read from its own line.
 */
private val instanceSixLazy: Lazy<Code>          = Lazies.create(DataSupplierB(12))
private val instanceEighteenLazy: Lazy<Code>     = Lazies.create(DataSupplierB(13))
private val instanceThirtyLazy: Lazy<Code>       = Lazies.create(DataSupplierB(14))
private val instanceFortyTwoLazy: Lazy<Code>     = Lazies.create(DataSupplierB(16))
/**
 * DataSupplierD gives Seven, Nineteen, ThirtyOne and FortyThree the arguments 16, 17, 19 and 20.
 * The value 16 is also passed to DataSupplierB for FortyTwo and to DataSupplierI0 for FortyFive.
 */
private val instanceSevenLazy: Lazy<Code>        = Lazies.create(DataSupplierD(16))
private val instanceNineteenLazy: Lazy<Code>     = Lazies.create(DataSupplierD(17))
private val instanceThirtyOneLazy: Lazy<Code>    = Lazies.create(DataSupplierD(19))
private val instanceFortyThreeLazy: Lazy<Code>   = Lazies.create(DataSupplierD(20))
/**
 * DataSupplierF gives Eight, Twenty, ThirtyTwo and FortyFour the arguments 21 to 24. These four
 * are the last top-level properties in the file, so they are created last. Their Lazies.create
 * calls run only after every line above has completed without throwing.
 */
private val instanceEightLazy: Lazy<Code>        = Lazies.create(DataSupplierF(21))
private val instanceTwentyLazy: Lazy<Code>       = Lazies.create(DataSupplierF(22))
private val instanceThirtyTwoLazy: Lazy<Code>    = Lazies.create(DataSupplierF(23))
private val instanceFortyFourLazy: Lazy<Code>    = Lazies.create(DataSupplierF(24))

/**
 * Code is final and declares no properties, so two Code values can differ only by reference. With
 * the default equals, == between a value and, for example, instanceOne holds only if the Lazy
 * hands back that same object. Code also has a public no-argument constructor, and calling Code()
 * yields an object equal to none of these.
 */
class Code {

    // Each getter is a computed property with no backing field, so every call reads its Lazy's
    // value again. Whether repeated reads give the same object is up to lazyvalue.Lazy, not to
    // this class.
    companion object {
        /**
         * instanceOne reads instanceOneLazy, the fifteenth Lazy in the list, built from
         * DataSupplierA0(22). Nothing but the shared name ties a getter to its Lazy, so renaming
         * one without the other breaks the pairing.
         */
        val instanceOne:Code get()                              = instanceOneLazy.value
        val instanceTwo:Code get()                              = instanceTwoLazy.value
        val instanceThree:Code get()                            = instanceThreeLazy.value
        val instanceFour:Code get()                             = instanceFourLazy.value
        val instanceFive:Code get()                             = instanceFiveLazy.value
        val instanceSix:Code get()                              = instanceSixLazy.value
        val instanceSeven:Code get()                            = instanceSevenLazy.value
        val instanceEight:Code get()                            = instanceEightLazy.value
        /**
         * instanceNineLazy is the first top-level property written, so it is created first during
         * initialization, whichever getter triggers that initialization.
         */
        val instanceNine:Code get()                             = instanceNineLazy.value
        val instanceTen:Code get()                              = instanceTenLazy.value
        val instanceEleven:Code get()                           = instanceElevenLazy.value
        val instanceTwelve:Code get()                           = instanceTwelveLazy.value
        val instanceThirteen:Code get()                         = instanceThirteenLazy.value
        val instanceFourteen:Code get()                         = instanceFourteenLazy.value
        val instanceFifteen:Code get()                          = instanceFifteenLazy.value
        val instanceSixteen:Code get()                          = instanceSixteenLazy.value
        val instanceSeventeen:Code get()                        = instanceSeventeenLazy.value
        val instanceEighteen:Code get()                         = instanceEighteenLazy.value
        val instanceNineteen:Code get()                         = instanceNineteenLazy.value
        val instanceTwenty:Code get()                           = instanceTwentyLazy.value
        /**
         * instanceTwentyOne is built from DataSupplierA0(12). The argument 12 is also used for
         * instanceSix with DataSupplierB and for instanceFortyOne with DataSupplierJ0, which is
         * another case where the type decides which supplier is meant.
         */
        val instanceTwentyOne:Code get()                        = instanceTwentyOneLazy.value
        val instanceTwentyTwo:Code get()                        = instanceTwentyTwoLazy.value
        val instanceTwentyThree:Code get()                      = instanceTwentyThreeLazy.value
        val instanceTwentyFour:Code get()                       = instanceTwentyFourLazy.value
        val instanceTwentyFive:Code get()                       = instanceTwentyFiveLazy.value
        val instanceTwentySix:Code get()                        = instanceTwentySixLazy.value
        val instanceTwentySeven:Code get()                      = instanceTwentySevenLazy.value
        val instanceTwentyEight:Code get()                      = instanceTwentyEightLazy.value
        val instanceTwentyNine:Code get()                       = instanceTwentyNineLazy.value
        val instanceThirty:Code get()                           = instanceThirtyLazy.value
        val instanceThirtyOne:Code get()                        = instanceThirtyOneLazy.value
        val instanceThirtyTwo:Code get()                        = instanceThirtyTwoLazy.value
        /**
         * instanceThirtyThree is the only instance built with DataSupplierE0, using 14.
         * DataSupplierB uses the same 14 for instanceThirty.
         */
        val instanceThirtyThree:Code get()                      = instanceThirtyThreeLazy.value
        val instanceThirtyFour:Code get()                       = instanceThirtyFourLazy.value
        val instanceThirtyFive:Code get()                       = instanceThirtyFiveLazy.value
        val instanceThirtySix:Code get()                        = instanceThirtySixLazy.value
        val instanceThirtySeven:Code get()                      = instanceThirtySevenLazy.value
        /**
         * instanceThirtyEight reads the DataSupplierD0(0) entry, the twenty-second Lazy written,
         * so every getter from One to FortySix forces its creation along with all the others.
         */
        val instanceThirtyEight:Code get()                      = instanceThirtyEightLazy.value
        val instanceThirtyNine:Code get()                       = instanceThirtyNineLazy.value
        val instanceForty:Code get()                            = instanceFortyLazy.value
        val instanceFortyOne:Code get()                         = instanceFortyOneLazy.value
        val instanceFortyTwo:Code get()                         = instanceFortyTwoLazy.value
        val instanceFortyThree:Code get()                       = instanceFortyThreeLazy.value
        val instanceFortyFour:Code get()                        = instanceFortyFourLazy.value
        /**
         * instanceFortyFive is the only instance built with DataSupplierI0, using 16, and its Lazy
         * is the fourth one written.
         */
        val instanceFortyFive:Code get()                        = instanceFortyFiveLazy.value
        /**
         * instanceFortySix reads the last of the four DataSupplierG Lazies, created with 6 and
         * written eighth in the list.
         */
        val instanceFortySix:Code get()                         = instanceFortySixLazy.value
        val instanceFortySeven:Code get()                       = instanceFortySevenLazy.value
        val instanceFortyEight:Code get()                       = instanceFortyEightLazy.value
        val instanceFortyNine:Code get()                        = instanceFortyNineLazy.value
        val instanceFifty:Code get()                            = instanceFiftyLazy.value
        val instanceFiftyOne:Code get()                         = instanceFiftyOneLazy.value
        val instanceFiftyTwo:Code get()                         = instanceFiftyTwoLazy.value
        val instanceFiftyThree:Code get()                       = instanceFiftyThreeLazy.value
        val instanceFiftyFour:Code get()                        = instanceFiftyFourLazy.value
        val instanceFiftyFive:Code get()                        = instanceFiftyFiveLazy.value
        val instanceFiftySix:Code get()                         = instanceFiftySixLazy.value
        val instanceFiftySeven:Code get()                       = instanceFiftySevenLazy.value
        val instanceFiftyEight:Code get()                       = instanceFiftyEightLazy.value
        val instanceFiftyNine:Code get()                        = instanceFiftyNineLazy.value
        val instanceSixty:Code get()                            = instanceSixtyLazy.value
        val instanceSixtyOne:Code get()                         = instanceSixtyOneLazy.value
        val instanceSixtyTwo:Code get()                         = instanceSixtyTwoLazy.value
        val instanceSixtyThree:Code get()                       = instanceSixtyThreeLazy.value
        val instanceSixtyFour:Code get()                        = instanceSixtyFourLazy.value
        val instanceSixtyFive:Code get()                        = instanceSixtyFiveLazy.value
        val instanceSixtySix:Code get()                         = instanceSixtySixLazy.value
        val instanceSixtySeven:Code get()                       = instanceSixtySevenLazy.value
        val instanceSixtyEight:Code get()                       = instanceSixtyEightLazy.value
        val instanceSixtyNine:Code get()                        = instanceSixtyNineLazy.value
        val instanceSeventy:Code get()                          = instanceSeventyLazy.value
        val instanceSeventyOne:Code get()                       = instanceSeventyOneLazy.value
        val instanceSeventyTwo:Code get()                       = instanceSeventyTwoLazy.value
        val instanceSeventyThree:Code get()                     = instanceSeventyThreeLazy.value
        val instanceSeventyFour:Code get()                      = instanceSeventyFourLazy.value
        val instanceSeventyFive:Code get()                      = instanceSeventyFiveLazy.value
        val instanceSeventySix:Code get()                       = instanceSeventySixLazy.value
        val instanceSeventySeven:Code get()                     = instanceSeventySevenLazy.value
        val instanceSeventyEight:Code get()                     = instanceSeventyEightLazy.value
        val instanceSeventyNine:Code get()                      = instanceSeventyNineLazy.value
        val instanceEighty:Code get()                           = instanceEightyLazy.value
        val instanceEightyOne:Code get()                        = instanceEightyOneLazy.value
        val instanceEightyTwo:Code get()                        = instanceEightyTwoLazy.value
        val instanceEightyThree:Code get()                      = instanceEightyThreeLazy.value
        val instanceEightyFour:Code get()                       = instanceEightyFourLazy.value
        val instanceEightyFive:Code get()                       = instanceEightyFiveLazy.value
        val instanceEightySix:Code get()                        = instanceEightySixLazy.value
        val instanceEightySeven:Code get()                      = instanceEightySevenLazy.value
        val instanceEightyEight:Code get()                      = instanceEightyEightLazy.value
        val instanceEightyNine:Code get()                       = instanceEightyNineLazy.value
        val instanceNinety:Code get()                           = instanceNinetyLazy.value
        val instanceNinetyOne:Code get()                        = instanceNinetyOneLazy.value
        val instanceNinetyTwo:Code get()                        = instanceNinetyTwoLazy.value
        val instanceNinetyThree:Code get()                      = instanceNinetyThreeLazy.value
        val instanceNinetyFour:Code get()                       = instanceNinetyFourLazy.value
        val instanceNinetyFive:Code get()                       = instanceNinetyFiveLazy.value
        val instanceNinetySix:Code get()                        = instanceNinetySixLazy.value
        val instanceNinetySeven:Code get()                      = instanceNinetySevenLazy.value
        val instanceNinetyEight:Code get()                      = instanceNinetyEightLazy.value
        val instanceNinetyNine:Code get()                       = instanceNinetyNineLazy.value
        val instanceOneHundred:Code get()                       = instanceOneHundredLazy.value
        val instanceOneHundredOne:Code get()                    = instanceOneHundredOneLazy.value
        val instanceOneHundredTwo:Code get()                    = instanceOneHundredTwoLazy.value
        val instanceOneHundredThree:Code get()                  = instanceOneHundredThreeLazy.value
        val instanceOneHundredFour:Code get()                   = instanceOneHundredFourLazy.value
        val instanceOneHundredFive:Code get()                   = instanceOneHundredFiveLazy.value
        val instanceOneHundredSix:Code get()                    = instanceOneHundredSixLazy.value
        val instanceOneHundredSeven:Code get()                  = instanceOneHundredSevenLazy.value
        val instanceOneHundredEight:Code get()                  = instanceOneHundredEightLazy.value
        val instanceOneHundredNine:Code get()                   = instanceOneHundredNineLazy.value
        val instanceOneHundredTen:Code get()                    = instanceOneHundredTenLazy.value
        val instanceOneHundredEleven:Code get()                 = instanceOneHundredElevenLazy.value
        val instanceOneHundredTwelve:Code get()                 = instanceOneHundredTwelveLazy.value
        val instanceOneHundredThirteen:Code get()               = instanceOneHundredThirteenLazy.value
        val instanceOneHundredFourteen:Code get()               = instanceOneHundredFourteenLazy.value
        val instanceOneHundredFifteen:Code get()                = instanceOneHundredFifteenLazy.value
        val instanceOneHundredSixteen:Code get()                = instanceOneHundredSixteenLazy.value
        val instanceOneHundredSeventeen:Code get()              = instanceOneHundredSeventeenLazy.value
        val instanceOneHundredEighteen:Code get()               = instanceOneHundredEighteenLazy.value
        val instanceOneHundredNineteen:Code get()               = instanceOneHundredNineteenLazy.value
        val instanceOneHundredTwenty:Code get()                 = instanceOneHundredTwentyLazy.value
        val instanceOneHundredTwentyOne:Code get()              = instanceOneHundredTwentyOneLazy.value
        val instanceOneHundredTwentyTwo:Code get()              = instanceOneHundredTwentyTwoLazy.value
        val instanceOneHundredTwentyThree:Code get()            = instanceOneHundredTwentyThreeLazy.value
        val instanceOneHundredTwentyFour:Code get()             = instanceOneHundredTwentyFourLazy.value
        val instanceOneHundredTwentyFive:Code get()             = instanceOneHundredTwentyFiveLazy.value
        val instanceOneHundredTwentySix:Code get()              = instanceOneHundredTwentySixLazy.value
        val instanceOneHundredTwentySeven:Code get()            = instanceOneHundredTwentySevenLazy.value
        val instanceOneHundredTwentyEight:Code get()            = instanceOneHundredTwentyEightLazy.value
        val instanceOneHundredTwentyNine:Code get()             = instanceOneHundredTwentyNineLazy.value
        val instanceOneHundredThirty:Code get()                 = instanceOneHundredThirtyLazy.value
        val instanceOneHundredThirtyOne:Code get()              = instanceOneHundredThirtyOneLazy.value
        val instanceOneHundredThirtyTwo:Code get()              = instanceOneHundredThirtyTwoLazy.value
        val instanceOneHundredThirtyThree:Code get()            = instanceOneHundredThirtyThreeLazy.value
        val instanceOneHundredThirtyFour:Code get()             = instanceOneHundredThirtyFourLazy.value
        val instanceOneHundredThirtyFive:Code get()             = instanceOneHundredThirtyFiveLazy.value
        val instanceOneHundredThirtySix:Code get()              = instanceOneHundredThirtySixLazy.value
        val instanceOneHundredThirtySeven:Code get()            = instanceOneHundredThirtySevenLazy.value
        val instanceOneHundredThirtyEight:Code get()            = instanceOneHundredThirtyEightLazy.value
        val instanceOneHundredThirtyNine:Code get()             = instanceOneHundredThirtyNineLazy.value
        val instanceOneHundredForty:Code get()                  = instanceOneHundredFortyLazy.value
        val instanceOneHundredFortyOne:Code get()               = instanceOneHundredFortyOneLazy.value
        val instanceOneHundredFortyTwo:Code get()               = instanceOneHundredFortyTwoLazy.value
        val instanceOneHundredFortyThree:Code get()             = instanceOneHundredFortyThreeLazy.value
        val instanceOneHundredFortyFour:Code get()              = instanceOneHundredFortyFourLazy.value
        val instanceOneHundredFortyFive:Code get()              = instanceOneHundredFortyFiveLazy.value
        val instanceOneHundredFortySix:Code get()               = instanceOneHundredFortySixLazy.value
        val instanceOneHundredFortySeven:Code get()             = instanceOneHundredFortySevenLazy.value
        val instanceOneHundredFortyEight:Code get()             = instanceOneHundredFortyEightLazy.value
        val instanceOneHundredFortyNine:Code get()              = instanceOneHundredFortyNineLazy.value
        val instanceOneHundredFifty:Code get()                  = instanceOneHundredFiftyLazy.value
        val instanceOneHundredFiftyOne:Code get()               = instanceOneHundredFiftyOneLazy.value
        val instanceOneHundredFiftyTwo:Code get()               = instanceOneHundredFiftyTwoLazy.value
        val instanceOneHundredFiftyThree:Code get()             = instanceOneHundredFiftyThreeLazy.value
        val instanceOneHundredFiftyFour:Code get()              = instanceOneHundredFiftyFourLazy.value
        val instanceOneHundredFiftyFive:Code get()              = instanceOneHundredFiftyFiveLazy.value
        val instanceOneHundredFiftySix:Code get()               = instanceOneHundredFiftySixLazy.value
        val instanceOneHundredFiftySeven:Code get()             = instanceOneHundredFiftySevenLazy.value
        val instanceOneHundredFiftyEight:Code get()             = instanceOneHundredFiftyEightLazy.value
        val instanceOneHundredFiftyNine:Code get()              = instanceOneHundredFiftyNineLazy.value
        val instanceOneHundredSixty:Code get()                  = instanceOneHundredSixtyLazy.value
        val instanceOneHundredSixtyOne:Code get()               = instanceOneHundredSixtyOneLazy.value
        val instanceOneHundredSixtyTwo:Code get()               = instanceOneHundredSixtyTwoLazy.value
        val instanceOneHundredSixtyThree:Code get()             = instanceOneHundredSixtyThreeLazy.value
        val instanceOneHundredSixtyFour:Code get()              = instanceOneHundredSixtyFourLazy.value
        val instanceOneHundredSixtyFive:Code get()              = instanceOneHundredSixtyFiveLazy.value
        val instanceOneHundredSixtySix:Code get()               = instanceOneHundredSixtySixLazy.value
        val instanceOneHundredSixtySeven:Code get()             = instanceOneHundredSixtySevenLazy.value
        val instanceOneHundredSixtyEight:Code get()             = instanceOneHundredSixtyEightLazy.value
    }
}

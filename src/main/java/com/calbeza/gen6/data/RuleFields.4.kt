/*
 * Provides RuleFields, a class that wraps one private Int and can only be built from inside
 * itself, together with its companion Rules, through which callers reach instances. The companion
 * offers two kinds of handles. Some properties return Lazy<RuleFields> holders, whose instance is
 * obtained by reading .value. The others call a factory function on every read. Callers need no
 * set-up call before reading any of these properties.
 */
package com.calbeza.gen6.data

/**
 * The private constructor limits creation to this class and its companion. RuleFields overrides
 * neither equals nor hashCode, so two instances holding the same value still compare unequal, and
 * comparisons come down to instance identity.
 */
class RuleFields private constructor(private val value: Int) {

    companion object Rules {
        /**
         * With the default synchronized mode, codeAf runs at most once, on the first read of
         * value, and later reads return that same instance. If codeAf throws, the exception
         * reaches the reader and the next read calls codeAf again.
         */
        private val lazyValue181: Lazy<RuleFields> = lazy { codeAf() }
        /**
         * Each accessLazyValue getter has no backing field and returns the holder itself, not its
         * contents, so reading the property alone yields no RuleFields. Callers must read .value,
         * and by the Lazy contract that value does not change once set, so all users of one holder
         * share one instance.
         */
        val accessLazyValue127: Lazy<RuleFields> get() = lazyValue127
        val accessLazyValue173: Lazy<RuleFields> get() = lazyValue173
        val accessLazyValue220: Lazy<RuleFields> get() = lazyValue220
        val accessLazyValue270: Lazy<RuleFields> get() = lazyValue270
        val accessLazyValue322: Lazy<RuleFields> get() = lazyValue322
        val accessLazyValue366: Lazy<RuleFields> get() = lazyValue366
        val accessLazyValue432: Lazy<RuleFields> get() = lazyValue432
        val accessLazyValue470: Lazy<RuleFields> get() = lazyValue470
        val accessLazyValue519: Lazy<RuleFields> get() = lazyValue519
        val accessLazyValue565: Lazy<RuleFields> get() = lazyValue565

        /**
         * These getters only forward to the holder with the matching name. Their grouping and
         * order carry no behaviour, so adding one needs only that holder to be in scope here.
         */
        val accessLazyValue29: Lazy<RuleFields> get() = lazyValue29
        val accessLazyValue128: Lazy<RuleFields> get() = lazyValue128
        val accessLazyValue174: Lazy<RuleFields> get() = lazyValue174
        val accessLazyValue221: Lazy<RuleFields> get() = lazyValue221
        val accessLazyValue271: Lazy<RuleFields> get() = lazyValue271
        val accessLazyValue318: Lazy<RuleFields> get() = lazyValue318
        val accessLazyValue2: Lazy<RuleFields> get() = lazyValue2
        val accessLazyValue418: Lazy<RuleFields> get() = lazyValue418
        val accessLazyValue471: Lazy<RuleFields> get() = lazyValue471
        val accessLazyValue520: Lazy<RuleFields> get() = lazyValue520
        val accessLazyValue566: Lazy<RuleFields> get() = lazyValue566

        val accessLazyValue30: Lazy<RuleFields> get() = lazyValue30
        val accessLazyValue79: Lazy<RuleFields> get() = lazyValue79
        val accessLazyValue175: Lazy<RuleFields> get() = lazyValue175
        val accessLazyValue222: Lazy<RuleFields> get() = lazyValue222
        val accessLazyValue272: Lazy<RuleFields> get() = lazyValue272
        val accessLazyValue319: Lazy<RuleFields> get() = lazyValue319
        val accessLazyValue371: Lazy<RuleFields> get() = lazyValue371
        val accessLazyValue419: Lazy<RuleFields> get() = lazyValue419
        val accessLazyValue472: Lazy<RuleFields> get() = lazyValue472
        val accessLazyValue522: Lazy<RuleFields> get() = lazyValue522
        val accessLazyValue567: Lazy<RuleFields> get() = lazyValue567

        val accessLazyValue31: Lazy<RuleFields> get() = lazyValue31
        val accessLazyValue80: Lazy<RuleFields> get() = lazyValue80
        val accessLazyValue5: Lazy<RuleFields> get() = lazyValue5
        val accessLazyValue176: Lazy<RuleFields> get() = lazyValue176
        val accessLazyValue223: Lazy<RuleFields> get() = lazyValue223
        val accessLazyValue273: Lazy<RuleFields> get() = lazyValue273
        val accessLazyValue320: Lazy<RuleFields> get() = lazyValue320
        val accessLazyValue372: Lazy<RuleFields> get() = lazyValue372
        val accessLazyValue420: Lazy<RuleFields> get() = lazyValue420
        val accessLazyValue473: Lazy<RuleFields> get() = lazyValue473
        val accessLazyValue523: Lazy<RuleFields> get() = lazyValue523
        val accessLazyValue568: Lazy<RuleFields> get() = lazyValue568

        val accessLazyValue32: Lazy<RuleFields> get() = lazyValue32
        val accessLazyValue81: Lazy<RuleFields> get() = lazyValue81
        val accessLazyValue179: Lazy<RuleFields> get() = lazyValue179
        val accessLazyValue224: Lazy<RuleFields> get() = lazyValue224
        val accessLazyValue274: Lazy<RuleFields> get() = lazyValue274
        val accessLazyValue321: Lazy<RuleFields> get() = lazyValue321
        val accessLazyValue373: Lazy<RuleFields> get() = lazyValue373
        val accessLazyValue421: Lazy<RuleFields> get() = lazyValue421
        val accessLazyValue474: Lazy<RuleFields> get() = lazyValue474
        val accessLazyValue524: Lazy<RuleFields> get() = lazyValue524
        val accessLazyValue569: Lazy<RuleFields> get() = lazyValue569

        val accessLazyValue43: Lazy<RuleFields> get() = lazyValue43
        val accessLazyValue82: Lazy<RuleFields> get() = lazyValue82
        val accessLazyValue131: Lazy<RuleFields> get() = lazyValue131
        /**
         * Unlike the Lazy getters above, this getter stores nothing. Every read of accessRuleUj
         * calls ruleUj() again, so identity or reuse across reads depends entirely on what ruleUj
         * returns.
         */
        val accessRuleUj: RuleFields get() = ruleUj()
        val accessRulePi: RuleFields get() = rulePi()
        val accessRuleVh: RuleFields get() = ruleVh()
        val accessRuleGg: RuleFields get() = ruleGg()
        val accessRulePc: RuleFields get() = rulePc()
        val accessCreatePc2: RuleFields get() = createPc2()

        val accessRuleDj: RuleFields get() = ruleDj()
        val accessRuleXd: RuleFields get() = ruleXd()
        val accessRuleTl: RuleFields get() = ruleTl()
        val accessRuleRi: RuleFields get() = ruleRi()

        /**
         * Reading these looks like plain field access, but each read runs the named function. A
         * loop that reads one repeatedly calls it every time, so keep the result in a local when
         * one instance must be reused.
         */
        val accessRuleSf: RuleFields get() = ruleSf()
        val accessRuleRa: RuleFields get() = ruleRa()
        val accessRuleVk: RuleFields get() = ruleVk()
        val accessOfPdAlt: RuleFields get() = ofPdAlt()
        val accessRuleTj: RuleFields get() = ruleTj()
        val accessRuleUa: RuleFields get() = ruleUa()
        val accessRuleVi: RuleFields get() = ruleVi()
        val accessRuleSc: RuleFields get() = ruleSc()
        val accessRuleXg: RuleFields get() = ruleXg()
        val accessRuleUg: RuleFields get() = ruleUg()
        val accessRuleEk: RuleFields get() = ruleEk()
        val accessRuleTg: RuleFields get() = ruleTg()
        val accessRuleWc: RuleFields get() = ruleWc()
        val accessRuleYa: RuleFields get() = ruleYa()
        /**
         * Nothing here catches exceptions, so anything ofP3 throws surfaces at the place where the
         * property is read, as with every other rule getter.
         */
        val accessOfP3: RuleFields get() = ofP3()
        val accessRuleSj: RuleFields get() = ruleSj()

    }
}

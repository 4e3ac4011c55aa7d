package com.calbeza.gen6.data

/**
 * Wraps one Int, and the constructor is private, so instances come only from the companion's
 * factories. The parse routine those factories call is not declared in this class body.
 */
class RuleFields private constructor(private val value: Int) {

    companion object Rules {

        /**
         * Each Lazy runs its factory at most once, on first access to value. Later reads return
         * the same RuleFields instance. Kotlin's default lazy mode is synchronized, so concurrent
         * first reads still build only one instance.
         */
        private val lazyValue18: Lazy<RuleFields> = lazy { codeAh() }
        private val lazyValue25: Lazy<RuleFields> = lazy { codeCl() }
        private val lazyValue26: Lazy<RuleFields> = lazy { codeDp() }
        private val lazyValue76: Lazy<RuleFields> = lazy { codeEn() }
        private val lazyValue77: Lazy<RuleFields> = lazy { codeFd() }
        private val lazyValue78: Lazy<RuleFields> = lazy { codeIa() }
        private val lazyValue125: Lazy<RuleFields> = lazy { codeS6() }
        private val lazyValue126: Lazy<RuleFields> = lazy { codeOb() }
        private val lazyValue129: Lazy<RuleFields> = lazy { codeLs() }
        private val lazyValue130: Lazy<RuleFields> = lazy { codeSt() }
        private val lazyValue171: Lazy<RuleFields> = lazy { codeTa() }
        private val lazyValue172: Lazy<RuleFields> = lazy { codeWs() }
        private val lazyValue181: Lazy<RuleFields> = lazy { codeAf() }
        private val lazyValue182: Lazy<RuleFields> = lazy { codeCe() }
        private val lazyValue218: Lazy<RuleFields> = lazy { codeOf() }
        private val lazyValue219: Lazy<RuleFields> = lazy { codeDi() }
        private val lazyValue233: Lazy<RuleFields> = lazy { codeFo() }
        private val lazyValue234: Lazy<RuleFields> = lazy { codeIr() }
        private val lazyValue268: Lazy<RuleFields> = lazy { codeS7() }
        private val lazyValue269: Lazy<RuleFields> = lazy { codeOp() }
        private val lazyValue285: Lazy<RuleFields> = lazy { codePp() }
        private val lazyValue286: Lazy<RuleFields> = lazy { codeSe() }
        private val lazyValue316: Lazy<RuleFields> = lazy { codeTb() }
        private val lazyValue317: Lazy<RuleFields> = lazy { code3w() }
        private val lazyValue337: Lazy<RuleFields> = lazy { codeAv() }
        private val lazyValue338: Lazy<RuleFields> = lazy { codeXb() }
        private val lazyValue365: Lazy<RuleFields> = lazy { codeHo() }
        private val lazyValue370: Lazy<RuleFields> = lazy { codeE1() }
        private val lazyValue389: Lazy<RuleFields> = lazy { codeFv() }
        private val lazyValue390: Lazy<RuleFields> = lazy { codeIp() }
        private val lazyValue416: Lazy<RuleFields> = lazy { codeS8() }
        /**
         * codeOpAlt parses "OP", the same code as codeOp behind lazyValue269. It still builds its
         * own instance, so lazyValue417 and lazyValue269 are never the same object.
         */
        private val lazyValue417: Lazy<RuleFields> = lazy { codeOpAlt() }
        private val lazyValue441: Lazy<RuleFields> = lazy { codePi() }
        private val lazyValue442: Lazy<RuleFields> = lazy { codeSi() }
        private val lazyValue467: Lazy<RuleFields> = lazy { codeTc() }
        private val lazyValue469: Lazy<RuleFields> = lazy { codeWg() }
        /**
         * codeAhAlt parses "AH", the same code as codeAh behind lazyValue18. The two lazies still
         * hold separate instances.
         */
        private val lazyValue493: Lazy<RuleFields> = lazy { codeAhAlt() }
        private val lazyValue494: Lazy<RuleFields> = lazy { codeCs() }
        private val lazyValue516: Lazy<RuleFields> = lazy { codeLo() }
        private val lazyValue517: Lazy<RuleFields> = lazy { codeE2() }
        private val lazyValue518: Lazy<RuleFields> = lazy { codeFb() }
        private val lazyValue545: Lazy<RuleFields> = lazy { codeHz() }
        private val lazyValue546: Lazy<RuleFields> = lazy { codeMf() }
        private val lazyValue563: Lazy<RuleFields> = lazy { codeOr() }
        /**
         * These holders are private. Outside code reaches them only through the accessLazyValue
         * getters below.
         */
        private val lazyValue564: Lazy<RuleFields> = lazy { codePf() }

        // Expose the lazily created rule holders.
        val accessLazyValue516: Lazy<RuleFields> get() = lazyValue516
        val accessLazyValue26: Lazy<RuleFields> get() = lazyValue26

        val accessLazyValue18: Lazy<RuleFields> get() = lazyValue18
        val accessLazyValue125: Lazy<RuleFields> get() = lazyValue125
        val accessLazyValue171: Lazy<RuleFields> get() = lazyValue171
        val accessLazyValue218: Lazy<RuleFields> get() = lazyValue218
        val accessLazyValue268: Lazy<RuleFields> get() = lazyValue268
        val accessLazyValue316: Lazy<RuleFields> get() = lazyValue316
        val accessLazyValue370: Lazy<RuleFields> get() = lazyValue370
        val accessLazyValue416: Lazy<RuleFields> get() = lazyValue416
        val accessLazyValue467: Lazy<RuleFields> get() = lazyValue467
        val accessLazyValue517: Lazy<RuleFields> get() = lazyValue517
        val accessLazyValue563: Lazy<RuleFields> get() = lazyValue563

        val accessLazyValue76: Lazy<RuleFields> get() = lazyValue76
        val accessLazyValue126: Lazy<RuleFields> get() = lazyValue126
        val accessLazyValue172: Lazy<RuleFields> get() = lazyValue172
        val accessLazyValue219: Lazy<RuleFields> get() = lazyValue219
        val accessLazyValue269: Lazy<RuleFields> get() = lazyValue269
        val accessLazyValue317: Lazy<RuleFields> get() = lazyValue317
        val accessLazyValue365: Lazy<RuleFields> get() = lazyValue365
        val accessLazyValue417: Lazy<RuleFields> get() = lazyValue417
        val accessLazyValue469: Lazy<RuleFields> get() = lazyValue469
        val accessLazyValue518: Lazy<RuleFields> get() = lazyValue518
        val accessLazyValue564: Lazy<RuleFields> get() = lazyValue564

        val accessLazyValue77: Lazy<RuleFields> get() = lazyValue77
        /**
         * Several getters from here on name holders such as lazyValue127, lazyValue173, lazyValue2
         * and lazyValue5, which are not among the private declarations above. Add or remove those
         * declarations together with the getters that refer to them.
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

        val accessLazyValue29: Lazy<RuleFields> get() = lazyValue29
        val accessLazyValue78: Lazy<RuleFields> get() = lazyValue78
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
        /**
         * lazyValue129 is built by codeLs ("LS"). The number in a holder's name follows neither
         * its code nor the order of the factories.
         */
        val accessLazyValue129: Lazy<RuleFields> get() = lazyValue129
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
        val accessLazyValue130: Lazy<RuleFields> get() = lazyValue130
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

        // Expose the rule factories used by the lazy initializers.
        val accessOfSc2: RuleFields get() = ofSc2()
        val accessOfVn: RuleFields get() = ofVn()
        /**
         * codeBd is defined below but no Lazy holder uses it, so this getter is its only way out
         * of the companion.
         */
        val accessCodeBd: RuleFields get() = codeBd()
        val accessOfCk: RuleFields get() = ofCk()
        val accessCreateCb: RuleFields get() = createCb()
        val accessRuleUj: RuleFields get() = ruleUj()
        val accessCodeLm: RuleFields get() = codeLm()
        /**
         * For "S8" this getter and accessLazyValue416 differ. The getter yields a new instance on
         * every read, while the Lazy caches one instance.
         */
        val accessCodeS8: RuleFields get() = codeS8()
        val accessRulePi: RuleFields get() = rulePi()
        val accessOfMy: RuleFields get() = ofMy()
        val accessFromCodeAH: RuleFields get() = fromCodeAH()

        val accessCreateDn: RuleFields get() = createDn()
        /**
         * accessCodeFv reparses "FV" on every read. lazyValue389 holds a single cached "FV"
         * instance.
         */
        val accessCodeFv: RuleFields get() = codeFv()
        val accessRuleVh: RuleFields get() = ruleVh()
        val accessForS5: RuleFields get() = forS5()
        val accessRuleGg: RuleFields get() = ruleGg()
        val accessCodeIb: RuleFields get() = codeIb()
        val accessCreateK2: RuleFields get() = createK2()
        /**
         * accessCodeFd reparses "FD" on every read. lazyValue77 caches one instance of it.
         */
        val accessCodeFd: RuleFields get() = codeFd()
        val accessCodeMp: RuleFields get() = codeMp()
        val accessOfPr: RuleFields get() = ofPr()
        val accessRulePc: RuleFields get() = rulePc()

        val accessOfPi: RuleFields get() = ofPi()
        val accessOfTr: RuleFields get() = ofTr()
        /**
         * accessCodeDi reparses "DI" on every read. lazyValue219 caches one instance of it.
         */
        val accessCodeDi: RuleFields get() = codeDi()
        val accessOfPd: RuleFields get() = ofPd()
        val accessCreateHe: RuleFields get() = createHe()
        val accessCodePs: RuleFields get() = codePs()
        val accessRuleVc: RuleFields get() = ruleVc()
        val accessRuleFi: RuleFields get() = ruleFi()
        val accessCreatePc2: RuleFields get() = createPc2()
        /**
         * accessCodeCl reparses "CL" on every read. lazyValue25 caches one instance of it.
         */
        val accessCodeCl: RuleFields get() = codeCl()
        val accessCodeLc: RuleFields get() = codeLc()

        val accessRuleDj: RuleFields get() = ruleDj()
        val accessCreateDt: RuleFields get() = createDt()
        val accessOfTc: RuleFields get() = ofTc()
        val accessRuleXd: RuleFields get() = ruleXd()
        val accessCreateDd: RuleFields get() = createDd()
        val accessRuleTl: RuleFields get() = ruleTl()
        val accessRuleRi: RuleFields get() = ruleRi()
        val accessForCn: RuleFields get() = forCn()
        val accessRuleWf: RuleFields get() = ruleWf()
        val accessOfMi: RuleFields get() = ofMi()
        val accessCodeCh: RuleFields get() = codeCh()

        val accessRuleSf: RuleFields get() = ruleSf()
        val accessCreateBc: RuleFields get() = createBc()
        val accessOfVr: RuleFields get() = ofVr()
        val accessCreateQi: RuleFields get() = createQi()
        val accessOfLd: RuleFields get() = ofLd()
        /**
         * accessCodeMf reparses "MF" on every read. lazyValue546 caches one instance of it.
         */
        val accessCodeMf: RuleFields get() = codeMf()
        val accessRuleRa: RuleFields get() = ruleRa()
        val accessRuleVk: RuleFields get() = ruleVk()
        val accessCodeRo: RuleFields get() = codeRo()
        val accessCodeIf: RuleFields get() = codeIf()
        val accessCreateEt: RuleFields get() = createEt()

        val accessRuleWh: RuleFields get() = ruleWh()
        val accessOfPdAlt: RuleFields get() = ofPdAlt()
        val accessRuleTj: RuleFields get() = ruleTj()
        val accessRuleUa: RuleFields get() = ruleUa()
        val accessCreateH2: RuleFields get() = createH2()
        val accessRuleVi: RuleFields get() = ruleVi()
        val accessRuleSc: RuleFields get() = ruleSc()
        val accessCodeEr: RuleFields get() = codeEr()
        val accessRuleOk: RuleFields get() = ruleOk()
        val accessOfLp: RuleFields get() = ofLp()
        val accessRuleXg: RuleFields get() = ruleXg()

        val accessOfXi: RuleFields get() = ofXi()
        val accessForT7: RuleFields get() = forT7()
        val accessRuleUg: RuleFields get() = ruleUg()
        val accessOfMr: RuleFields get() = ofMr()
        val accessCreateBe: RuleFields get() = createBe()
        val accessRuleEk: RuleFields get() = ruleEk()
        /**
         * codeClAlt parses "CL", the same code as codeCl, so accessCodeClAlt and accessCodeCl
         * yield equal-input results from separate calls.
         */
        val accessCodeClAlt: RuleFields get() = codeClAlt()
        val accessFromCodeMC: RuleFields get() = fromCodeMC()
        val accessRuleTg: RuleFields get() = ruleTg()
        val accessRuleWc: RuleFields get() = ruleWc()
        val accessOfMc: RuleFields get() = ofMc()

        /**
         * accessCodeTc reparses "TC" on every read. lazyValue467 caches one instance of it.
         */
        val accessCodeTc: RuleFields get() = codeTc()
        val accessCodeSl: RuleFields get() = codeSl()
        val accessCreateRo: RuleFields get() = createRo()
        val accessRuleYa: RuleFields get() = ruleYa()
        val accessOfP3: RuleFields get() = ofP3()
        val accessCreateCbAlt2: RuleFields get() = createCbAlt2()
        val accessCreateP2: RuleFields get() = createP2()
        val accessOfNg: RuleFields get() = ofNg()
        val accessOfFo: RuleFields get() = ofFo()
        val accessCreateAe: RuleFields get() = createAe()
        val accessRuleSj: RuleFields get() = ruleSj()

        // Rule factories, each parsing its two-character rule code.
        private fun codeAh(): RuleFields = parse("AH")
        private fun codeCl(): RuleFields = parse("CL")
        private fun codeDp(): RuleFields = parse("DP")
        private fun codeEn(): RuleFields = parse("EN")
        private fun codeFd(): RuleFields = parse("FD")
        private fun codeIa(): RuleFields = parse("IA")
        private fun codeS6(): RuleFields = parse("S6")
        private fun codeOb(): RuleFields = parse("OB")
        private fun codeLs(): RuleFields = parse("LS")
        private fun codeSt(): RuleFields = parse("ST")
        private fun codeTa(): RuleFields = parse("TA")
        private fun codeWs(): RuleFields = parse("WS")

        private fun codeAf(): RuleFields = parse("AF")
        private fun codeCe(): RuleFields = parse("CE")
        private fun codeOf(): RuleFields = parse("OF")
        private fun codeDi(): RuleFields = parse("DI")
        private fun codeFo(): RuleFields = parse("FO")
        private fun codeIr(): RuleFields = parse("IR")
        private fun codeS7(): RuleFields = parse("S7")
        private fun codeOp(): RuleFields = parse("OP")
        private fun codePp(): RuleFields = parse("PP")
        private fun codeSe(): RuleFields = parse("SE")
        private fun codeTb(): RuleFields = parse("TB")
        private fun code3w(): RuleFields = parse("3W")

        private fun codeAv(): RuleFields = parse("AV")
        private fun codeXb(): RuleFields = parse("XB")
        private fun codeHo(): RuleFields = parse("HO")
        private fun codeE1(): RuleFields = parse("E1")
        private fun codeFv(): RuleFields = parse("FV")
        private fun codeIp(): RuleFields = parse("IP")
        private fun codeS8(): RuleFields = parse("S8")
        /**
         * "OP" is parsed here a second time. Keep this code in step with codeOp if both are meant
         * to stay the same rule.
         */
        private fun codeOpAlt(): RuleFields = parse("OP")
        private fun codePi(): RuleFields = parse("PI")
        private fun codeSi(): RuleFields = parse("SI")
        private fun codeTc(): RuleFields = parse("TC")
        private fun codeWg(): RuleFields = parse("WG")

        /**
         * "AH" is parsed here a second time. Keep this code in step with codeAh if both are meant
         * to stay the same rule.
         */
        private fun codeAhAlt(): RuleFields = parse("AH")
        private fun codeCs(): RuleFields = parse("CS")
        private fun codeLo(): RuleFields = parse("LO")
        private fun codeE2(): RuleFields = parse("E2")
        private fun codeFb(): RuleFields = parse("FB")
        private fun codeHz(): RuleFields = parse("HZ")
        private fun codeMf(): RuleFields = parse("MF")
        private fun codeOr(): RuleFields = parse("OR")
        private fun codePf(): RuleFields = parse("PF")
        private fun codeSl(): RuleFields = parse("SL")
        private fun codeTe(): RuleFields = parse("TE")

        private fun codeAu(): RuleFields = parse("AU")
        private fun codeCh(): RuleFields = parse("CH")
        private fun codeRo(): RuleFields = parse("RO")
        private fun codeEc(): RuleFields = parse("EC")
        private fun codeCg(): RuleFields = parse("CG")
        private fun codeDm(): RuleFields = parse("DM")
        private fun codeMl(): RuleFields = parse("ML")
        private fun codeOt(): RuleFields = parse("OT")
        private fun codeBd(): RuleFields = parse("BD")
        private fun codeSr(): RuleFields = parse("SR")
        private fun codeTm(): RuleFields = parse("TM")

        /**
         * codeIaAlt repeats the "IA" code of codeIa, and codeStAlt repeats the "ST" code of
         * codeSt.
         */
        private fun codeIaAlt(): RuleFields = parse("IA")
        private fun codeCv(): RuleFields = parse("CV")
        private fun codeDo(): RuleFields = parse("DO")
        private fun codeEr(): RuleFields = parse("ER")
        private fun codeGo(): RuleFields = parse("GO")
        private fun codeDr(): RuleFields = parse("DR")
        private fun codeMp(): RuleFields = parse("MP")
        private fun codePs(): RuleFields = parse("PS")
        private fun codePd(): RuleFields = parse("PD")
        /**
         * codeStAlt repeats the "ST" code of codeSt. Each call returns a new instance, independent
         * of the cached lazyValue130.
         */
        private fun codeStAlt(): RuleFields = parse("ST")
        private fun codeLm(): RuleFields = parse("LM")

        private fun codeSd(): RuleFields = parse("SD")
        /**
         * codeClAlt repeats the "CL" code of codeCl.
         */
        private fun codeClAlt(): RuleFields = parse("CL")
        private fun codeDe(): RuleFields = parse("DE")
        private fun codeEe(): RuleFields = parse("EE")
        private fun codeGr(): RuleFields = parse("GR")
        private fun codeIf(): RuleFields = parse("IF")
        private fun codeMb(): RuleFields = parse("MB")
        /**
         * This code begins with an underscore rather than a letter or digit. It is still passed to
         * parse as the two-character string "_V".
         */
        private fun codeUnderscoreV(): RuleFields = parse("_V")
        /**
         * codePfAlt repeats the "PF" code of codePf.
         */
        private fun codePfAlt(): RuleFields = parse("PF")
        private fun codeLg(): RuleFields = parse("LG")
        private fun codeZa(): RuleFields = parse("ZA")

        private fun codeAm(): RuleFields = parse("AM")
        private fun codeCi(): RuleFields = parse("CI")
        private fun codeDl(): RuleFields = parse("DL")
        private fun codeLc(): RuleFields = parse("LC")
        private fun codeGp(): RuleFields = parse("GP")
        private fun codeIb(): RuleFields = parse("IB")
        private fun codeMm(): RuleFields = parse("MM")
        private fun codePc(): RuleFields = parse("PC")
        private fun codePt(): RuleFields = parse("PT")
        private fun codeSb(): RuleFields = parse("SB")
        /**
         * codeTaAlt repeats the "TA" code of codeTa.
         */
        private fun codeTaAlt(): RuleFields = parse("TA")

    }
}

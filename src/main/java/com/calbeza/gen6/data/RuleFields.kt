/*
 * Turns short two-character codes into shared integer keys and offers them through many factories,
 * lazy holders and accessors. Each factory that takes a code ends in parse. parse packs the code's
 * first two UTF-8 bytes into an Int and hands it to forHash. forHash looks that Int up in the
 * companion's ConcurrentHashMap and stores a new instance only on a miss, so every path that names
 * the same code returns one shared object. Equality and hashing use only the stored Int, so
 * instances built straight through the private constructor skip the map yet still equal a cached
 * one with the same number. toBytes reverses the packing into two big-endian bytes.
 */
package com.calbeza.gen6.data

import java.util.concurrent.ConcurrentHashMap
import lazyinit.LazyFactory
import lazyinit.LazyFactory as LazyValues
import lazyinit.LazyValue

/**
 * The constructor is private, so only the companion can create instances, and it does so in two
 * ways. The first is forHash, which caches, so repeated requests share one object. The second is a
 * direct RuleFields(n) call, as in the lazy fields and createDirect, which makes a fresh object
 * each time it runs. value is stored exactly as passed, with no range check. For a parsed code it
 * equals first byte times 256 plus second byte, for example 65 * 256 + 70 = 16710 for "AF".
 */
class RuleFields private constructor(val value: Int) {

    /**
     * The getter has no backing field and returns the same empty string for every instance,
     * whatever its value. Callers that want something readable cannot get the code back from it;
     * toBytes is the only member here that turns value back into code bytes. Do not confuse this
     * instance property with the companion's LABEL, which is a RuleFields key.
     */
    val label: String
        get() = ""

    // Big-endian two-byte form of the code
    fun toBytes(): ByteArray = byteArrayOf((value shr 8 and 0xff).toByte(), (value and 0xff).toByte())

    /**
     * Two instances are equal exactly when their Int values match. An object built by a direct
     * constructor call and the one cached by forHash for the same number are therefore equal here
     * even though they are distinct objects, and === tells them apart. Keep this comparison on
     * value alone so that map lookups and set membership work for both kinds of instance.
     */
    override fun equals(other: Any?): Boolean {
        // The is check also rejects null and any other type, so equals never throws and returns
        // false for those arguments.
        return other is RuleFields && other.value == value
    }

    /**
     * The hash is the stored Int itself, which keeps the equals and hashCode contract: equal
     * values always give equal hashes. For "AF" the hash is 16710. Any change to equals must
     * change this too, or instances used as map keys will stop finding each other.
     */
    override fun hashCode(): Int {
        return value
    }

    /**
     * The companion holds the shared cache and every factory. Its property initializers run in
     * declaration order the first time the companion is loaded, and instances is declared first,
     * before all of them. Any initializer that reaches parse during that pass therefore finds the
     * map already set. Kotlin lazy delegates and accessors with get() run later, on first read or
     * on each read.
     */
    companion object {
        // Cache of instances keyed by their integer id
        private val instances = ConcurrentHashMap<Int, RuleFields>()

        /**
         * Each by lazy field in this run calls the private constructor directly on its first read,
         * without going through forHash, so the object it makes never enters instances. Kotlin
         * lazy uses synchronized mode by default, so the block runs at most once per field, even
         * if several threads read the field at the same time.
         */
        private val historicFirst2 by lazy { RuleFields(20) }
        private val lazyValue2 by lazy { RuleFields(3) }
        private val lazyValue3 by lazy { RuleFields(6) }
        private val lazyValue4 by lazy { RuleFields(9) }
        /**
         * The numbers in this run repeat. Here totalHome holds 12, and lazyValue11, greyHound2,
         * lazyValue56, currentInningsPoint3, teamName2 and accumulator5 also hold 12. Each field
         * makes its own object: all of them are equal under equals and share a hash, but no two
         * are the same reference.
         */
        private val totalHome by lazy { RuleFields(12) }
        private val dreamTeam by lazy { RuleFields(1) }
        private val historicFirst3 by lazy { RuleFields(13) }
        private val lazyValue8 by lazy { RuleFields(25) }
        private val lazyValue9 by lazy { RuleFields(7) }
        private val periodDivider6 by lazy { RuleFields(19) }
        private val lazyValue11 by lazy { RuleFields(12) }
        private val lazyValue12 by lazy { RuleFields(14) }
        private val lazyValue13 by lazy { RuleFields(16) }
        private val gotStatus by lazy { RuleFields(18) }
        /**
         * This field holds 20, as historicFirst2 does. Because neither goes through forHash,
         * changing one field's number never affects the other, and neither affects the cache.
         */
        private val totalPointsMade5 by lazy { RuleFields(20) }
        private val historicFirst4 by lazy { RuleFields(29) }
        private val lazyValue17 by lazy { RuleFields(11) }
        private val specialsScore4 by lazy { RuleFields(5) }
        private val eqPeriodStatisticPointsMade by lazy { RuleFields(2) }
        private val lazyValue21 by lazy { RuleFields(15) }
        private val lazyValue22 by lazy { RuleFields(27) }
        private val lazyValue23 by lazy { RuleFields(9) }
        private val periodPointsTotal5 by lazy { RuleFields(21) }
        private val statistic by lazy { RuleFields(3) }
        private val totalAwayPayroll by lazy { RuleFields(27) }
        private val lazyValue28 by lazy { RuleFields(9) }
        private val specialDrawStatus by lazy { RuleFields(23) }
        private val totalPointsMade3 by lazy { RuleFields(5) }
        private val secondHalf5 by lazy { RuleFields(18) }
        /**
         * A value of 0 gives toBytes the two bytes 0 and 0. Every number in this run lies between
         * 0 and 29, so the high byte is 0 for all of them. A parsed code's first byte is a
         * printable character, so no code parsed in this file can yield a value this small or
         * collide with these fields.
         */
        private val injuredPlayerName by lazy { RuleFields(0) }
        private val greyHound2 by lazy { RuleFields(12) }
        private val lazyValue34 by lazy { RuleFields(24) }
        private val greyhoundWsp by lazy { RuleFields(6) }
        private val currentWaistingTime by lazy { RuleFields(18) }
        private val showVal by lazy { RuleFields(0) }
        private val advanced by lazy { RuleFields(14) }
        private val awayWs by lazy { RuleFields(26) }
        private val raceState2 by lazy { RuleFields(8) }
        private val lazyValue42 by lazy { RuleFields(21) }
        private val lazyValue43 by lazy { RuleFields(3) }
        private val lazyValue44 by lazy { RuleFields(15) }
        private val lazyValue45 by lazy { RuleFields(27) }
        private val lazyValue46 by lazy { RuleFields(9) }
        private val lazyValue47 by lazy { RuleFields(21) }
        private val lazyValue48 by lazy { RuleFields(5) }
        private val lazyValue49 by lazy { RuleFields(17) }
        private val lazyValue50 by lazy { RuleFields(29) }
        private val lazyValue51 by lazy { RuleFields(11) }
        private val lazyValue52 by lazy { RuleFields(24) }
        private val lazyValue53 by lazy { RuleFields(6) }
        private val lazyValue54 by lazy { RuleFields(18) }
        private val lazyValue55 by lazy { RuleFields(0) }
        private val lazyValue56 by lazy { RuleFields(12) }
        private val historicFirst5 by lazy { RuleFields(26) }
        private val periodStatus3 by lazy { RuleFields(8) }
        private val manual by lazy { RuleFields(20) }
        private val accumulator3 by lazy { RuleFields(29) }
        private val currentAwayCorner by lazy { RuleFields(0) }
        private val lazyValue63 by lazy { RuleFields(2) }
        private val lazyValue64 by lazy { RuleFields(3) }
        private val goalExtra by lazy { RuleFields(4) }
        private val medalHistory4 by lazy { RuleFields(5) }
        private val lazyValue66 by lazy { RuleFields(6) }
        private val dateOfDeath by lazy { RuleFields(7) }
        private val spielereignis7 by lazy { RuleFields(8) }
        private val awayMatchResult by lazy { RuleFields(10) }
        private val lazyValue73 by lazy { RuleFields(11) }
        private val currentInningsPoint3 by lazy { RuleFields(12) }
        private val lazyValue72 by lazy { RuleFields(14) }
        private val teamName by lazy { RuleFields(15) }
        private val totalMadePoint4 by lazy { RuleFields(16) }
        private val topSpinner6 by lazy { RuleFields(17) }
        private val pointsOverall by lazy { RuleFields(19) }
        private val locked6 by lazy { RuleFields(21) }
        private val hasDismissed2 by lazy { RuleFields(22) }
        private val lazyReferences6 by lazy { RuleFields(23) }
        private val lazyColors5 by lazy { RuleFields(24) }
        private val scoredCardRedCard2 by lazy { RuleFields(26) }
        private val lazyValue85 by lazy { RuleFields(27) }
        private val advanced2 by lazy { RuleFields(28) }
        private val hasDismissed6 by lazy { RuleFields(29) }
        private val lazyDismissedAt3 by lazy { RuleFields(0) }
        private val lazyValue88 by lazy { RuleFields(2) }
        private val lazyValue89 by lazy { RuleFields(3) }
        private val locked3 by lazy { RuleFields(4) }
        private val lazyValue91 by lazy { RuleFields(5) }
        private val greyhourdName by lazy { RuleFields(6) }
        private val dreamTeamSortOrder by lazy { RuleFields(8) }
        private val currentAwaySwings by lazy { RuleFields(9) }
        private val accumulator2 by lazy { RuleFields(10) }
        private val gototaldrawacceptwithcheatlog3 by lazy { RuleFields(11) }
        private val alternativeSort6 by lazy { RuleFields(13) }
        private val nonScoredCard6 by lazy { RuleFields(14) }
        private val factor1 by lazy { RuleFields(15) }
        private val awaySwap3 by lazy { RuleFields(16) }
        private val awayThrowIn by lazy { RuleFields(17) }
        private val medalHistory7 by lazy { RuleFields(18) }
        private val periodStatus6 by lazy { RuleFields(11) }
        private val totalAwayWin by lazy { RuleFields(2) }
        private val periodPointsTotal6 by lazy { RuleFields(23) }
        private val statistic2 by lazy { RuleFields(14) }
        private val gameTimer by lazy { RuleFields(22) }
        private val lazyValue105 by lazy { RuleFields(3) }
        private val lazyValue106 by lazy { RuleFields(14) }
        private val lazyValue107 by lazy { RuleFields(25) }
        private val gnPeriodDivider by lazy { RuleFields(6) }
        private val currentMessageTime by lazy { RuleFields(1) }
        private val pointsOverall2 by lazy { RuleFields(23) }
        private val teamId by lazy { RuleFields(4) }
        private val totalDucksOut2 by lazy { RuleFields(15) }
        private val scoredCardRedCard5 by lazy { RuleFields(26) }
        private val currentHomeSwings by lazy { RuleFields(7) }
        private val currentHomeBigSwings by lazy { RuleFields(18) }
        private val periodPointsTotal3 by lazy { RuleFields(29) }
        private val accumulator6 by lazy { RuleFields(10) }
        private val periodDivider7 by lazy { RuleFields(22) }
        private val specialDrawStatus2 by lazy { RuleFields(3) }
        private val periodStatus11 by lazy { RuleFields(25) }
        private val statistic6 by lazy { RuleFields(6) }
        private val greyHound3 by lazy { RuleFields(17) }
        private val teamId3 by lazy { RuleFields(28) }
        private val eqPeriodStatisticPointsMade2 by lazy { RuleFields(9) }
        private val dateOfDeath2 by lazy { RuleFields(20) }
        private val awaySwap by lazy { RuleFields(1) }
        private val lazyValue128 by lazy { RuleFields(13) }
        private val numberCode by lazy { RuleFields(24) }
        private val lazyHomeWin by lazy { RuleFields(5) }
        private val lazyValue122 by lazy { RuleFields(27) }
        private val currentHomeWsp by lazy { RuleFields(8) }
        private val pointsOverall3 by lazy { RuleFields(19) }
        private val lazyValue134 by lazy { RuleFields(0) }
        private val mutable by lazy { RuleFields(11) }
        private val historicFirst6 by lazy { RuleFields(22) }
        private val eqPeriodStatisticPointsMade5 by lazy { RuleFields(4) }
        private val nonScoredCard3 by lazy { RuleFields(15) }
        private val firstGoalTally7 by lazy { RuleFields(26) }
        private val currentMessageTime2 by lazy { RuleFields(7) }
        private val equalWs by lazy { RuleFields(29) }
        private val losing2 by lazy { RuleFields(10) }
        private val desc3 by lazy { RuleFields(21) }
        private val advanced3 by lazy { RuleFields(2) }
        private val currentInningsDrop2 by lazy { RuleFields(13) }
        private val currentHomeMiss by lazy { RuleFields(25) }
        private val currentHomeBigSwings2 by lazy { RuleFields(6) }
        private val gotStatus3 by lazy { RuleFields(17) }
        private val homeWs by lazy { RuleFields(28) }
        private val lazyValue150 by lazy { RuleFields(9) }
        private val periodStatus8 by lazy { RuleFields(1) }
        private val teamName2 by lazy { RuleFields(12) }
        private val medalHistory6 by lazy { RuleFields(20) }
        private val lazyPlayerIds4 by lazy { RuleFields(21) }
        private val foulType9 by lazy { RuleFields(23) }
        private val homeSwap by lazy { RuleFields(24) }
        private val homeTime by lazy { RuleFields(25) }
        private val lazyValue141 by lazy { RuleFields(26) }
        private val awayName by lazy { RuleFields(27) }
        private val specialDrawStatus4 by lazy { RuleFields(28) }
        private val topSpinner4 by lazy { RuleFields(0) }
        private val currentGoalkick5 by lazy { RuleFields(1) }
        private val currentAwayGoalkick by lazy { RuleFields(2) }
        private val teamId2 by lazy { RuleFields(4) }
        private val dreamTeamSortOrder2 by lazy { RuleFields(5) }
        private val lazyPlayers4 by lazy { RuleFields(6) }
        private val lazyValue167 by lazy { RuleFields(7) }
        private val lazyValue168 by lazy { RuleFields(8) }
        private val raceState6 by lazy { RuleFields(9) }
        private val statistic3 by lazy { RuleFields(10) }
        private val accumulator5 by lazy { RuleFields(12) }
        private val lazyValue157 by lazy { RuleFields(15) }
        private val greyHound6 by lazy { RuleFields(16) }
        private val statistic7 by lazy { RuleFields(17) }
        private val mutable2 by lazy { RuleFields(18) }
        private val lazyDismissedAt8 by lazy { RuleFields(19) }
        private val dateOfDeath6 by lazy { RuleFields(20) }
        private val locked8 by lazy { RuleFields(21) }
        private val lazyValue180 by lazy { RuleFields(22) }
        private val lazyValue181 by lazy { RuleFields(24) }
        private val locked by lazy { RuleFields(26) }
        private val totalPointsMade6 by lazy { RuleFields(27) }
        private val replayType by lazy { RuleFields(28) }
        private val alternativeSort3 by lazy { RuleFields(29) }
        private val homeMatchResultOt by lazy { RuleFields(0) }
        private val specialist by lazy { RuleFields(1) }
        private val specialsScore5 by lazy { RuleFields(2) }
        private val dreamTeamSortOrder7 by lazy { RuleFields(3) }
        private val positionId8 by lazy { RuleFields(4) }
        private val lazyValue176 by lazy { RuleFields(21) }
        private val lazyValue192 by lazy { RuleFields(22) }
        private val matchNumber by lazy { RuleFields(23) }
        private val topSpinner5 by lazy { RuleFields(24) }
        private val upcomingTick3 by lazy { RuleFields(25) }
        private val goalDescription11 by lazy { RuleFields(26) }
        private val lazyPlayers3 by lazy { RuleFields(27) }
        private val scoreStatistics2 by lazy { RuleFields(28) }
        private val accumulator8 by lazy { RuleFields(29) }
        /**
         * This is the last direct-constructor field. Anything added here in the same style also
         * stays out of instances; to share the cached object, build it through parse or forHash
         * instead.
         */
        private val value6 by lazy { RuleFields(0) }
        private val periodStatisticTime by lazy { RuleFields(4) }
        private val lazyValue202 by lazy { RuleFields(5) }
        private val periodDivider8 by lazy { RuleFields(6) }
        private val dateOfDeath4 by lazy { RuleFields(7) }
        private val lazyValue205 by lazy { RuleFields(8) }
        private val foulType8 by lazy { RuleFields(9) }
        private val currentHomeDangerous2 by lazy { RuleFields(10) }
        /**
         * The block passed to LazyFactory.create calls ruleFive, which goes through ofNr to
         * parse("NR"). That packs to 78 * 256 + 82 = 20050. When the block runs is up to the
         * lazyinit library. Whenever it runs, it returns the object cached under 20050.
         */
        private val lazyValue170 = LazyFactory.create { ruleFive() }
        /**
         * The block resolves through ruleSix and codeOt to parse("OT"), which is 79 * 256 + 84 =
         * 20308. lazyOt below calls codeOt directly, so the two holders are separate but both lead
         * to the same cached instance.
         */
        private val ruleSixValue = LazyFactory.create { ruleSix() }
        /**
         * The twelve code-based holders from here on each call a private for.. wrapper around
         * parse. The two-letter code passed there is the only thing that tells them apart.
         */
        private val aeRule = LazyFactory.create { forAe() }
        /**
         * forBo parses "BO" into 16975. The same code is also reached through createBo, selectQ6
         * and instanceOneHundredFortySeven, so the value this holder produces is the identical
         * object those calls return.
         */
        private val boRule = LazyFactory.create { forBo() }
        /**
         * "CN" is spelled out in forCn, createCn, ofCn and cnLazy. Every one of these lands on the
         * single instance cached for 17230, since 67 * 256 + 78 = 17230.
         */
        private val cnRule = LazyFactory.create { forCn() }
        private val dtRule = LazyFactory.create { forDt() }
        private val flRule = LazyFactory.create { forFl() }
        private val hpRule = LazyFactory.create { forHp() }
        private val inRule = LazyFactory.create { forIn() }
        private val pbRule = LazyFactory.create { forPb() }
        private val pvRule = LazyFactory.create { forPv() }
        /**
         * "S5" packs to 83 * 256 + 53 = 21301, where 53 is the byte for the digit. Codes that
         * differ only in their second character stay adjacent: "S6" gives 21302.
         */
        private val s5Rule = LazyFactory.create { forS5() }
        private val t7Rule = LazyFactory.create { forT7() }
        private val wmRule = LazyFactory.create { forWm() }

        @JvmStatic
        fun ruleFour(): RuleFields = createT()

        /**
         * ruleFive goes through ofNr to parse("NR"). It is the same function the lazyValue170
         * block calls, so a direct call and that holder give the same cached object.
         */
        @JvmStatic
        fun ruleFive(): RuleFields = ofNr()

        /**
         * ruleSix returns codeOt's result directly, with no holder in between. Each call repeats
         * the UTF-8 encoding and the map lookup, but it still returns the one instance kept for
         * 20308.
         */
        @JvmStatic
        fun ruleSix(): RuleFields = codeOt()

        // Factories that build a rule from its code.
        private fun forAe(): RuleFields = parse("AE")

        /**
         * Each for.. wrapper passes a fixed two-letter code to parse. A typo here silently
         * yields a different rule, or whatever parse does with an unknown code.
         */
        private fun forCn(): RuleFields = parse("CN")

        /**
         * forDt, createDt and the displayText key all parse "DT", which is 68 * 256 + 84 = 17492.
         * Because forHash caches, all three give back one shared object, and callers may compare
         * them with === as well as with equals.
         */
        private fun forDt(): RuleFields = parse("DT")

        private fun forPb(): RuleFields = parse("PB")

        private fun forFl(): RuleFields = parse("FL")

        /**
         * "IN" is also parsed by ofIn, codeIn and inLazy, and selectL5 exposes this same wrapper
         * to callers. Renaming any one of these functions leaves the code, and so the shared
         * instance, unchanged.
         */
        private fun forIn(): RuleFields = parse("IN")

        /**
         * "S5" mixes a letter and a digit. Keep it exactly as written when matching it against
         * parse.
         */
        private fun forS5(): RuleFields = parse("S5")

        private fun forBo(): RuleFields = parse("BO")

        private fun forPv(): RuleFields = parse("PV")

        private fun forHp(): RuleFields = parse("HP")

        /**
         * "T7" packs to 84 * 256 + 55 = 21559. The digit 7 is byte 55, so digit codes fall in the
         * same numeric range as letter codes that share their first letter.
         */
        private fun forT7(): RuleFields = parse("T7")

        private fun forWm(): RuleFields = parse("WM")

        /**
         * This returns the holder object itself, not the RuleFields inside it. Calling the getter
         * does not run the holder's block; reading the value goes through the LazyValue API.
         */
        @JvmStatic
        fun getLazyValue170(): LazyValue<RuleFields> = lazyValue170

        @JvmStatic
        fun getAeRule(): LazyValue<RuleFields> = aeRule

        @JvmStatic
        fun getCnRule(): LazyValue<RuleFields> = cnRule

        @JvmStatic
        fun getFlRule(): LazyValue<RuleFields> = flRule

        /**
         * From here on the holders are Kotlin Lazy objects. Each block runs on the first read of
         * value, under a lock, and later reads return the stored result. The block here parses
         * "AH", which is 65 * 256 + 72 = 16712.
         */
        private val lazyValue18: Lazy<RuleFields> = lazy { codeAh() }
        private val lazyValue25: Lazy<RuleFields> = lazy { codeCl() }
        private val lazyValue26: Lazy<RuleFields> = lazy { codeDp() }
        private val lazyValue76: Lazy<RuleFields> = lazy { codeEn() }
        private val lazyValue77: Lazy<RuleFields> = lazy { codeFd() }
        private val lazyValue78: Lazy<RuleFields> = lazy { codeIa() }
        /**
         * codeS6 parses "S6", which is 21302 and sits right next to s5Rule's 21301. A slip of one
         * character in a code gives a neighbouring but different key.
         */
        private val lazyValue125: Lazy<RuleFields> = lazy { codeS6() }
        private val lazyValue126: Lazy<RuleFields> = lazy { codeOb() }
        private val lazyValue129: Lazy<RuleFields> = lazy { codeLs() }
        private val lazyValue130: Lazy<RuleFields> = lazy { codeSt() }
        private val lazyValue171: Lazy<RuleFields> = lazy { codeTa() }
        private val lazyValue172: Lazy<RuleFields> = lazy { codeWs() }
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
         * codeOpAlt parses the same "OP" as codeOp, the function behind lazyValue269. The two
         * holders run their blocks separately, but both store the one cached instance for 20304,
         * since 79 * 256 + 80 = 20304.
         */
        private val lazyValue417: Lazy<RuleFields> = lazy { codeOpAlt() }
        private val lazyValue441: Lazy<RuleFields> = lazy { codePi() }
        private val lazyValue442: Lazy<RuleFields> = lazy { codeSi() }
        private val lazyValue467: Lazy<RuleFields> = lazy { codeTc() }
        private val lazyValue469: Lazy<RuleFields> = lazy { codeWg() }
        /**
         * codeAhAlt repeats "AH", so this holder and lazyValue18 both end up holding the instance
         * cached for 16712.
         */
        private val lazyValue493: Lazy<RuleFields> = lazy { codeAhAlt() }
        private val lazyValue494: Lazy<RuleFields> = lazy { codeCs() }
        private val lazyValue516: Lazy<RuleFields> = lazy { codeLo() }
        private val lazyValue517: Lazy<RuleFields> = lazy { codeE2() }
        private val lazyValue518: Lazy<RuleFields> = lazy { codeFb() }
        private val lazyValue545: Lazy<RuleFields> = lazy { codeHz() }
        private val lazyValue546: Lazy<RuleFields> = lazy { codeMf() }
        private val lazyValue563: Lazy<RuleFields> = lazy { codeOr() }
        private val lazyValue564: Lazy<RuleFields> = lazy { codePf() }

        // Expose the lazily created rule holders.
        val accessLazyValue516: Lazy<RuleFields> get() = lazyValue516
        /**
         * Each access property in this group returns the Lazy holder without reading it. Reading
         * the property does not create the rule; isInitialized() on the returned holder shows
         * whether its block has already run.
         */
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
        val accessLazyValue78: Lazy<RuleFields> get() = lazyValue78
        val accessLazyValue129: Lazy<RuleFields> get() = lazyValue129
        val accessLazyValue130: Lazy<RuleFields> get() = lazyValue130

        // Expose the rule factories used by the lazy initializers.
        val accessOfSc2: RuleFields get() = ofSc2()
        /**
         * This group has no backing fields. Each read calls the factory again, and with it parse
         * and forHash. Repeated reads return the same cached instance, but each one repeats the
         * UTF-8 encoding and the map lookup, so callers in tight loops may want to keep the result
         * in a local.
         */
        val accessOfVn: RuleFields get() = ofVn()
        val accessCodeBd: RuleFields get() = codeBd()
        val accessOfCk: RuleFields get() = ofCk()
        val accessCreateCb: RuleFields get() = createCb()
        val accessCodeLm: RuleFields get() = codeLm()
        /**
         * codeS8 is also the block behind lazyValue416, so this property and that holder lead to
         * the same cached instance for "S8", which is 83 * 256 + 56 = 21304.
         */
        val accessCodeS8: RuleFields get() = codeS8()
        val accessOfMy: RuleFields get() = ofMy()
        /**
         * fromCodeAH parses "AH" as well, so this property returns the same object as the values
         * held by lazyValue18, lazyValue493 and lazyAH.
         */
        val accessFromCodeAH: RuleFields get() = fromCodeAH()

        val accessCreateDn: RuleFields get() = createDn()
        val accessCodeFv: RuleFields get() = codeFv()
        /**
         * Reading accessForS5 calls forS5 directly. It bypasses the s5Rule holder but returns the
         * same cached instance that holder produces.
         */
        val accessForS5: RuleFields get() = forS5()
        val accessCodeIb: RuleFields get() = codeIb()
        val accessCreateK2: RuleFields get() = createK2()
        val accessCodeFd: RuleFields get() = codeFd()
        val accessCodeMp: RuleFields get() = codeMp()
        val accessOfPr: RuleFields get() = ofPr()

        val accessOfPi: RuleFields get() = ofPi()
        val accessOfTr: RuleFields get() = ofTr()
        val accessCodeDi: RuleFields get() = codeDi()
        val accessOfPd: RuleFields get() = ofPd()
        val accessCreateHe: RuleFields get() = createHe()
        val accessCodePs: RuleFields get() = codePs()
        /**
         * ruleVc parses "VC". Through this property the private rule builder is reachable from
         * outside the companion without a holder in between.
         */
        val accessRuleVc: RuleFields get() = ruleVc()
        val accessRuleFi: RuleFields get() = ruleFi()
        val accessCodeCl: RuleFields get() = codeCl()
        val accessCodeLc: RuleFields get() = codeLc()
        val accessCreateDt: RuleFields get() = createDt()
        val accessOfTc: RuleFields get() = ofTc()
        val accessCreateDd: RuleFields get() = createDd()
        /**
         * forCn is the wrapper shown above, so this property returns the same cached object as
         * cnRule, cnLazy and the other "CN" paths.
         */
        val accessForCn: RuleFields get() = forCn()
        val accessRuleWf: RuleFields get() = ruleWf()
        val accessOfMi: RuleFields get() = ofMi()
        val accessCodeCh: RuleFields get() = codeCh()
        val accessCreateBc: RuleFields get() = createBc()
        val accessOfVr: RuleFields get() = ofVr()
        val accessCreateQi: RuleFields get() = createQi()
        val accessOfLd: RuleFields get() = ofLd()
        val accessCodeMf: RuleFields get() = codeMf()
        val accessCodeRo: RuleFields get() = codeRo()
        val accessCodeIf: RuleFields get() = codeIf()
        val accessCreateEt: RuleFields get() = createEt()

        val accessRuleWh: RuleFields get() = ruleWh()
        val accessCreateH2: RuleFields get() = createH2()
        val accessCodeEr: RuleFields get() = codeEr()
        val accessRuleOk: RuleFields get() = ruleOk()
        val accessOfLp: RuleFields get() = ofLp()

        val accessOfXi: RuleFields get() = ofXi()
        val accessForT7: RuleFields get() = forT7()
        val accessOfMr: RuleFields get() = ofMr()
        val accessCreateBe: RuleFields get() = createBe()
        /**
         * codeClAlt and codeCl both parse "CL", which is 67 * 256 + 76 = 17228. This property and
         * accessCodeCl therefore always return the same object.
         */
        val accessCodeClAlt: RuleFields get() = codeClAlt()
        val accessFromCodeMC: RuleFields get() = fromCodeMC()
        val accessOfMc: RuleFields get() = ofMc()

        val accessCodeTc: RuleFields get() = codeTc()
        val accessCodeSl: RuleFields get() = codeSl()
        val accessCreateRo: RuleFields get() = createRo()
        /**
         * createCb, createCbAlt and createCbAlt2 all parse "CB". Whichever of them a caller
         * reaches through an accessor, the cached instance for 17218 comes back, since 67 * 256 +
         * 66 = 17218.
         */
        val accessCreateCbAlt2: RuleFields get() = createCbAlt2()
        val accessCreateP2: RuleFields get() = createP2()
        val accessOfNg: RuleFields get() = ofNg()
        val accessOfFo: RuleFields get() = ofFo()
        val accessCreateAe: RuleFields get() = createAe()

        // Rule factories, each parsing its two-character rule code.
        private fun codeAh(): RuleFields = parse("AH")
        /**
         * The grouped code functions below differ only in their literal. Each one forwards to
         * parse and returns whatever forHash has cached for that code.
         */
        private fun codeCl(): RuleFields = parse("CL")
        private fun codeDp(): RuleFields = parse("DP")
        private fun codeEn(): RuleFields = parse("EN")
        private fun codeFd(): RuleFields = parse("FD")
        private fun codeIa(): RuleFields = parse("IA")
        /**
         * "S6" is spelled here with a digit second. Only the bytes matter to parse, so a mistyped
         * letter O in place of the digit 0, for example, would give a different key.
         */
        private fun codeS6(): RuleFields = parse("S6")
        private fun codeOb(): RuleFields = parse("OB")
        private fun codeLs(): RuleFields = parse("LS")
        private fun codeSt(): RuleFields = parse("ST")
        private fun codeTa(): RuleFields = parse("TA")
        private fun codeWs(): RuleFields = parse("WS")

        /**
         * "AF" gives 16710, the same key as the public activeFlag property. The two are the same
         * cached instance whichever is read first.
         */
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
        /**
         * A leading digit works the same way: "3W" packs to 51 * 256 + 87 = 13143. The function
         * name writes the characters in the same order as the literal, but only the literal
         * decides the key.
         */
        private fun code3w(): RuleFields = parse("3W")

        private fun codeAv(): RuleFields = parse("AV")
        private fun codeXb(): RuleFields = parse("XB")
        private fun codeHo(): RuleFields = parse("HO")
        private fun codeE1(): RuleFields = parse("E1")
        private fun codeFv(): RuleFields = parse("FV")
        private fun codeIp(): RuleFields = parse("IP")
        private fun codeS8(): RuleFields = parse("S8")
        /**
         * The literal repeats codeOp's "OP". Both functions return the identical cached object, so
         * either one can feed a holder without changing what that holder yields.
         */
        private fun codeOpAlt(): RuleFields = parse("OP")
        private fun codePi(): RuleFields = parse("PI")
        private fun codeSi(): RuleFields = parse("SI")
        private fun codeTc(): RuleFields = parse("TC")
        private fun codeWg(): RuleFields = parse("WG")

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
        /**
         * "TE" is also the branchTree key further down, so this private factory and that public
         * function hand out one shared instance.
         */
        private fun codeTe(): RuleFields = parse("TE")

        private fun codeAu(): RuleFields = parse("AU")
        private fun codeCh(): RuleFields = parse("CH")
        private fun codeRo(): RuleFields = parse("RO")
        private fun codeEc(): RuleFields = parse("EC")
        private fun codeCg(): RuleFields = parse("CG")
        private fun codeDm(): RuleFields = parse("DM")
        private fun codeMl(): RuleFields = parse("ML")
        private fun codeBd(): RuleFields = parse("BD")
        private fun codeSr(): RuleFields = parse("SR")
        private fun codeTm(): RuleFields = parse("TM")

        private fun codeIaAlt(): RuleFields = parse("IA")
        private fun codeCv(): RuleFields = parse("CV")
        private fun codeDo(): RuleFields = parse("DO")
        private fun codeEr(): RuleFields = parse("ER")
        private fun codeGo(): RuleFields = parse("GO")
        private fun codeDr(): RuleFields = parse("DR")
        private fun codeMp(): RuleFields = parse("MP")
        private fun codePs(): RuleFields = parse("PS")
        private fun codeStAlt(): RuleFields = parse("ST")
        private fun codeLm(): RuleFields = parse("LM")

        private fun codeSd(): RuleFields = parse("SD")
        private fun codeClAlt(): RuleFields = parse("CL")
        private fun codeDe(): RuleFields = parse("DE")
        private fun codeEe(): RuleFields = parse("EE")
        private fun codeGr(): RuleFields = parse("GR")
        private fun codeIf(): RuleFields = parse("IF")
        private fun codeMb(): RuleFields = parse("MB")
        /**
         * "_V" packs to 95 * 256 + 86 = 24406, next to createT's 24404 for "_T". A leading
         * underscore is a single UTF-8 byte like any other ASCII character.
         */
        private fun codeUnderscoreV(): RuleFields = parse("_V")
        private fun codePfAlt(): RuleFields = parse("PF")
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
        private fun codeTaAlt(): RuleFields = parse("TA")

        fun selectJ0(): RuleFields {
            return createJn()
        }

        /**
         * ofNe parses "NE" on every call. With no holder in between, each call looks the code up
         * in instances again.
         */
        fun selectJ1(): RuleFields {
            return ofNe()
        }

        /**
         * createHy is also the block of lazyHy, so this call and that holder give the same cached
         * object for "HY".
         */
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

        /**
         * ofHv and fromCodeHV both parse "HV", so this function's result matches anything built
         * from fromCodeHV.
         */
        fun selectJ8(): RuleFields {
            return ofHv()
        }

        /** Create PI rule field. */
        private fun createPi(): RuleFields = parse("PI")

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

        /**
         * createTt parses "TT". The value is 84 * 256 + 84 = 21588, an example of a code whose two
         * bytes are equal.
         */
        fun selectK4(): RuleFields {
            return createTt()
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

        /**
         * selectL5 forwards to forIn, the same wrapper behind inRule, so a call here and a read of
         * that holder meet on one instance.
         */
        fun selectL5(): RuleFields {
            return forIn()
        }

        /**
         * createDe shares "DE" with codeDe and deLazy. All three lead to the instance cached under
         * 17477, since 68 * 256 + 69 = 17477.
         */
        fun selectL6(): RuleFields {
            return createDe()
        }

        fun selectL7(): RuleFields {
            return createUv()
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

        /**
         * createTs parses "TS", the same code as validationTokenKey, so selectM0 and that key
         * return identical objects.
         */
        fun selectM0(): RuleFields {
            return createTs()
        }

        /**
         * createEc and codeEc both parse "EC". The cached object is the same whichever is called
         * first.
         */
        fun selectM1(): RuleFields {
            return createEc()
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

        /**
         * Return the RuleFields built by the matching factory function.
         */

        fun selectN(): RuleFields {
            // createTx parses "TX", which ofTx and the lazyTx holder also reach. All of them share
            // the instance for 21592, since 84 * 256 + 88 = 21592.
            return createTx()
        }

        /** Create BS rule field. */
        private fun createBs(): RuleFields = parse("BS")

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

        /** Create RD rule field. */
        private fun createRd(): RuleFields = parse("RD")

        /** Create SM rule field. */
        private fun createSm(): RuleFields = parse("SM")

        /** Create TT rule field. */
        private fun createTt(): RuleFields = parse("TT")

        /**
         * createLe shares "LE" with ofLe, so this function and any caller of ofLe get the same
         * instance.
         */
        fun selectO2(): RuleFields {
            return createLe()
        }

        /**
         * createHiAlt parses the same "HI" as createHi and fromCodeHI. selectO6 therefore returns
         * the object those return.
         */
        fun selectO6(): RuleFields {
            return createHiAlt()
        }

        fun selectO7(): RuleFields {
            return createRi()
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

        /** Create TU rule field. */
        private fun createTu(): RuleFields = parse("TU")

        /**
         * createC2 parses "C2", which is 67 * 256 + 50 = 17202. ruleC2 uses the same literal and
         * so the same instance.
         */
        fun selectP0(): RuleFields {
            return createC2()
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

        /**
         * createBs and ofBs both parse "BS". This result also matches the value the lazyBs holder
         * stores.
         */
        fun selectQ1(): RuleFields {
            return createBs()
        }

        /**
         * createBo repeats forBo's "BO", so selectQ6 and the boRule holder meet on one cached
         * object.
         */
        fun selectQ6(): RuleFields {
            return createBo()
        }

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
        // Each rule is built on first use.
        private val lazyAp: Lazy<RuleFields> = lazy { createAp() }
        /**
         * Each holder in this group wraps a create function in a Kotlin lazy. Holders whose
         * functions share a literal, such as lazyBe and lazyBeAlt with "BE", run their blocks
         * independently but end up holding the same instance.
         */
        private val lazyTk: Lazy<RuleFields> = lazy { createTk() }
        private val lazyBe: Lazy<RuleFields> = lazy { createBe() }
        private val lazyCp: Lazy<RuleFields> = lazy { createCp() }
        private val lazyDr: Lazy<RuleFields> = lazy { createDr() }
        private val lazyEf: Lazy<RuleFields> = lazy { createEf() }
        private val lazyHy: Lazy<RuleFields> = lazy { createHy() }
        private val lazyK2: Lazy<RuleFields> = lazy { createK2() }
        private val lazyC3: Lazy<RuleFields> = lazy { createC3() }
        private val lazyPc: Lazy<RuleFields> = lazy { createPc() }
        private val lazyRr: Lazy<RuleFields> = lazy { createRr() }
        private val lazyAt: Lazy<RuleFields> = lazy { createAt() }
        private val lazyIt: Lazy<RuleFields> = lazy { createIt() }
        private val lazyBeAlt: Lazy<RuleFields> = lazy { createBeAlt() }
        private val lazyCr: Lazy<RuleFields> = lazy { createCr() }
        private val lazyDy: Lazy<RuleFields> = lazy { createDy() }
        private val lazyEl: Lazy<RuleFields> = lazy { createEl() }
        private val lazyHw: Lazy<RuleFields> = lazy { createHw() }
        private val lazyLa: Lazy<RuleFields> = lazy { createLa() }
        private val lazyT1: Lazy<RuleFields> = lazy { createT1() }
        private val lazyPs: Lazy<RuleFields> = lazy { createPs() }
        private val lazyAe: Lazy<RuleFields> = lazy { createAe() }
        private val lazyTp: Lazy<RuleFields> = lazy { createTp() }
        private val lazyTx: Lazy<RuleFields> = lazy { createTx() }
        private val lazyBs: Lazy<RuleFields> = lazy { createBs() }
        private val lazyPn: Lazy<RuleFields> = lazy { createPn() }
        private val lazyDx: Lazy<RuleFields> = lazy { createDx() }
        private val lazyEx: Lazy<RuleFields> = lazy { createEx() }
        private val lazyIb: Lazy<RuleFields> = lazy { createIb() }
        private val lazyLr: Lazy<RuleFields> = lazy { createLr() }
        private val lazyT2: Lazy<RuleFields> = lazy { createT2() }
        private val lazyPy: Lazy<RuleFields> = lazy { createPy() }
        /**
         * This holder stores the object createDirect makes on its first read. Because Kotlin lazy
         * keeps that result, every later read returns that same object, even though createDirect
         * itself would make a new one on each call.
         */
        private val lazyDirect: Lazy<RuleFields> = lazy { createDirect() }
        private val lazySg: Lazy<RuleFields> = lazy { createSg() }
        private val lazyTl: Lazy<RuleFields> = lazy { createTl() }
        private val lazyBf: Lazy<RuleFields> = lazy { createBf() }
        private val lazyNc: Lazy<RuleFields> = lazy { createNc() }
        private val lazyDc: Lazy<RuleFields> = lazy { createDc() }
        private val lazyEd: Lazy<RuleFields> = lazy { createEd() }
        private val lazyIc: Lazy<RuleFields> = lazy { createIc() }
        private val lazyLb: Lazy<RuleFields> = lazy { createLb() }
        private val lazyT3: Lazy<RuleFields> = lazy { createT3() }
        private val lazyPa: Lazy<RuleFields> = lazy { createPa() }
        private val lazyRg: Lazy<RuleFields> = lazy { createRg() }
        private val lazySz: Lazy<RuleFields> = lazy { createSz() }

        /**
         * The block-bodied factories below behave the same as the one-line forms above. Each
         * returns parse's cached result for its literal.
         */
        private fun createAp(): RuleFields {
            return parse("AP")
        }

        private fun createTk(): RuleFields {
            return parse("TK")
        }

        private fun createBe(): RuleFields {
            return parse("BE")
        }

        private fun createCp(): RuleFields {
            return parse("CP")
        }

        private fun createDr(): RuleFields {
            return parse("DR")
        }

        private fun createEf(): RuleFields {
            return parse("EF")
        }

        private fun createHy(): RuleFields {
            return parse("HY")
        }

        private fun createK2(): RuleFields {
            return parse("K2")
        }

        private fun createC3(): RuleFields {
            return parse("C3")
        }

        private fun createPc(): RuleFields {
            return parse("PC")
        }

        private fun createRr(): RuleFields {
            return parse("RR")
        }

        private fun createAt(): RuleFields {
            return parse("AT")
        }

        private fun createIt(): RuleFields {
            return parse("IT")
        }

        /**
         * createBeAlt duplicates createBe's "BE", which fromCodeBE also uses. All of them map to
         * the instance for 16965, since 66 * 256 + 69 = 16965.
         */
        private fun createBeAlt(): RuleFields {
            return parse("BE")
        }

        private fun createCr(): RuleFields {
            return parse("CR")
        }

        private fun createDy(): RuleFields {
            return parse("DY")
        }

        private fun createEl(): RuleFields {
            return parse("EL")
        }

        private fun createHw(): RuleFields {
            return parse("HW")
        }

        private fun createLa(): RuleFields {
            return parse("LA")
        }

        private fun createT1(): RuleFields {
            return parse("T1")
        }

        private fun createPs(): RuleFields {
            return parse("PS")
        }

        private fun createAe(): RuleFields {
            return parse("AE")
        }

        private fun createTp(): RuleFields {
            return parse("TP")
        }

        private fun createPn(): RuleFields {
            return parse("PN")
        }

        private fun createDx(): RuleFields {
            return parse("DX")
        }

        private fun createEx(): RuleFields {
            return parse("EX")
        }

        private fun createIb(): RuleFields {
            return parse("IB")
        }

        private fun createLr(): RuleFields {
            return parse("LR")
        }

        private fun createT2(): RuleFields {
            return parse("T2")
        }

        private fun createPy(): RuleFields {
            return parse("PY")
        }

        // Built from its hash directly instead of from a code.
        private fun createDirect(): RuleFields {
            // The constructor is called directly here, skipping parse and forHash. Each call makes
            // a new object that is never stored in instances. Two calls give objects that are
            // equal under equals and share a hash but are not the same reference; lazyDirect is
            // the path that keeps a single one.
            return RuleFields(21059)
        }

        private fun createSg(): RuleFields {
            return parse("SG")
        }

        private fun createTl(): RuleFields {
            return parse("TL")
        }

        private fun createBf(): RuleFields {
            return parse("BF")
        }

        private fun createNc(): RuleFields {
            return parse("NC")
        }

        private fun createDc(): RuleFields {
            return parse("DC")
        }

        private fun createEd(): RuleFields {
            return parse("ED")
        }

        private fun createIc(): RuleFields {
            return parse("IC")
        }

        private fun createLb(): RuleFields {
            return parse("LB")
        }

        private fun createT3(): RuleFields {
            return parse("T3")
        }

        private fun createPa(): RuleFields {
            return parse("PA")
        }

        private fun createRg(): RuleFields {
            return parse("RG")
        }

        private fun createSz(): RuleFields {
            return parse("SZ")
        }

        /**
         * "TR" is also the branchTableRow key and ofTr's literal, so all three paths return the
         * same cached object.
         */
        private fun createTr(): RuleFields {
            return parse("TR")
        }

        private fun createBx(): RuleFields {
            return parse("BX")
        }

        private fun createCo(): RuleFields {
            return parse("CO")
        }

        private fun createXi(): RuleFields {
            return parse("XI")
        }

        private fun createI2(): RuleFields {
            return parse("I2")
        }

        private fun createLt(): RuleFields {
            return parse("LT")
        }

        private fun createCi(): RuleFields {
            return parse("CI")
        }

        private fun createRs(): RuleFields {
            return parse("RS")
        }

        private fun createSp(): RuleFields {
            return parse("SP")
        }

        private fun createTf(): RuleFields {
            return parse("TF")
        }

        private fun createMb(): RuleFields {
            return parse("MB")
        }

        private fun createCn(): RuleFields {
            return parse("CN")
        }

        private fun createDs(): RuleFields {
            return parse("DS")
        }

        private fun createEm(): RuleFields {
            return parse("EM")
        }

        private fun createId(): RuleFields {
            return parse("ID")
        }

        private fun createTlAlt(): RuleFields {
            return parse("TL")
        }

        private fun createPw(): RuleFields {
            return parse("PW")
        }

        private fun createUs(): RuleFields {
            return parse("US")
        }

        private fun createMt(): RuleFields {
            return parse("MT")
        }

        private fun createCoAlt(): RuleFields {
            return parse("CO")
        }

        private fun createSn(): RuleFields {
            return parse("SN")
        }

        private fun createEp(): RuleFields {
            return parse("EP")
        }

        private fun createLm(): RuleFields {
            return parse("LM")
        }

        private fun createMr(): RuleFields {
            return parse("MR")
        }

        private fun createRx(): RuleFields {
            return parse("RX")
        }

        private fun createEs(): RuleFields {
            return parse("ES")
        }

        private fun createSi(): RuleFields {
            return parse("SI")
        }

        private fun createLp(): RuleFields {
            return parse("LP")
        }

        // Each rule is resolved from its two-letter code on first access.
        private val lazyFS: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("FS"))
        /**
         * lazyFS to lazyIG call parse directly, while every later lazy value goes through a fromCode
         * helper. Both forms end in parse with a literal code, so either style gives the same
         * first-access behaviour.
         */
        private val lazyMC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("MC"))
        /**
         * lazyEW parses "EW" inline. fromCodeEW and ofEw use the same literal, so all of them lead
         * to the instance for 17751, since 69 * 256 + 87 = 17751.
         */
        private val lazyEW: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("EW"))
        private val lazyEL: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("EL"))
        private val lazyIG: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = parse("IG"))
        /**
         * lazyLM goes through fromCodeLM. codeLm, createLm and ruleLm all use the same "LM"
         * literal and share its cached instance.
         */
        private val lazyLM: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeLM())
        private val lazyME: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeME())
        private val lazyPK: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodePK())
        private val lazyRV: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeRV())
        private val lazySL: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeSL())
        private val lazyTV: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeTV())
        private val lazyMU: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeMU())
        private val lazyPM: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodePM())
        private val lazyCV: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeCV())
        private val lazySY: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeSY())
        private val lazyTN: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeTN())
        private val lazyHE: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeHE())
        private val lazyCM: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeCM())
        private val lazyEP: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeEP())
        private val lazyXT: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeXT())
        private val lazyIM: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeIM())
        private val lazyLG: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeLG())
        private val lazyAH: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeAH())
        private val lazyPI: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodePI())
        private val lazyRT: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeRT())
        private val lazySU: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeSU())
        private val lazyTY: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeTY())
        private val lazyHI: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeHI())
        private val lazyCC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeCC())
        private val lazyAB: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeAB())
        private val lazyFE: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeFE())
        /**
         * lazyIMAlt and lazyIM use separate helpers with the same "IM" literal. The two holders
         * stay distinct, but their values are one object.
         */
        private val lazyIMAlt: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeIMAlt())
        private val lazyLT: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeLT())
        private val lazyN2: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeN2())
        private val lazyPR: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodePR())
        private val lazyRC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeRC())
        private val lazySP: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeSP())
        /**
         * lazyRTAlt mirrors lazyRT through fromCodeRTAlt. Both store the instance that
         * instanceOneHundredFortyThree also returns for "RT".
         */
        private val lazyRTAlt: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeRTAlt())
        private val lazyBC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeBC())
        private val lazyCD: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeCD())
        private val lazyFA: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeFA())
        private val lazyGC: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeGC())
        private val lazyHU: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeHU())
        /**
         * "N3" packs to 78 * 256 + 51 = 20019, one above lazyN2's 20018, so N2 and N3 must not be
         * swapped.
         */
        private val lazyN3: LazyValue<RuleFields> = LazyValues.create(fun(): RuleFields = fromCodeN3())

        /**
         * The fromCode helpers leave out a return type, so Kotlin takes it from parse, which is
         * declared to return RuleFields. Each helper therefore has the same type as the typed
         * factories.
         */
        private fun fromCodePH() = parse("PH")

        private fun fromCodeUR() = parse("UR")

        private fun fromCodeUF() = parse("UF")

        /**
         * fromCodeSUAlt2, fromCodeSUAlt, fromCodeSU and createSu all parse "SU". Each returns the
         * instance cached for 21333, since 83 * 256 + 85 = 21333.
         */
        private fun fromCodeSUAlt2() = parse("SU")

        private fun fromCodeSUAlt() = parse("SU")

        private fun fromCodeBTAlt() = parse("BT")

        /**
         * Unlike its neighbours, this helper declares RuleFields outright. It still matches
         * fromCodeBTAlt and fromCodeBTAlt2, which share the "BT" literal.
         */
        private fun fromCodeBT(): RuleFields = parse("BT")

        private fun fromCodeTC() = parse("TC")

        private fun fromCodeTB() = parse("TB")

        private fun fromCodeCS() = parse("CS")

        private fun fromCodeCT() = parse("CT")

        private fun fromCodeCO() = parse("CO")

        private fun fromCodeCK() = parse("CK")

        private fun fromCodeCCAlt() = parse("CC")

        private fun fromCodeXT() = parse("XT")

        private fun fromCodeXL() = parse("XL")

        private fun fromCodeTY() = parse("TY")

        private fun fromCodeST() = parse("ST")

        private fun fromCodeSS() = parse("SS")

        private fun fromCodeSP() = parse("SP")

        private fun fromCodeSL() = parse("SL")

        private fun fromCodeRV() = parse("RV")

        private fun fromCodeRT() = parse("RT")

        private fun fromCodeRTAlt() = parse("RT")

        private fun fromCodeRN() = parse("RN")

        private fun fromCodeRC() = parse("RC")

        private fun fromCodePY() = parse("PY")

        private fun fromCodePR() = parse("PR")

        private fun fromCodePM() = parse("PM")

        private fun fromCodePK() = parse("PK")

        private fun fromCodePI() = parse("PI")

        private fun fromCodePD() = parse("PD")

        private fun fromCodeNV() = parse("NV")

        private fun fromCodeNA() = parse("NA")

        private fun fromCodeN3() = parse("N3")

        private fun fromCodeN2() = parse("N2")

        private fun fromCodeMW() = parse("MW")

        private fun fromCodeMU() = parse("MU")

        private fun fromCodeMC() = parse("MC")

        private fun fromCodeME() = parse("ME")

        private fun fromCodeLT() = parse("LT")

        private fun fromCodeLM() = parse("LM")

        private fun fromCodeLG() = parse("LG")

        private fun fromCodeIU() = parse("IU")

        private fun fromCodeIMAlt() = parse("IM")

        private fun fromCodeIM() = parse("IM")

        private fun fromCodeIG() = parse("IG")

        private fun fromCodeHV() = parse("HV")

        private fun fromCodeHU() = parse("HU")

        private fun fromCodeHM() = parse("HM")

        private fun fromCodeHI() = parse("HI")

        private fun fromCodeHE() = parse("HE")

        private fun fromCodeGM() = parse("GM")

        private fun fromCodeGC() = parse("GC")

        private fun fromCodeFK() = parse("FK")

        private fun fromCodeFF() = parse("FF")

        private fun fromCodeFEAlt() = parse("FE")

        private fun fromCodeFE() = parse("FE")

        private fun fromCodeFA() = parse("FA")

        private fun fromCodeEW() = parse("EW")

        private fun fromCodeEP() = parse("EP")

        private fun fromCodeEL() = parse("EL")

        private fun fromCodeDI() = parse("DI")

        private fun fromCodeCV() = parse("CV")

        private fun fromCodeCM() = parse("CM")

        private fun fromCodeCD() = parse("CD")

        private fun fromCodeCC() = parse("CC")

        private fun fromCodeBE() = parse("BE")

        private fun fromCodeBC() = parse("BC")

        /**
         * fromCodeAH is the block target of lazyAH and sits behind accessFromCodeAH, so both paths
         * return the same "AH" instance.
         */
        private fun fromCodeAH() = parse("AH")

        private fun fromCodeAB() = parse("AB")

        private fun fromCodeTN() = parse("TN")

        private fun fromCodeTV() = parse("TV")

        private fun fromCodeSY() = parse("SY")

        private fun fromCodeSU() = parse("SU")

        private fun fromCodeFS() = parse("FS")

        private fun fromCodeRE() = parse("RE")

        private fun fromCodeREAlt() = parse("RE")

        private fun fromCodeBTAlt2() = parse("BT")

        private fun fromCodeCF() = parse("CF")

        private fun fromCodeCSAlt() = parse("CS")

        private fun fromCodeAQ() = parse("AQ")

        private fun fromCodeIQ() = parse("IQ")

        private fun fromCodeMV() = parse("MV")

        private fun fromCodeNT() = parse("NT")

        private fun fromCodeTO() = parse("TO")

        private fun fromCodeRS() = parse("RS")

        private fun fromCodeSA() = parse("SA")

        private fun fromCodeUB() = parse("UB")

        /**
         * ofPh and ofPh2 both parse "PH", the code the public ruleHost key reads. All three give
         * the instance for 20552, since 80 * 256 + 72 = 20552.
         */
        private fun ofPh(): RuleFields = parse("PH")

        private fun ofSf(): RuleFields = parse("SF")

        private fun ofTd(): RuleFields = parse("TD")

        private fun ofVe(): RuleFields = parse("VE")

        /**
         * The public invoke wrappers below give outside callers access to private factories. Each
         * call runs its factory afresh, with no holder in between, and returns the object cached
         * for that code.
         */
        fun invokeCreateQi(): RuleFields = createQi()

        fun invokeOfHc(): RuleFields = ofHc()

        fun invokeCreatePi(): RuleFields = createPi()

        fun invokeCreateCe(): RuleFields = createCe()

        fun invokeOfMg(): RuleFields = ofMg()

        fun invokeOfPt(): RuleFields = ofPt()

        fun invokeCreateBf(): RuleFields = createBf()

        private fun ofBf(): RuleFields = parse("BF")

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

        fun invokeOfSf(): RuleFields = ofSf()

        fun invokeOfMn(): RuleFields = ofMn()

        fun invokeCreateCa(): RuleFields = createCa()

        fun invokeCreateIc(): RuleFields = createIc()

        fun invokeOfSw(): RuleFields = ofSw()

        private fun ofBh(): RuleFields = parse("BH")

        private fun ofRm(): RuleFields = parse("RM")

        private fun ofEm(): RuleFields = parse("EM")

        private fun ofFm(): RuleFields = parse("FM")

        private fun ofIn(): RuleFields = parse("IN")

        /**
         * The name reads Q4, but the literal is "4Q", and only the literal counts: 52 * 256 + 81 =
         * 13393. Swapping the characters would give a different key, 81 * 256 + 52 = 20788.
         */
        private fun ofQ4(): RuleFields = parse("4Q")

        private fun ofNg(): RuleFields = parse("NG")

        /**
         * "3P" packs to 51 * 256 + 80 = 13136, close to code3w's 13143 because both start with the
         * digit 3.
         */
        private fun of3P(): RuleFields = parse("3P")

        private fun ofSb(): RuleFields = parse("SB")

        private fun ofTr(): RuleFields = parse("TR")

        private fun ofVr(): RuleFields = parse("VR")

        fun invokeCreateTf(): RuleFields = createTf()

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

        fun invokeOfSb(): RuleFields = ofSb()

        fun invokeOfTd2(): RuleFields = ofTd2()

        fun invokeCreateRg(): RuleFields = createRg()

        fun invokeCreateBc(): RuleFields = createBc()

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

        fun invokeOfSt(): RuleFields = ofSt()

        fun invokeOfTx(): RuleFields = ofTx()

        fun invokeCreateHa(): RuleFields = createHa()

        fun invokeOfTb(): RuleFields = ofTb()

        fun invokeOfOu(): RuleFields = ofOu()

        fun invokeCreateSf(): RuleFields = createSf()

        fun invokeOfAj(): RuleFields = ofAj()

        fun invokeOfRm(): RuleFields = ofRm()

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
         * ofSc2 repeats ofSc's "SC", so accessOfSc2 and selectJ5 return the same object.
         */
        private fun ofSc2(): RuleFields = parse("SC")

        private fun ofTg(): RuleFields = parse("TG")

        private fun ofVs(): RuleFields = parse("VS")

        fun invokeCreateLa(): RuleFields = createLa()

        fun invokeForAe(): RuleFields = forAe()

        fun invokeCreateIa(): RuleFields = createIa()

        fun invokeCreatePf(): RuleFields = createPf()

        private fun ofL1(): RuleFields = parse("L1")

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

        fun invokeCreateKc(): RuleFields = createKc()

        private fun ofTb(): RuleFields = parse("TB")

        private fun ofCp(): RuleFields = parse("CP")

        private fun ofLc2(): RuleFields = parse("LC")

        private fun ofAh(): RuleFields = parse("AH")

        private fun ofLq(): RuleFields = parse("LQ")

        private fun ofMy(): RuleFields = parse("MY")

        private fun ofNe(): RuleFields = parse("NE")

        private fun ofSt(): RuleFields = parse("ST")

        private fun ofSe(): RuleFields = parse("SE")

        private fun ofXi(): RuleFields = parse("XI")

        private fun ofVr2(): RuleFields = parse("VR")

        fun invokeOfIs(): RuleFields = ofIs()

        fun invokeCreateXi(): RuleFields = createXi()

        fun invokeCreateKi(): RuleFields = createKi()

        private fun ofBi(): RuleFields = parse("BI")

        private fun ofCp2(): RuleFields = parse("CP")

        private fun ofOu(): RuleFields = parse("OU")

        private fun ofAj(): RuleFields = parse("AJ")

        private fun ofLp(): RuleFields = parse("LP")

        private fun ofMr(): RuleFields = parse("MR")

        private fun ofPx(): RuleFields = parse("PX")

        private fun ofHv(): RuleFields = parse("HV")

        private fun ofMo(): RuleFields = parse("MO")
        
        /**
         * Each holder from here on passes a lambda that parses its code inline. What the holder
         * does before its first read is up to LazyFactory. Its value, once resolved, is the cached
         * instance for that literal.
         */
        private val lhLazy = LazyFactory.create { parse("LH") }
        
        
        private val caLazy = LazyFactory.create { parse("CA") }
        
        
        private val ngLazy = LazyFactory.create { parse("NG") }
        
        
        private val fsLazy = LazyFactory.create { parse("FS") }
        
        
        private val e0Lazy = LazyFactory.create { parse("E0") }
        
        
        private val gaLazy = LazyFactory.create { parse("GA") }
        
        
        private val raLazy = LazyFactory.create { parse("RA") }
        
        
        private val apLazy = LazyFactory.create { parse("AP") }
        
        
        private val frLazy = LazyFactory.create { parse("FR") }
        
        
        private val toLazy = LazyFactory.create { parse("TO") }
        
        
        private val crLazy = LazyFactory.create { parse("CR") }
        
        
        private val pfLazy = LazyFactory.create { parse("PF") }
        
        
        private val efLazy = LazyFactory.create { parse("EF") }
        
        
        private val eaLazy = LazyFactory.create { parse("EA") }
        
        
        private val inLazy = LazyFactory.create { parse("IN") }
        
        
        private val daLazy = LazyFactory.create { parse("DA") }
        
        
        private val lbLazy = LazyFactory.create { parse("LB") }
        
        
        private val amLazy = LazyFactory.create { parse("AM") }
        
        
        private val csLazy = LazyFactory.create { parse("CS") }
        
        
        private val vtLazy = LazyFactory.create { parse("VT") }
        
        
        private val waLazy = LazyFactory.create { parse("WA") }
        
        
        private val wbLazy = LazyFactory.create { parse("WB") }
        
        
        private val i6Lazy = LazyFactory.create { parse("I6") }
        
        
        private val abLazy = LazyFactory.create { parse("AB") }
        
        
        private val deLazy = LazyFactory.create { parse("DE") }
        
        
        private val slLazy = LazyFactory.create { parse("SL") }
        
        
        private val ohLazy = LazyFactory.create { parse("OH") }
        
        
        private val cnLazy = LazyFactory.create { parse("CN") }
        
        
        private val cgLazy = LazyFactory.create { parse("CG") }
        
        
        private val epLazy = LazyFactory.create { parse("EP") }
        
        
        private val ccLazy = LazyFactory.create { parse("CC") }
        
        
        private val t1Lazy = LazyFactory.create { parse("T1") }
        
        
        private val t2Lazy = LazyFactory.create { parse("T2") }
        
        
        private val fwLazy = LazyFactory.create { parse("FW") }
        
        
        private val coLazy = LazyFactory.create { parse("CO") }
        
        
        /**
         * t1LazyAlt parses the same "T1" as t1Lazy, createT1, ruleT1 and ruleT1Alt. These are
         * separate holders, but all lead to the instance for 21553, since 84 * 256 + 49 = 21553.
         */
        private val t1LazyAlt = LazyFactory.create { parse("T1") }
        
        
        private val fcLazy = LazyFactory.create { parse("FC") }
        
        
        /**
         * fcLazyAlt and fcLazy both parse "FC". Only fcLazyAlt has a public getter, and its value
         * is the same object fcLazy would produce.
         */
        private val fcLazyAlt = LazyFactory.create { parse("FC") }
        
        
        private val okLazy = LazyFactory.create { parse("OK") }
        
        
        private val t2LazyAlt = LazyFactory.create { parse("T2") }
        
        
        private val rsLazy = LazyFactory.create { parse("RS") }
        
        
        /**
         * rsLazyAlt duplicates rsLazy's "RS". getRsLazyAlt returns this holder, not rsLazy.
         */
        private val rsLazyAlt = LazyFactory.create { parse("RS") }
        
        
        private val mcLazy = LazyFactory.create { parse("MC") }
        
        
        private val mgLazy = LazyFactory.create { parse("MG") }
        
        
        private val ffLazy = LazyFactory.create { parse("FF") }
        
        // Builders for rule values by their code
        private fun ruleBb(): RuleFields = parse("BB")
        /**
         * ruleOk parses "OK", as okLazy does. accessRuleOk reads this function, and getOkLazy
         * hands out the holder; both lead to the instance for 20299, since 79 * 256 + 75 = 20299.
         */
        private fun ruleOk(): RuleFields = parse("OK")
        private fun ruleVl(): RuleFields = parse("VL")
        private fun ruleEd(): RuleFields = parse("ED")
        private fun ruleAd(): RuleFields = parse("AD")
        private fun ruleCs(): RuleFields = parse("CS")
        private fun ruleFl(): RuleFields = parse("FL")
        private fun ruleLr(): RuleFields = parse("LR")
        private fun ruleMt(): RuleFields = parse("MT")
        private fun ruleNb(): RuleFields = parse("NB")
        private fun ruleLm(): RuleFields = parse("LM")
        private fun ruleSi(): RuleFields = parse("SI")
        private fun ruleEx(): RuleFields = parse("EX")
        private fun ruleVt(): RuleFields = parse("VT")
        private fun ruleAp(): RuleFields = parse("AP")
        private fun ruleBi(): RuleFields = parse("BI")
        private fun ruleCu(): RuleFields = parse("CU")
        private fun rulePu(): RuleFields = parse("PU")
        private fun ruleFp(): RuleFields = parse("FP")
        private fun ruleLb(): RuleFields = parse("LB")
        private fun ruleMa(): RuleFields = parse("MA")
        private fun ruleOh(): RuleFields = parse("OH")
        private fun ruleLn(): RuleFields = parse("LN")
        private fun ruleSd(): RuleFields = parse("SD")
        private fun ruleHt(): RuleFields = parse("HT")
        private fun ruleWb(): RuleFields = parse("WB")
        private fun ruleAs(): RuleFields = parse("AS")
        private fun ruleC1(): RuleFields = parse("C1")
        private fun ruleD1(): RuleFields = parse("D1")
        private fun ruleRs(): RuleFields = parse("RS")
        private fun ruleAb(): RuleFields = parse("AB")
        private fun ruleLa(): RuleFields = parse("LA")
        private fun rulePg(): RuleFields = parse("PG")
        private fun ruleOo(): RuleFields = parse("OO")
        /**
         * ruleHtAlt repeats ruleHt's "HT". Having both functions changes nothing about the key;
         * each returns the one cached object.
         */
        private fun ruleHtAlt(): RuleFields = parse("HT")
        private fun ruleLs(): RuleFields = parse("LS")
        private fun ruleAdAlt(): RuleFields = parse("AD")
        private fun ruleWbAlt(): RuleFields = parse("WB")
        private fun ruleAx(): RuleFields = parse("AX")
        private fun ruleT1(): RuleFields = parse("T1")
        private fun ruleD2(): RuleFields = parse("D2")
        private fun ruleSe(): RuleFields = parse("SE")
        private fun ruleCd(): RuleFields = parse("CD")
        private fun ruleLj(): RuleFields = parse("LJ")
        private fun ruleVc(): RuleFields = parse("VC")
        private fun ruleOd(): RuleFields = parse("OD")
        private fun rulePr(): RuleFields = parse("PR")
        private fun ruleSiAlt(): RuleFields = parse("SI")
        private fun ruleAt(): RuleFields = parse("AT")
        private fun ruleWt(): RuleFields = parse("WT")
        private fun ruleAv(): RuleFields = parse("AV")
        private fun ruleC2(): RuleFields = parse("C2")
        private fun ruleD3(): RuleFields = parse("D3")
        private fun ruleEs(): RuleFields = parse("ES")
        private fun ruleFpAlt(): RuleFields = parse("FP")
        private fun ruleLi(): RuleFields = parse("LI")
        private fun ruleSv(): RuleFields = parse("SV")
        private fun ruleOc(): RuleFields = parse("OC")
        private fun rulePp(): RuleFields = parse("PP")
        private fun ruleSb(): RuleFields = parse("SB")
        private fun ruleTe(): RuleFields = parse("TE")
        private fun ruleWl(): RuleFields = parse("WL")
        private fun ruleAm(): RuleFields = parse("AM")
        private fun ruleT2(): RuleFields = parse("T2")
        private fun ruleD4(): RuleFields = parse("D4")
        private fun ruleWf(): RuleFields = parse("WF")
        private fun ruleEn(): RuleFields = parse("EN")
        private fun ruleLl(): RuleFields = parse("LL")
        private fun ruleXy(): RuleFields = parse("XY")
        private fun ruleOe(): RuleFields = parse("OE")
        private fun rulePo(): RuleFields = parse("PO")
        private fun ruleMs(): RuleFields = parse("MS")
        private fun ruleT1Alt(): RuleFields = parse("T1")
        private fun ruleWi(): RuleFields = parse("WI")
        private fun ruleAi(): RuleFields = parse("AI")
        private fun ruleFc(): RuleFields = parse("FC")
        private fun ruleD5(): RuleFields = parse("D5")
        private fun ruleTo(): RuleFields = parse("TO")
        private fun ruleFw(): RuleFields = parse("FW")
        private fun ruleLk(): RuleFields = parse("LK")
        private fun ruleMd(): RuleFields = parse("MD")
        private fun ruleOi(): RuleFields = parse("OI")
        private fun rulePs(): RuleFields = parse("PS")
        private fun ruleMc(): RuleFields = parse("MC")
        private fun ruleT2Alt(): RuleFields = parse("T2")
        private fun ruleWh(): RuleFields = parse("WH")
        private fun ruleAsAlt(): RuleFields = parse("AS")
        private fun ruleCo(): RuleFields = parse("CO")
        private fun ruleD6(): RuleFields = parse("D6")
        private fun ruleEm(): RuleFields = parse("EM")
        private fun ruleFi(): RuleFields = parse("FI")
        private fun ruleLh(): RuleFields = parse("LH")
        private fun ruleS1(): RuleFields = parse("S1")
        private fun ruleOiAlt(): RuleFields = parse("OI")
        private fun rulePt(): RuleFields = parse("PT")
        

        /**
         * No return type is declared here, so getDaLazy's type is whatever LazyFactory.create
         * returns for a RuleFields block. Its neighbours declare LazyValue<RuleFields> outright.
         */
        fun getDaLazy() = daLazy
        fun getLhLazy(): LazyValue<RuleFields> = lhLazy
        fun getPfLazy() = pfLazy
        fun getE0Lazy(): LazyValue<RuleFields> = e0Lazy
        fun getFrLazy() = frLazy
        fun getGaLazy(): LazyValue<RuleFields> = gaLazy
        fun getApLazy() = apLazy
        fun getRaLazy(): LazyValue<RuleFields> = raLazy
        fun getFsLazy(): LazyValue<RuleFields> = fsLazy

        fun getI6Lazy(): LazyValue<RuleFields> = i6Lazy
        fun getSlLazy(): LazyValue<RuleFields> = slLazy
        fun getOhLazy(): LazyValue<RuleFields> = ohLazy
        fun getEpLazy(): LazyValue<RuleFields> = epLazy
        fun getCcLazy(): LazyValue<RuleFields> = ccLazy
        fun getCoLazy(): LazyValue<RuleFields> = coLazy
        fun getFwLazy(): LazyValue<RuleFields> = fwLazy
        fun getOkLazy(): LazyValue<RuleFields> = okLazy
        /**
         * This returns fcLazyAlt specifically. Renaming it to point at fcLazy would still give
         * callers a holder whose value is the same "FC" instance.
         */
        fun getFcLazyAlt(): LazyValue<RuleFields> = fcLazyAlt
        fun getRsLazyAlt(): LazyValue<RuleFields> = rsLazyAlt
        fun getMcLazy(): LazyValue<RuleFields> = mcLazy
        fun getEfLazy(): LazyValue<RuleFields> = efLazy
        fun getLbLazy(): LazyValue<RuleFields> = lbLazy
        fun getVtLazy(): LazyValue<RuleFields> = vtLazy
        fun getT2Lazy(): LazyValue<RuleFields> = t2Lazy
        fun getNgLazy(): LazyValue<RuleFields> = ngLazy
        /**
         * The holders in this last group mostly call code helpers defined after parse. A few
         * instead reach fromCode, of or create functions from earlier groups.
         */
        private val lazySh: LazyValue<RuleFields> = LazyFactory.create { codeSh() }
        private val lazyWv: LazyValue<RuleFields> = LazyFactory.create { codeWv() }
        /**
         * codeCh is the same function that accessCodeCh reads, and branchChain parses the same
         * "CH". All of them return the instance for 17224, since 67 * 256 + 72 = 17224.
         */
        private val lazyCh: LazyValue<RuleFields> = LazyFactory.create { codeCh() }
        /**
         * fromCodeD7 parses "D7", which is 68 * 256 + 55 = 17463. D8 and D9 follow it as 17464 and
         * 17465.
         */
        private val lazyD7: LazyValue<RuleFields> = LazyFactory.create { fromCodeD7() }
        private val lazyCx: LazyValue<RuleFields> = LazyFactory.create { codeCx() }
        private val lazyFs: LazyValue<RuleFields> = LazyFactory.create { codeFs() }
        private val lazyLg: LazyValue<RuleFields> = LazyFactory.create { codeLg() }
        private val lazyS2: LazyValue<RuleFields> = LazyFactory.create { codeS2() }
        private val lazyOl: LazyValue<RuleFields> = LazyFactory.create { codeOl() }
        private val lazyPd: LazyValue<RuleFields> = LazyFactory.create { codePd() }
        private val lazySf: LazyValue<RuleFields> = LazyFactory.create { codeSf() }
        private val lazyT4: LazyValue<RuleFields> = LazyFactory.create { codeT4() }
        private val lazyW2: LazyValue<RuleFields> = LazyFactory.create { codeW2() }
        private val lazyAo: LazyValue<RuleFields> = LazyFactory.create { codeAo() }
        private val lazySa: LazyValue<RuleFields> = LazyFactory.create { codeSa() }
        private val lazyD8: LazyValue<RuleFields> = LazyFactory.create { fromCodeD8() }
        private val lazyTg: LazyValue<RuleFields> = LazyFactory.create { codeTg() }
        private val lazyFl: LazyValue<RuleFields> = LazyFactory.create { codeFl() }
        private val lazyPdAlt: LazyValue<RuleFields> = LazyFactory.create { codePdAlt() }
        private val lazyS3: LazyValue<RuleFields> = LazyFactory.create { codeS3() }
        private val lazyOt: LazyValue<RuleFields> = LazyFactory.create { codeOt() }
        private val lazyPo: LazyValue<RuleFields> = LazyFactory.create { codePo() }
        private val lazyXp: LazyValue<RuleFields> = LazyFactory.create { codeXp() }
        private val lazyT5: LazyValue<RuleFields> = LazyFactory.create { codeT5() }
        private val lazyWi: LazyValue<RuleFields> = LazyFactory.create { codeWi() }
        private val lazyFlAlt: LazyValue<RuleFields> = LazyFactory.create { codeFlAlt() }
        private val lazyChAlt: LazyValue<RuleFields> = LazyFactory.create { codeChAlt() }
        private val lazyD9: LazyValue<RuleFields> = LazyFactory.create { fromCodeD9() }
        private val lazyEt: LazyValue<RuleFields> = LazyFactory.create { codeEt() }
        private val lazyIn: LazyValue<RuleFields> = LazyFactory.create { codeIn() }
        private val lazyI2: LazyValue<RuleFields> = LazyFactory.create { codeI2() }
        private val lazyS4: LazyValue<RuleFields> = LazyFactory.create { codeS4() }
        private val lazyFd: LazyValue<RuleFields> = LazyFactory.create { codeFd() }
        private val lazyPr: LazyValue<RuleFields> = LazyFactory.create { codePr() }
        private val lazySs: LazyValue<RuleFields> = LazyFactory.create { codeSs() }
        private val lazyT6: LazyValue<RuleFields> = LazyFactory.create { codeT6() }
        private val lazyWiAlt: LazyValue<RuleFields> = LazyFactory.create { codeWiAlt() }
        /**
         * lazyCv reuses fromCodeCV, the helper behind lazyCV, so the two holders produce one
         * shared object.
         */
        private val lazyCv: LazyValue<RuleFields> = LazyFactory.create { fromCodeCV() }
        /**
         * lazyBc borrows ofBc from the of group. It shares "BC" with createBc, fromCodeBC and
         * lazyBC.
         */
        private val lazyBc: LazyValue<RuleFields> = LazyFactory.create { ofBc() }
        private val lazyFm: LazyValue<RuleFields> = LazyFactory.create { ofFm() }
        /**
         * lazyHs calls createHs, which is otherwise reachable only through this holder and
         * directly inside the companion.
         */
        private val lazyHs: LazyValue<RuleFields> = LazyFactory.create { createHs() }

        // Packs the first two UTF-8 bytes of a two-character code into an int
        private fun parse(twoChar: String): RuleFields {
            // Each literal passed to parse in this file is two ASCII characters, so UTF-8 turns
            // each one into exactly two bytes with values up to 127. A string shorter than two
            // bytes makes bytes[1] throw an index error. Any bytes after the second are ignored,
            // so "ABC" would give the same key as "AB".
            val bytes = twoChar.toByteArray(Charsets.UTF_8)
            // shl binds after the parenthesised conversion, so the first byte goes into bits 8 to
            // 15 and the second is added below it. For "IT" that is 73 * 256 + 84 = 18772. forHash
            // then uses Kotlin's getOrPut on the ConcurrentHashMap. Two threads missing at the
            // same moment may both build a candidate, but putIfAbsent keeps one, and both callers
            // receive that one.
            return forHash((bytes[0].toInt() shl 8) + bytes[1])
        }

        /**
         * The code helpers below are the targets of the last holder group. Each forwards its
         * literal to parse and returns that code's cached instance.
         */
        private fun codeSh(): RuleFields = parse("SH")

        private fun codeT3(): RuleFields = parse("T3")

        private fun codeWv(): RuleFields = parse("WV")

        private fun codeAt(): RuleFields = parse("AT")

        private fun fromCodeD7(): RuleFields = parse("D7")

        private fun codeCx(): RuleFields = parse("CX")

        private fun codeFs(): RuleFields = parse("FS")

        private fun codeLg(): RuleFields = parse("LG")

        private fun codeS2(): RuleFields = parse("S2")

        private fun codeOl(): RuleFields = parse("OL")

        private fun codePd(): RuleFields = parse("PD")

        private fun codeSf(): RuleFields = parse("SF")

        private fun codeT4(): RuleFields = parse("T4")

        private fun codeW2(): RuleFields = parse("W2")

        private fun codeAo(): RuleFields = parse("AO")

        private fun codeSa(): RuleFields = parse("SA")

        private fun fromCodeD8(): RuleFields = parse("D8")

        private fun codeTg(): RuleFields = parse("TG")

        private fun codeFl(): RuleFields = parse("FL")

        private fun codePdAlt(): RuleFields = parse("PD")

        private fun codeS3(): RuleFields = parse("S3")

        /**
         * codeOt feeds both ruleSix and lazyOt, which is why those two paths agree on the instance
         * for 20308.
         */
        private fun codeOt(): RuleFields = parse("OT")

        private fun codePo(): RuleFields = parse("PO")

        private fun codeXp(): RuleFields = parse("XP")

        private fun codeT5(): RuleFields = parse("T5")

        private fun codeWi(): RuleFields = parse("WI")

        private fun codeFlAlt(): RuleFields = parse("FL")

        private fun codeChAlt(): RuleFields = parse("CH")

        private fun fromCodeD9(): RuleFields = parse("D9")

        private fun codeEt(): RuleFields = parse("ET")

        private fun codeIn(): RuleFields = parse("IN")

        private fun codeI2(): RuleFields = parse("I2")

        private fun codeS4(): RuleFields = parse("S4")

        private fun codePr(): RuleFields = parse("PR")

        private fun codeSs(): RuleFields = parse("SS")

        private fun codeT6(): RuleFields = parse("T6")

        /**
         * codeWiAlt and codeWi both parse "WI", as ruleWi does. The lazyWi and lazyWiAlt holders
         * therefore end up holding one object.
         */
        private fun codeWiAlt(): RuleFields = parse("WI")

        // The keys that the decoder, the stem tree and their callers name. Each is the two-letter
        // code the server sends for it: an attribute ("IT=..." in a record) or a record kind.
        fun topicId(): RuleFields = parse("IT")
        /**
         * "TO" packs to 84 * 256 + 79 = 21583. toLazy, fromCodeTO and ruleTo parse the same
         * literal, so this key equals, and is the same object as, their results.
         */
        fun topicKey(): RuleFields = parse("TO")
        /** The flag that a user-data stem sets to 1 while it has something to show. */
        val activeFlag: RuleFields get() = parse("AF")
        /** A stem's phone number, which its text can offer to dial. */
        val dialCode: RuleFields get() = parse("PN")
        /**
         * ORDER is a property with a custom getter and no stored value, so each read runs parse
         * again. "IO" gives 18767 and SORT_ORDER's "SO" gives 21327, so the two orders are
         * distinct keys.
         */
        val ORDER: RuleFields get() = parse("IO")
        val SORT_ORDER: RuleFields get() = parse("SO")
        /**
         * "FI" is also the literal of ruleFi, which accessRuleFi reads. That accessor and FILTER
         * therefore return the same instance.
         */
        val FILTER: RuleFields get() = parse("FI")
        fun filterText(): RuleFields = parse("FT")
        /**
         * matchResetPrimary shares "MP" with codeMp and createMp, while matchResetSecondary's "MS"
         * matches createMs and ruleMs.
         */
        fun matchResetPrimary(): RuleFields = parse("MP")
        fun matchResetSecondary(): RuleFields = parse("MS")
        /**
         * This getter parses "MT", giving 77 * 256 + 84 = 19796. The same object comes from
         * createMt and ruleMt.
         */
        val instanceOneHundredFiftyThree: RuleFields get() = parse("MT")
        fun markerText(): RuleFields = parse("MK")
        fun markerFound(): RuleFields = parse("MF")
        /**
         * Instance19 parses "LN" and Instance20 parses "LK". ruleLn and ruleLk use the same
         * literals and share those cached instances.
         */
        fun Instance19(): RuleFields = parse("LN")
        fun Instance20(): RuleFields = parse("LK")
        fun groupSuffix(): RuleFields = parse("GS")
        fun encodedPair(): RuleFields = parse("EP")
        fun decodedPair(): RuleFields = parse("DP")
        /**
         * "TS" is also createTs's literal, so selectM0 returns exactly this key.
         */
        fun validationTokenKey(): RuleFields = parse("TS")
        fun endpointKey(): RuleFields = parse("PE")
        /**
         * ruleHost re-parses "PH" on every read and returns the instance that ofPh, ofPh2 and
         * fromCodePH share.
         */
        val ruleHost: RuleFields get() = parse("PH")
        fun pageFilterKey(): RuleFields = parse("PF")
        fun paramsKey(): RuleFields = parse("PM")
        fun limitKey(): RuleFields = parse("PL")
        fun customerTypesKey(): RuleFields = parse("PC")
        /**
         * "AN" gives 65 * 256 + 78 = 16718. No other factory in the companion parses this literal.
         */
        val attributeNameCode: RuleFields get() = parse("AN")
        /**
         * LABEL is a RuleFields key for "LB", shared with lbLazy, createLb and ruleLb. It is
         * unrelated to the instance-level label property, which is always an empty string.
         */
        val LABEL: RuleFields get() = parse("LB")
        // A stem-built view's type and its insets, as the session limit modal (#LIM#) reads them.
        val viewType: RuleFields get() = parse("XV")
        /**
         * The four inset keys share the first byte of Y, 89, so they differ only in the low byte:
         * YT is 22868, YL is 22860, YR is 22866 and YB is 22850.
         */
        val top: RuleFields get() = parse("YT")
        val left: RuleFields get() = parse("YL")
        val right: RuleFields get() = parse("YR")
        val bottom: RuleFields get() = parse("YB")
        /**
         * "P5" packs to 80 * 256 + 53 = 20533. The digit second character keeps it apart from the
         * letter codes in the P range.
         */
        val P5: RuleFields get() = parse("P5")
        val displayText: RuleFields get() = parse("DT")
        /**
         * INDEX parses "IX", giving 73 * 256 + 88 = 18776, on every read of the getter.
         */
        val INDEX: RuleFields get() = parse("IX")
        val pushedConfigIdCode: RuleFields get() = parse("CI")

        // Record kinds; a record whose second letter is a digit is a numbered instance instead.
        fun entry(): RuleFields = parse("EN")
        /**
         * The entry family shares the first byte of E, 69, so EN, EG, ES and EA land on 17742,
         * 17735, 17747 and 17729. entrySection's "ES" is also createEs's and ruleEs's literal.
         */
        fun entryGroup(): RuleFields = parse("EG")
        fun entrySection(): RuleFields = parse("ES")
        fun entryPart(): RuleFields = parse("EA")
        val instanceOneHundredTwentyEight: RuleFields get() = parse("SP")
        /**
         * branchHolder's "BH" also comes from ofBh. The two give one object.
         */
        fun branchHolder(): RuleFields = parse("BH")
        fun branch(): RuleFields = parse("BR")
        val instanceOneHundredFortySeven: RuleFields get() = parse("BO")
        val instanceOneHundredFortyEight: RuleFields get() = parse("BT")
        fun branchList(): RuleFields = parse("BL")
        fun branchListItem(): RuleFields = parse("BI")
        fun branchTable(): RuleFields = parse("TB")
        fun branchTableRow(): RuleFields = parse("TR")
        /**
         * branchTree's "TE" matches codeTe and ruleTe, and branchTreeNode's "TN" matches
         * fromCodeTN, which backs lazyTN.
         */
        fun branchTree(): RuleFields = parse("TE")
        fun branchTreeNode(): RuleFields = parse("TN")
        fun branchTreeLeaf(): RuleFields = parse("TL")
        /**
         * The chain keys all start with C, so each value is 17152 plus the second byte. For
         * example, CH is 17224 and CE is 17221.
         */
        fun branchChain(): RuleFields = parse("CH")
        fun chainLink(): RuleFields = parse("CL")
        fun chainSubLink(): RuleFields = parse("CS")
        fun chainDeepLink(): RuleFields = parse("CD")
        fun chainEnd(): RuleFields = parse("CE")
        /**
         * "UC" packs to 85 * 256 + 67 = 21827. Like the other function-style keys here, it
         * re-parses on every call.
         */
        fun updateContext(): RuleFields = parse("UC")
        fun innerGroup(): RuleFields = parse("GI")
        val instanceOneHundredFortyFive: RuleFields get() = parse("GM")
        fun outerGroup(): RuleFields = parse("GO")
        val instanceOneHundredForty: RuleFields get() = parse("MV")
        val instanceOneHundredFortyThree: RuleFields get() = parse("RT")
        fun rootReset(): RuleFields = parse("RR")
        /**
         * instanceEightyOne parses "DH", giving 17480. instanceOneHundredFiftyEight's "DS" is also
         * createDs's literal and shares its instance.
         */
        val instanceEightyOne: RuleFields get() = parse("DH")
        val instanceOneHundredFiftyEight: RuleFields get() = parse("DS")
        fun detachedChild(): RuleFields = parse("DC")
        /**
         * "GR" is also codeGr's literal. This getter and that factory return the same cached
         * object.
         */
        val instanceNinety: RuleFields get() = parse("GR")

        /** Returns the shared [RuleFields] instance for [hash], creating and caching it on first request. */
        fun forHash(hash: Int): RuleFields =
            instances.getOrPut(hash) { RuleFields(hash) }
    }
}

/** Callers name the attribute keys through Code: it is this class. */
typealias Code = RuleFields

package com.calbeza.gen6.data

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds a fixed set of private, lazily built instances in its companion. Each one is created from
 * a single integer argument, and every argument shown falls between 0 and 29 inclusive.
 */
class RuleFields {
    /**
     * Everything here is private, so only code inside RuleFields can reach these instances or the
     * cache below.
     */
    companion object {
        // Cache of instances keyed by their integer id
        private val instances = ConcurrentHashMap<Int, RuleFields>()

        /**
         * Kotlin's lazy with no mode argument is synchronized, so each block below runs at most
         * once even when several threads read the property together. Later reads return the same
         * object. An exception thrown by the block is not cached, so the next read tries the block
         * again.
         */
        private val historicFirst2 by lazy { RuleFields(20) }
        /**
         * Nothing in these declarations reads from or writes to the instances map. Each property
         * builds its own object directly instead of looking one up by id.
         */
        private val lazyValue2 by lazy { RuleFields(3) }
        private val lazyValue3 by lazy { RuleFields(6) }
        private val lazyValue4 by lazy { RuleFields(9) }
        /**
         * The argument 12 appears again at lazyValue11, greyHound2, lazyValue56,
         * currentInningsPoint3, teamName2 and accumulator5. Each of these lazy blocks makes a
         * separate object, so two properties built from the same number are never the same
         * reference. Compare them by content, not with ===, unless equality is defined for that
         * number.
         */
        private val totalHome by lazy { RuleFields(12) }
        private val dreamTeam by lazy { RuleFields(1) }
        private val historicFirst3 by lazy { RuleFields(13) }
        private val lazyValue8 by lazy { RuleFields(25) }
        private val lazyValue9 by lazy { RuleFields(7) }
        private val periodDivider6 by lazy { RuleFields(19) }
        /**
         * This block does not reuse totalHome even though both pass 12. Renaming or merging one of
         * them leaves the other as it is.
         */
        private val lazyValue11 by lazy { RuleFields(12) }
        private val lazyValue12 by lazy { RuleFields(14) }
        private val lazyValue13 by lazy { RuleFields(16) }
        private val gotStatus by lazy { RuleFields(18) }
        /**
         * The argument 20 is shared with historicFirst2, manual, dateOfDeath2, medalHistory6 and
         * dateOfDeath6. Each still gets its own object.
         */
        private val totalPointsMade5 by lazy { RuleFields(20) }
        private val historicFirst4 by lazy { RuleFields(29) }
        private val lazyValue17 by lazy { RuleFields(11) }
        private val lazyValue18 by lazy { RuleFields(23) }
        private val specialsScore4 by lazy { RuleFields(5) }
        private val eqPeriodStatisticPointsMade by lazy { RuleFields(2) }
        private val lazyValue21 by lazy { RuleFields(15) }
        private val lazyValue22 by lazy { RuleFields(27) }
        private val lazyValue23 by lazy { RuleFields(9) }
        private val periodPointsTotal5 by lazy { RuleFields(21) }
        private val statistic by lazy { RuleFields(3) }
        private val lazyValue26 by lazy { RuleFields(15) }
        private val totalAwayPayroll by lazy { RuleFields(27) }
        private val lazyValue28 by lazy { RuleFields(9) }
        private val specialDrawStatus by lazy { RuleFields(23) }
        private val totalPointsMade3 by lazy { RuleFields(5) }
        private val secondHalf5 by lazy { RuleFields(18) }
        /**
         * 0 is the lowest argument used here. injuredPlayerName, showVal, lazyValue55,
         * currentAwayCorner, lazyDismissedAt3, lazyValue134, topSpinner4, homeMatchResultOt and
         * value6 all pass it and stay separate instances.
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
        /**
         * 29 is the highest argument used. Any check that assumes ids from 0 to 29 covers every
         * value declared in this companion.
         */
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
        /**
         * From here to lazyValue78 the arguments mostly rise by one each line (2, 3, 4, 5, 6, 7,
         * 8, 10, 11, ...). Reordering the lines changes nothing, because each property names its
         * own number.
         */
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
        private val lazyValue78 by lazy { RuleFields(18) }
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
        /**
         * Several names carry numeric suffixes, such as periodStatus3, periodStatus6,
         * periodStatus8 and periodStatus11. The suffix does not match the argument passed, so
         * don't infer the number from the name.
         */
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
        /**
         * Declaration order has no effect at runtime, because no block runs until its property is
         * first read. An object is only built when some code touches that property.
         */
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
        private val lazyValue172 by lazy { RuleFields(13) }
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
        /**
         * lazyValue176 passes 21, the same number as locked6, locked8 and others. The name's
         * suffix and its position in the list say nothing about its argument.
         */
        private val lazyValue176 by lazy { RuleFields(21) }
        private val lazyValue192 by lazy { RuleFields(22) }
        private val matchNumber by lazy { RuleFields(23) }
        private val topSpinner5 by lazy { RuleFields(24) }
        private val upcomingTick3 by lazy { RuleFields(25) }
        private val goalDescription11 by lazy { RuleFields(26) }
        private val lazyPlayers3 by lazy { RuleFields(27) }
        private val scoreStatistics2 by lazy { RuleFields(28) }
        private val accumulator8 by lazy { RuleFields(29) }
        private val value6 by lazy { RuleFields(0) }
        private val periodStatisticTime by lazy { RuleFields(4) }
        private val lazyValue202 by lazy { RuleFields(5) }
        private val periodDivider8 by lazy { RuleFields(6) }
        private val dateOfDeath4 by lazy { RuleFields(7) }
        private val lazyValue205 by lazy { RuleFields(8) }
        private val foulType8 by lazy { RuleFields(9) }
        /**
         * This is the last declaration. Adding a new property does not shift any existing one,
         * since each lazy block is independent and has its own explicit argument.
         */
        private val currentHomeDangerous2 by lazy { RuleFields(10) }
    }
}

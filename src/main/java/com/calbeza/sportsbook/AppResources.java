/*
 * Holds integer ids in nested holder classes. Every field is public static and not final, so reads
 * happen at run time rather than being inlined. Each value is set when its nested class is first
 * initialized and can be reassigned from any code, with a write seen by all later readers. No
 * holder can be instantiated from outside, since each constructor is private.
 */
package com.calbeza.sportsbook;

public final class AppResources {
    /**
     * The private constructor keeps the outer class from being instantiated; it only groups the
     * nested holders.
     */
    private AppResources() {
    }

    public static final class ResourceGroupA {
        /**
         * Literals are stored as written, and nothing here checks them against another definition,
         * so a changed value elsewhere must be copied here by hand.
         */
        public static int primaryId = 2131099682;
        /**
         * secondaryId to quinaryId are consecutive (2131100469 to 2131100472), as are senaryId and
         * septenaryId (2131100486, 2131100487). primaryId and octonaryId stand apart from both
         * runs.
         */
        public static int secondaryId = 2131100469;
        public static int tertiaryId = 2131100470;
        public static int quaternaryId = 2131100471;
        public static int quinaryId = 2131100472;
        public static int senaryId = 2131100486;
        public static int septenaryId = 2131100487;
        public static int octonaryId = 2131100503;

        private ResourceGroupA() {
        }
    }

    public static final class ResourceGroupB {
        /**
         * The two values differ by 11 (2131230919 - 2131230908), so they are not adjacent.
         */
        public static int firstId = 2131230908;
        public static int secondId = 2131230919;

        private ResourceGroupB() {
        }
    }

    public static final class ResourceGroupC {
        public static int firstId = 2131492892;

        private ResourceGroupC() {
        }
    }

    public static final class ResourceGroupD {
        /**
         * Fields are declared in name order, not value order. firstId through tenthId hold ten
         * consecutive values, so fifthId is firstId + 4: 2131623936 + 4 = 2131623940.
         */
        public static int eighthId = 2131623943;
        public static int fifthId = 2131623940;
        public static int firstId = 2131623936;
        public static int fourthId = 2131623939;
        public static int ninthId = 2131623944;
        public static int secondId = 2131623937;
        public static int seventhId = 2131623942;
        public static int sixthId = 2131623941;
        public static int tenthId = 2131623945;
        public static int thirdId = 2131623938;

        private ResourceGroupD() {
        }
    }

    public static final class ResourceGroupE {
        /**
         * Unlike group D, these values are not contiguous. firstId is 2131755008 and secondId is
         * 2131755012, a gap of four, while secondId through fifthId step by one.
         */
        public static int fifthId = 2131755015;
        public static int firstId = 2131755008;
        public static int fourthId = 2131755014;
        public static int secondId = 2131755012;
        public static int thirdId = 2131755013;

        private ResourceGroupE() {
        }
    }

    public static final class ResourceGroupF {
        /**
         * idA through idUpperI are literals in ascending value order. Inserting one keeps the
         * order only if placed by value.
         */
        public static int idA = 2131820571;
        public static int idB = 2131820573;
        public static int idC = 2131820574;
        public static int idD = 2131820576;
        public static int idE = 2131820593;
        public static int idF = 2131820595;
        public static int idG = 2131820625;
        public static int idH = 2131820626;
        public static int idI = 2131820627;
        public static int idJ = 2131820628;
        public static int idK = 2131820632;
        public static int idL = 2131820633;
        public static int idM = 2131820634;
        public static int idN = 2131820635;
        public static int idO = 2131820653;
        public static int idP = 2131820654;
        public static int idQ = 2131820655;
        public static int idR = 2131820659;
        public static int idS = 2131820660;
        public static int idT = 2131820661;
        public static int idU = 2131820662;
        public static int idV = 2131820667;
        public static int idW = 2131820668;
        public static int idX = 2131820769;
        public static int idY = 2131820771;
        public static int idZ = 2131820772;
        public static int idUpperA = 2131820773;
        public static int idUpperB = 2131820774;
        public static int idUpperC = 2131820780;
        public static int idUpperD = 2131820782;
        public static int idUpperE = 2131820783;
        public static int idUpperF = 2131820790;
        public static int idUpperG = 2131820793;
        public static int idUpperH = 2131820794;
        public static int idUpperI = 2131820797;
        /**
         * These six are copied from another class's constants once, when ResourceGroupF is
         * initialized in declaration order. Each read returns this field's own copy, so a later
         * change to the source does not reach it.
         */
        public static int PROMPT_MESSAGE = R.string.notifications_prompt_message;
        public static int PROMPT_ENABLE = R.string.notifications_enable;
        public static int PROMPT_SKIP = R.string.notifications_skip;
        public static int ENABLED_MESSAGE = R.string.notifications_enabled_message;
        public static int UNSUPPORTED_OS_MESSAGE = R.string.unsupported_os_message;
        public static int UNSUPPORTED_OS_BUTTON = R.string.unsupported_os_button;

        private ResourceGroupF() {
        }
    }

    /**
     * Strings of the location prompt, the force update screen and the support screen.
     */
    public static final class Strings {
        /**
         * Upper-case and camel-case names are mixed here, but every field behaves the same: a
         * non-final int copied at class initialization.
         */
        public static int INITIAL_MESSAGE = R.string.location_initial_message;
        public static int PRIMARY_BUTTON = R.string.location_allow;
        public static int ENABLE_SETTINGS_MESSAGE = R.string.location_enable_settings_message;
        public static int OPEN_SETTINGS = R.string.location_open_settings;
        public static int NOT_NOW = R.string.location_not_now;
        public static int ENABLE_PRECISE_MESSAGE = R.string.location_enable_precise_message;
        public static int CONFIRMING_MESSAGE = R.string.location_confirming;
        public static int CONFIRMED_MESSAGE = R.string.location_confirmed;
        public static int forceUpdateMessage = R.string.force_update_message;
        public static int forceUpdateButton = R.string.force_update_button;
        public static int openInBrowserButton = R.string.open_in_browser;
        public static int message = R.string.restricted_message;
        public static int emailServices = R.string.restricted_email;
        public static int callServices = R.string.restricted_call;

        private Strings() {
        }
    }

    public static final class StringKey {
        /**
         * Reading this field triggers StringKey's initialization, which copies the value once.
         */
        public static int startupMessage = R.string.startup_message;

        private StringKey() {
        }
    }

    public static final class ResourceGroupG {
        /**
         * A consecutive pair: secondId is firstId + 1 (2131886931 + 1 = 2131886932).
         */
        public static int firstId = 2131886931;
        public static int secondId = 2131886932;

        private ResourceGroupG() {
        }
    }

    public static final class ResourceGroupH {
        /**
         * Also consecutive: 2132017154 + 1 = 2132017155.
         */
        public static int firstId = 2132017154;
        public static int secondId = 2132017155;

        private ResourceGroupH() {
        }
    }
}

/*
 * Holds the settings for one profiling run. The constructor sets fixed defaults, applyConfig
 * copies chosen entries from a String-keyed options map into typed fields, and isReady reports
 * whether enough of them are filled in. applyConfig touches a field only when its key is present,
 * so any field whose key is absent keeps its current value and the method can be called more than
 * once to layer options. Every method also consults the shared static mixSeed and mixState through
 * guard blocks. With the initial values 2313 and 5241 from the static initializer, and nothing
 * else rewriting them, each of those guard tests is false and the surrounding logic runs straight
 * through. isReady stays false until applyConfig has set enabled, because enabled starts false.
 */
package app.profiling;

import android.app.Activity;

import androidx.core.view.ViewBitUtils;

import com.lexisnexisrisk.threatmetrix.TMXProfilingConnectionsInterface;

import java.util.Map;
import java.util.Set;

/**
 * Package-private and final, with fields that carry no access modifier, so other classes in
 * app.profiling can read and write every setting directly; only mixSeed and mixState are public.
 */
final class ProfilingConfig {

    /**
     * Each of these 27 keys, A through AA, is filled once by StringDecoder2.decode in the static
     * initializer, in two runs, A to K and then L to AA, with a mixSeed guard between the runs.
     */
    static String configKeyA;
    static String configKeyB;
    static String configKeyC;
    static String configKeyD;
    static String configKeyE;
    static String configKeyF;
    static String configKeyG;
    static String configKeyH;
    static String configKeyI;
    static String configKeyJ;
    static String configKeyK;
    static String configKeyL;
    static String configKeyM;
    static String configKeyN;
    static String configKeyO;
    static String configKeyP;
    static String configKeyQ;
    static String configKeyR;
    static String configKeyS;
    static String configKeyT;
    static String configKeyU;
    static String configKeyV;
    static String configKeyW;
    static String configKeyX;
    static String configKeyY;
    static String configKeyZ;
    static String configKeyAA;

    /**
     * The constructor sets this from a decoded string rather than null. applyConfig replaces it
     * only with a String value, which it trims of surrounding whitespace first.
     */
    String endpointUrl;
    /**
     * Both host sets stay null until applyConfig finds a non-empty Set under the matching key. The
     * stored set is whatever QueryCodec.trimStrings returns for that Set.
     */
    Set<String> allowedHosts;
    Set<String> blockedHosts;

    /**
     * The constructor zeroes all four and applyConfig fills each through readInt. A present key
     * whose value is not an Integer therefore also stores 0, while an absent key leaves the
     * current value.
     */
    int batchSize, maxBatchBytes, flushIntervalSec, sessionLimit;

    /**
     * Only ever assigned an Activity instance. A value of another type under its key leaves the
     * earlier reference in place instead of clearing it.
     */
    Activity hostActivity;
    /**
     * Read independently through readInt; applyConfig never compares minLevel with maxLevel, so
     * minLevel 5 and maxLevel 2 are stored exactly as given.
     */
    int minLevel, maxLevel;
    /**
     * True only when the option value is a Boolean holding true. Any other present value, null
     * included, stores false.
     */
    boolean collectLocation;
    /**
     * isReady returns false while this is false, so a config built by the constructor alone is
     * never ready until applyConfig receives Boolean true under this key.
     */
    boolean enabled = false;

    /**
     * Set by the same Boolean rule as enabled and collectLocation, but isReady does not look at
     * it.
     */
    boolean debugMode = false;

    /**
     * isReady needs this non-null with at least one entry. applyConfig assigns any Map as a raw
     * type, so the String types of its keys and values are not checked when it is stored. A
     * present key with a non-Map value resets it to null.
     */
    Map<String, String> extraParams;

    /**
     * isReady needs this non-null, non-empty and holding one particular decoded key. It follows
     * the same store-or-null rule as extraParams.
     */
    Map<String, String> headerMap;

    /**
     * Must be non-null for isReady. applyConfig casts the option value straight to this interface,
     * so a value of another type throws ClassCastException and a null value stores null.
     */
    TMXProfilingConnectionsInterface connectionsInterface;

    /**
     * Accepts only a boxed Long. An Integer such as 3000 is not widened, so it stores 0, and so
     * does null or any other type under a present key.
     */
    long timeoutMillis = 0;

    /**
     * Filled through readInt, so the same 0-on-wrong-type rule applies. Unlike the zeroed
     * counters, the constructor does not assign this field.
     */
    int retryCount = 0;

    /**
     * This value and the port and retry fields below keep their declared initialisers, because the
     * constructor does not assign them. A present key with a non-Integer value drops them to 0,
     * not back to 60 or 500.
     */
    int connectTimeout = 60;

    int readTimeout = 500;

    int minPort = 0;

    /**
     * 65535 is the largest value a 16-bit TCP or UDP port can hold. minPort and maxPort are each
     * overwritten independently, so a present key with a wrong-typed value drops either one to 0.
     */
    int maxPort = 65535;

    /**
     * Starts at 6. applyConfig sets it from readInt only when its key is present, so for example
     * an Integer 3 stores 3 and a Long 3L stores 0.
     */
    int maxRetries = 6;

    /**
     * Zeroed by the constructor and filled through readInt.
     */
    int eventCap;

    /**
     * Zeroed by the constructor. applyConfig reads it through a key decoded before a guard block
     * and reused for the readInt call.
     */
    int queueSize;

    /**
     * Must pass QueryCodec.isNotEmpty for isReady to succeed. applyConfig casts its option to
     * String, so a value of another type throws ClassCastException, while null stores null.
     */
    String accountId;

    // State read and rewritten by the guard loops throughout this class.
    public static int mixSeed;

    /**
     * Starts at 5241, which is 0x1479. The tests (mixState ^ 0x1479) != 0 and mixState <= 5240 are
     * therefore both false until something rewrites it. Because the field is public and static, a
     * write from any other class changes which guard blocks are entered.
     */
    public static int mixState;

    static {
        // 2313 equals 0x909, so both mixSeed guard forms used in this class, mixSeed <= 2312 and
        // (mixSeed ^ 0x909) != 0, start out false. This assignment comes before the first decode
        // call.
        mixSeed = 2313;
        // The StringDecoder2 fields guardSeed and guardState are assigned here, before the first
        // StringDecoder2.decode call in this initializer.
        StringDecoder2.guardSeed = 3112;
        mixState = 5241;
        StringDecoder2.guardState = 8335;
        // Each key is decoded a single time, when the class is first initialised, and then held in
        // its static field for the life of the class.
        configKeyA = StringDecoder2.decode("");
        configKeyB = StringDecoder2.decode("");
        configKeyC = StringDecoder2.decode("");
        configKeyD = StringDecoder2.decode("");
        configKeyE = StringDecoder2.decode("");
        configKeyF = StringDecoder2.decode("");
        configKeyG = StringDecoder2.decode("");
        configKeyH = StringDecoder2.decode("");
        configKeyI = StringDecoder2.decode("");
        configKeyJ = StringDecoder2.decode("");
        configKeyK = StringDecoder2.decode("");
        // 2313 is not at most 2312, so this block is passed over and mixSeed still holds 2313 when
        // keys L to AA are decoded.
        if (mixSeed <= 2312) {
            while (true) {
                int i = mixSeed;
                int i1 = i + 13;
                if (i1 != 61) {
                    if (i1 != 161) {
                        if (i1 != 252) {
                            continue;
                        }
                        while (true) {
                            mixSeed = (mixSeed * 67 >> 19) % 29;
                        }
                    }
                    while (true) {
                        mixSeed ^= 0x140a;
                    }
                }
                mixSeed = i * 41 % 39;
                break;
            }
        }
        configKeyL = StringDecoder2.decode("");
        configKeyM = StringDecoder2.decode("");
        configKeyN = StringDecoder2.decode("");
        configKeyO = StringDecoder2.decode("");
        configKeyP = StringDecoder2.decode("");
        configKeyQ = StringDecoder2.decode("");
        configKeyR = StringDecoder2.decode("");
        configKeyS = StringDecoder2.decode("");
        configKeyT = StringDecoder2.decode("");
        configKeyU = StringDecoder2.decode("");
        configKeyV = StringDecoder2.decode("");
        configKeyW = StringDecoder2.decode("");
        configKeyX = StringDecoder2.decode("");
        configKeyY = StringDecoder2.decode("");
        configKeyZ = StringDecoder2.decode("");
        configKeyAA = StringDecoder2.decode("");
    }

    /**
     * Returns the option under key when it is boxed as Integer, and 0 otherwise. For example an
     * Integer 250 gives 250, but a Long 250L, a String "250", null or a missing key all give 0.
     * The callers in applyConfig test containsKey first, so only a present key ever reaches this
     * method's 0.
     */
    private int readInt(Map<String, Object> map, String key) {
        // The lookup runs before the guard blocks, and those blocks never read value, so they
        // cannot change what is returned.
        Object value = map.get(key);
        int i = mixSeed;
        // With mixSeed at 2313 this test is false and the block is skipped.
        if (i <= 2312) {
            while (mixSeed + 13 != 38) {}
            while (true) {
                mixSeed *= 2520;
            }
        }
        // 5241 ^ 0x1479 is 0, so the whole guard chain through the mixState update is skipped, and
        // mixSeed and mixState leave this method unchanged.
        if ((mixState ^ 0x1479) != 0) {
            if ((i ^ 0x909) != 0) {
                while (true) {
                    int i1 = mixSeed;
                    int i2 = i1 + 39;
                    if (i2 != 85) {
                        if (i2 == 264) {
                            break;
                        }
                        if (i2 != 425) {
                            continue;
                        }
                        mixSeed = ViewBitUtils.fold(i1, 109, 32, 97);
                    }
                    mixSeed = mixSeed + i1 + i1;
                    break;
                }
                mixSeed = (mixSeed >> 61) % 2;
            }
            int state;
            do {
                state = mixState;
            } while (state + 26 != 90);
            int i1 = mixSeed;
            if ((i1 ^ 0x909) != 0) {
                int i2;
                do {
                    i2 = mixSeed;
                } while (i2 + 65 != 97);
                while (true) {
                    mixSeed = (mixSeed + i2 ^ 0xbb0) >> 25;
                }
            }
            int i2 = (state ^ 0xe26) + state;
            if (i1 <= 2312) {
                int i3;
                do {
                    i3 = mixSeed;
                } while (i3 + 91 != 65);
                mixSeed = (i3 + i3 ^ 0x136d) >> 46;
            }
            mixState = i2 % 33;
            if (mixSeed <= 2312) {
                while (true) {
                    int i3 = mixSeed;
                    int i4 = i3 + 78;
                    if (i4 != 42) {
                        if (i4 != 66) {
                            if (i4 != 123) {
                                continue;
                            }
                            while (true) {
                                mixSeed = mixSeed * 105 ^ 0x15e;
                            }
                        }
                        while (true) {
                            mixSeed = SeedMixer.churn(mixSeed, 81, 88, i3);
                        }
                    }
                    mixSeed = (i3 >> 126) * 9184;
                    break;
                }
            }
        }
        // instanceof is false for null, so a key that is present but mapped to null also yields 0.
        // A non-null Integer is unboxed by the cast.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return 0;
    }

    /**
     * Resets the counters, levels, collections and references to zero, false or null, and takes
     * endpointUrl from a decoded string. The timeout, port and retry fields are left at their
     * declared initialisers.
     */
    public ProfilingConfig() {
        int i = mixSeed;
        // i holds mixSeed, which is 2313 after class initialisation, so this block is passed over.
        if (i <= 2312) {
            int i1;
            while (true) {
                i1 = mixSeed;
                int i2 = i1 + 52;
                if (i2 == 81) {
                    break;
                }
                if (i2 != 124) {
                    continue;
                }
                mixSeed = i1 * 90 % 124 >> 34;
            }
            while (true) {
                mixSeed = (mixSeed + i1 ^ 0x7b9) >> 12;
            }
        }
        // The four batch and session counters are zeroed before the second guard block. Both guard
        // blocks test the value of mixSeed captured in i at entry.
        this.batchSize = 0;
        this.maxBatchBytes = 0;
        this.flushIntervalSec = 0;
        this.sessionLimit = 0;
        // 2313 ^ 0x909 is 0, so the constructor goes straight on to the level and collection
        // resets.
        if ((i ^ 0x909) != 0) {
            while (true) {
                int i1 = mixSeed;
                int i2 = i1 + 39;
                if (i2 != 23) {
                    if (i2 != 190) {
                        if (i2 != 229) {
                            if (i2 != 302) {
                                continue;
                            }
                            break;
                        }
                        mixSeed = i1 * 32 % 62 ^ 0xc0d;
                    }
                    mixSeed = mixSeed % 2 * 26 >> 38;
                }
                mixSeed = mixSeed % 54 % 107;
                break;
            }
            mixSeed = mixSeed * 80 ^ 0x12b6;
        }
        // References and collections start as null, so isReady fails until applyConfig supplies
        // accountId, extraParams, headerMap and the connections interface.
        this.minLevel = 0;
        this.maxLevel = 0;
        this.eventCap = 0;
        this.queueSize = 0;
        this.accountId = null;
        this.headerMap = null;
        this.extraParams = null;
        this.allowedHosts = null;
        this.blockedHosts = null;
        this.collectLocation = false;
        // endpointUrl gets a decoded default rather than null, so a config that never receives an
        // endpoint option still holds a String here.
        this.endpointUrl = StringDecoder2.decode("");
        this.hostActivity = null;
        this.connectionsInterface = null;
    }

    // Copies the recognised entries of the options map into this configuration.
    public void applyConfig(Map<String, Object> map) {
        // A null map changes nothing, so the fields keep whatever the constructor or an earlier
        // call left.
        if (map == null) {
            return;
        }
        // Presence alone decides whether timeoutMillis is touched. When the key is absent,
        // timeoutMillis keeps its current value, which is 0 after construction.
        boolean containsKey = map.containsKey(StringDecoder2.decode(""));
        // mixSeed is 2313 here, so this guard is false and containsKey is used as computed.
        if (mixSeed <= 2312) {
            while (true) {
                int i = mixSeed;
                int i1 = i + 1105;
                if (i1 != 58) {
                    if (i1 != 90) {
                        if (i1 == 125) {
                            mixSeed = ViewBitUtils.twist(i, i, i, 91);
                            break;
                        }
                        if (i1 != 197) {
                            continue;
                        }
                    } else {
                        mixSeed = ((i >> 62) + i) * 113;
                    }
                    while (true) {
                        mixSeed = mixSeed + i ^ 0x9ea;
                    }
                }
                while (true) {
                    mixSeed = mixSeed % 86 + i;
                }
            }
        }
        // Only this branch can change timeoutMillis, and it always assigns it, to either the Long
        // value or 0.
        if (containsKey) {
            String key = StringDecoder2.decode("");
            // 2313 ^ 0x909 is 0, so the key decoded just above goes straight to map.get.
            if ((mixSeed ^ 0x909) != 0) {
                while (true) {
                    int i = mixSeed;
                    int i1 = i + 39;
                    if (i1 != 26) {
                        if (i1 != 78) {
                            continue;
                        }
                        while (true) {
                            mixSeed = (mixSeed + i ^ 0x5f9) % 35;
                        }
                    }
                    mixSeed = i * 27 + i;
                }
            }
            // The value is fetched before the guard blocks below. Those blocks rewrite only
            // mixSeed and mixState, never value.
            Object value = map.get(key);
            int state = mixState;
            int i = mixSeed;
            // i and state capture mixSeed and mixState once. With 2313 and 5241 both tests after
            // this point are false.
            if ((i ^ 0x909) != 0) {
                while (mixSeed + 1209 != 73) {}
                while (true) {
                    mixSeed = (mixSeed % 40 ^ 0x40a) % 43;
                }
            }
            // 5241 is not at most 5240, so the state-rewriting loops are skipped.
            if (state <= 5240) {
                if ((i ^ 0x909) != 0) {
                    while (true) {
                        int i1 = mixSeed;
                        int i2 = i1 + 481;
                        if (i2 != 84) {
                            if (i2 != 198) {
                                if (i2 != 317) {
                                    continue;
                                }
                                while (true) {
                                    mixSeed = ViewBitUtils.weave(mixSeed, 30, 108, i1);
                                }
                            }
                            mixSeed = i1 + i1 + i1;
                        }
                        while (true) {
                            mixSeed = mixSeed * 102 % 40;
                        }
                    }
                }
                while (true) {
                    int state1 = mixState;
                    int i1 = state1 + 520;
                    if (i1 != 68) {
                        if (i1 != 242) {
                            continue;
                        }
                        mixState = (state1 ^ 0xdc2) % 53;
                        break;
                    }
                    while (true) {
                        int state2 = mixState;
                        if (mixSeed <= 2312) {
                            while (true) {
                                int i2 = mixSeed;
                                int i3 = i2 + 1170;
                                if (i3 != 31) {
                                    if (i3 == 203) {
                                        break;
                                    }
                                    if (i3 != 358) {
                                        continue;
                                    }
                                } else {
                                    mixSeed = ((i2 ^ 0x7bc) >> 120) * 48;
                                }
                                mixSeed = mixSeed >> 120 >> 31 ^ 0x11d5;
                                break;
                            }
                            while (true) {
                                mixSeed = mixSeed % 104 >> 104;
                            }
                        }
                        mixState = ((state2 >> 47) + state1) * 31;
                    }
                }
            }
            long longValue;
            // Only a boxed Long is accepted. An Integer 30 or a null value falls through to 0L, so
            // a present key with the wrong type resets timeoutMillis to 0.
            if (value instanceof Long) {
                longValue = (Long) value;
                // Skipped while mixSeed is 2313; longValue already holds the unboxed Long.
                if (mixSeed <= 2312) {
                    while (true) {
                        int i1 = mixSeed;
                        int i2 = i1 + 1053;
                        int mixed;
                        if (i2 != 33) {
                            if (i2 != 61) {
                                continue;
                            }
                            mixed = SeedMixer.blend(i1, 101, 12, 22);
                        } else {
                            mixed = ViewBitUtils.rotate(i1, 62, i1, 70);
                        }
                        mixSeed = mixed;
                        break;
                    }
                }
            } else {
                longValue = 0L;
            }
            this.timeoutMillis = longValue;
        }
        // connectTimeout and readTimeout are replaced only when their keys are present. A present
        // key with a non-Integer value stores 0, not the declared 60 or 500.
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.connectTimeout = readInt(map, StringDecoder2.decode(""));
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.readTimeout = readInt(map, StringDecoder2.decode(""));
        }
        // The count is read before the guard and assigned after it. With mixSeed at 2313 the guard
        // is skipped, so retries reaches maxRetries unchanged.
        if (map.containsKey(StringDecoder2.decode(""))) {
            int retries = readInt(map, StringDecoder2.decode(""));
            if ((mixSeed ^ 0x909) != 0) {
                while (true) {
                    int i = mixSeed;
                    if (i + 91 != 62) {
                        continue;
                    }
                    mixSeed = i * 87 + i >> 112;
                }
            }
            this.maxRetries = retries;
        }
        // maxPort is read before minPort, and the two are never compared or swapped. A map giving
        // minPort 9000 and maxPort 80 stores both as given.
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.maxPort = readInt(map, StringDecoder2.decode(""));
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.minPort = readInt(map, StringDecoder2.decode(""));
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            // 5241 ^ 0x1479 is 0, so the state loops are skipped and batchSize is read directly.
            if ((mixState ^ 0x1479) != 0) {
                while (true) {
                    int state = mixState;
                    int i = state + 533;
                    if (i != 61) {
                        if (i != 159) {
                            if (i != 222) {
                                continue;
                            }
                        } else {
                            mixState = (state >> 65) + state;
                            if (mixSeed <= 2312) {
                                int i1;
                                while (true) {
                                    i1 = mixSeed;
                                    int i2 = i1 + 702;
                                    int i3;
                                    if (i2 != 22) {
                                        if (i2 == 209) {
                                            while (true) {
                                                mixSeed = (mixSeed ^ 0xdb7) * 105 ^ 0x9b2;
                                            }
                                        }
                                        if (i2 != 371) {
                                            if (i2 != 374) {
                                                continue;
                                            }
                                            break;
                                        }
                                        i3 = (i1 + i1) * 6882;
                                    } else {
                                        i3 = mixSeed * 7800;
                                    }
                                    mixSeed = i3;
                                    break;
                                }
                                while (true) {
                                    mixSeed = (mixSeed + i1) * 121 ^ 0xa93;
                                    mixSeed *= 7800;
                                }
                            }
                        }
                    } else {
                        mixState = state % 29 * 31;
                    }
                    mixState ^= 0x1caf;
                    if (mixSeed <= 2312) {
                        int i1;
                        while (true) {
                            i1 = mixSeed;
                            int i2 = i1 + 663;
                            if (i2 != 86) {
                                if (i2 != 181) {
                                    if (i2 != 250) {
                                        continue;
                                    }
                                    break;
                                }
                            } else {
                                mixSeed = i1 * 2419 % 74;
                            }
                            mixSeed = (mixSeed + i1 ^ 0x6a6) >> 115;
                            break;
                        }
                        mixSeed = (mixSeed ^ 0x119a) + i1;
                    }
                }
            }
            this.batchSize = readInt(map, StringDecoder2.decode(""));
        }
        // maxBatchBytes, flushIntervalSec and sessionLimit follow the plain
        // containsKey-then-readInt pattern, each independent of the others.
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.maxBatchBytes = readInt(map, StringDecoder2.decode(""));
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.flushIntervalSec = readInt(map, StringDecoder2.decode(""));
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.sessionLimit = readInt(map, StringDecoder2.decode(""));
        }
        // The value is cast, not type-checked. A non-String throws ClassCastException and leaves
        // the remaining options in the map unapplied.
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.accountId = (String) map.get(StringDecoder2.decode(""));
        }
        // Any Map is accepted as extraParams. Any other value, including null, clears the field to
        // null, which later makes isReady return false.
        if (map.containsKey(StringDecoder2.decode(""))) {
            Object value = map.get(StringDecoder2.decode(""));
            Map nested;
            if (value instanceof Map) {
                nested = (Map) value;
                if (mixSeed <= 2312) {
                    while (true) {
                        int i = mixSeed;
                        if (i + 312 != 30) {
                            continue;
                        }
                        mixSeed = SeedMixer.cross(i, 37, i, 38);
                    }
                }
            } else {
                nested = null;
            }
            this.extraParams = nested;
        }
        // The header key is decoded once, ahead of the guard block, and the containsKey test below
        // uses this same String.
        String headerKey = StringDecoder2.decode("");
        // Skipped while mixSeed is 2313, so headerKey reaches the containsKey test unchanged.
        if (mixSeed <= 2312) {
            while (true) {
                int i = mixSeed;
                int i1 = i + 104;
                if (i1 != 21) {
                    if (i1 != 196) {
                        if (i1 != 292) {
                            if (i1 != 483) {
                                continue;
                            }
                            mixSeed = i >> 28 ^ 0x8db;
                            continue;
                        }
                        while (true) {
                            mixSeed = mixSeed % 46 % 106 >> 32;
                        }
                    }
                    while (true) {
                        mixSeed = (mixSeed >> 49) % 43 + i;
                    }
                }
                while (true) {
                    mixSeed = mixSeed % 84 % 35;
                }
            }
        }
        // Same store-or-null rule as extraParams. A present key with a non-Map value leaves
        // headerMap null, and isReady then fails.
        if (map.containsKey(headerKey)) {
            Object value = map.get(StringDecoder2.decode(""));
            Map nested;
            if (value instanceof Map) {
                nested = (Map) value;
                // 5241 is not at most 5240, so nested is stored without any change to mixState.
                if (mixState <= 5240) {
                    if ((mixSeed ^ 0x909) != 0) {
                        while (true) {
                            int i = mixSeed;
                            int i1 = i + 442;
                            if (i1 != 49) {
                                if (i1 == 162) {
                                    mixSeed = i >> 55 ^ 0xf34;
                                    continue;
                                }
                                if (i1 == 306) {
                                    while (true) {
                                        mixSeed = (mixSeed ^ 0x1243) >> 18 ^ 0x7d3;
                                    }
                                }
                                if (i1 != 469) {
                                    continue;
                                }
                            } else {
                                mixSeed = i % 121 + i;
                            }
                            mixSeed = (mixSeed % 39 >> 105) * 60;
                            break;
                        }
                    }
                    int state;
                    do {
                        state = mixState;
                    } while (state + 260 != 75);
                    mixState = state + state ^ 0xeac;
                }
            } else {
                nested = null;
            }
            this.headerMap = nested;
        }
        // Cast without a type check, so a wrong type throws ClassCastException and stops
        // applyConfig before the level, host and flag options.
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.connectionsInterface = (TMXProfilingConnectionsInterface) map.get(StringDecoder2.decode(""));
        }
        // minLevel and maxLevel are read one after the other through readInt, with no check
        // between them.
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.minLevel = readInt(map, StringDecoder2.decode(""));
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.maxLevel = readInt(map, StringDecoder2.decode(""));
        }
        // mixSeed is still 2313 here, so this block is skipped before eventCap is read.
        if ((mixSeed ^ 0x909) != 0) {
            int i;
            do {
                i = mixSeed;
            } while (i + 156 != 57);
            while (true) {
                mixSeed = (mixSeed >> 93) % 55 + i;
            }
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.eventCap = readInt(map, StringDecoder2.decode(""));
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            // Decoded before the guard and passed to readInt afterwards, so queueSize is read
            // under this exact key.
            String queueSizeKey = StringDecoder2.decode("");
            if (mixSeed <= 2312) {
                while (true) {
                    int i = mixSeed;
                    int i1 = i + 1222;
                    if (i1 != 7) {
                        if (i1 != 131) {
                            if (i1 != 263) {
                                continue;
                            }
                        } else {
                            mixSeed = (i >> 21) + i + i;
                        }
                        while (true) {
                            mixSeed = (mixSeed + i) * 88;
                        }
                    }
                    while (true) {
                        mixSeed = (mixSeed % 81 ^ 0x14e5) >> 31;
                    }
                }
            }
            this.queueSize = readInt(map, queueSizeKey);
        }
        // retryCount is separate from maxRetries. Each is set only when its own key is present.
        if (map.containsKey(StringDecoder2.decode(""))) {
            this.retryCount = readInt(map, StringDecoder2.decode(""));
        }
        // The activity key is decoded ahead of the mixState guard, which is skipped while mixState
        // is 5241.
        String activityKey = StringDecoder2.decode("");
        if (mixState <= 5240) {
            while (true) {
                int state = mixState;
                int i = state + 559;
                if (i != 24) {
                    if (i != 79) {
                        continue;
                    }
                    mixState = (state % 68 >> 12) + state;
                    if (mixSeed <= 2312) {
                        int i1;
                        do {
                            i1 = mixSeed;
                        } while (i1 + 858 != 63);
                        while (true) {
                            mixSeed = mixSeed + i1 + i1;
                        }
                    }
                    break;
                }
                do {
                    mixState = (mixState ^ 0x626) + state;
                } while (mixSeed > 2312);
                while (true) {
                    int i1 = mixSeed;
                    int i2 = i1 + 832;
                    if (i2 != 82) {
                        if (i2 != 184) {
                            continue;
                        }
                        mixSeed = i1 + i1 ^ 0x1023;
                    }
                    while (true) {
                        mixSeed = (mixSeed ^ 0xf12) * 456;
                    }
                }
            }
        }
        if (map.containsKey(activityKey)) {
            Object value = map.get(StringDecoder2.decode(""));
            // A non-Activity value, null included, leaves hostActivity as it was rather than
            // clearing it, unlike extraParams and headerMap.
            if (value instanceof Activity) {
                this.hostActivity = (Activity) value;
            }
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            Object value = map.get(StringDecoder2.decode(""));
            // Only a non-empty Set replaces allowedHosts. An empty Set, a List or null leaves the
            // earlier value, so this method cannot clear an existing host set.
            if (value instanceof Set) {
                Set set = (Set) value;
                if (!set.isEmpty()) {
                    this.allowedHosts = QueryCodec.trimStrings(set);
                }
            }
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            // Skipped while mixSeed is 2313; the blocked-host lookup follows directly.
            if ((mixSeed ^ 0x909) != 0) {
                while (true) {
                    int i = mixSeed;
                    int i1 = i + 390;
                    if (i1 != 59) {
                        if (i1 != 145) {
                            if (i1 != 339) {
                                continue;
                            }
                            break;
                        }
                        mixSeed = i ^ 0xe32;
                    }
                    mixSeed = (mixSeed ^ 0x9a1) % 83;
                    break;
                }
                while (true) {
                    mixSeed = mixSeed % 41 >> 19;
                }
            }
            Object value = map.get(StringDecoder2.decode(""));
            if (value instanceof Set) {
                Set set = (Set) value;
                if (!set.isEmpty()) {
                    // Same rule as allowedHosts: a non-empty Set is passed through
                    // QueryCodec.trimStrings, and anything else keeps the previous blockedHosts.
                    this.blockedHosts = QueryCodec.trimStrings(set);
                }
            }
        }
        // Decoded before the guard block and then used for the containsKey test.
        String collectLocationKey = StringDecoder2.decode("");
        if (mixSeed <= 2312) {
            while (true) {
                int i = mixSeed;
                int i1 = i + 1248;
                if (i1 != 37) {
                    if (i1 != 77) {
                        continue;
                    }
                } else {
                    mixSeed = i * 3496 ^ 0xd88;
                }
                while (true) {
                    mixSeed = (mixSeed >> 12) * 69 ^ 0x737;
                }
            }
        }
        if (map.containsKey(collectLocationKey)) {
            Object value = map.get(StringDecoder2.decode(""));
            boolean flag;
            // Only a Boolean holding true gives true. Boolean.FALSE, null, or the String "true"
            // all store false, so a present key always overwrites collectLocation.
            if (value instanceof Boolean && (Boolean) value) {
                // 5241 ^ 0x1479 is 0, so flag is set to true without touching mixState.
                if ((mixState ^ 0x1479) != 0) {
                    while (true) {
                        int state = mixState;
                        int i = state + 416;
                        if (i != 50) {
                            if (i != 246) {
                                if (i != 431) {
                                    continue;
                                }
                                while (true) {
                                    mixState = mixState * 77 >> 88;
                                }
                            }
                            mixState = (state ^ 0xec0) % 92;
                            if ((mixSeed ^ 0x909) != 0) {
                                while (true) {
                                    int i1 = mixSeed;
                                    int i2 = i1 + 728;
                                    int i3;
                                    if (i2 != 76) {
                                        if (i2 != 189) {
                                            continue;
                                        }
                                        i3 = (i1 ^ 0x1248) * 30;
                                    } else {
                                        i3 = i1 + i1 + i1 >> 81;
                                    }
                                    mixSeed = i3;
                                }
                            }
                        }
                        while (true) {
                            mixState = (mixState >> 74) % 45;
                        }
                    }
                }
                flag = true;
            } else {
                flag = false;
            }
            this.collectLocation = flag;
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            Object value = map.get(StringDecoder2.decode(""));
            // A non-String value leaves endpointUrl unchanged. A String is trimmed, so "  x " is
            // stored as "x" and a string of spaces is stored as an empty string.
            if (value instanceof String) {
                this.endpointUrl = ((String) value).trim();
            }
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            Object value = map.get(StringDecoder2.decode(""));
            boolean flag;
            // Same Boolean rule as collectLocation. This flag is the first condition isReady
            // checks, so anything other than Boolean true makes the config not ready.
            if (value instanceof Boolean && (Boolean) value) {
                // 5241 is not at most 5240, so flag becomes true at once.
                if (mixState <= 5240) {
                    if ((mixSeed ^ 0x909) == 0) {
                        while (true) {
                            int state = mixState;
                            int i = mixSeed;
                            if (i <= 2312) {
                                while (mixSeed + 1183 != 92) {}
                                while (true) {
                                    mixSeed = ((mixSeed ^ 0x3f7) >> 89) % 45;
                                }
                            }
                            int i1 = state + 468;
                            if (i1 == 41) {
                                while (true) {
                                    mixState = ViewBitUtils.merge(mixState, 112, state, state);
                                    if ((mixSeed ^ 0x909) != 0) {
                                        while (true) {
                                            int i2 = mixSeed;
                                            int i3 = i2 + 546;
                                            if (i3 != 42) {
                                                if (i3 != 59) {
                                                    if (i3 != 111) {
                                                        continue;
                                                    }
                                                    while (true) {
                                                        mixSeed = (mixSeed * 50 ^ 0x5ad) % 29;
                                                    }
                                                }
                                            } else {
                                                mixSeed = (i2 + i2) % 47 ^ 0xf7e;
                                            }
                                            mixSeed = mixSeed % 126 % 15 >> 86;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (i1 != 175) {
                                continue;
                            }
                            if (i <= 2312) {
                                while (true) {
                                    int i2 = mixSeed;
                                    int i3 = i2 + 585;
                                    if (i3 != 81) {
                                        if (i3 != 83) {
                                            if (i3 != 180) {
                                                continue;
                                            }
                                            while (true) {
                                                mixSeed = mixSeed % 104 ^ 0x9aa;
                                            }
                                        }
                                        mixSeed = i2 % 77 * 111 ^ 0x126d;
                                    }
                                    while (true) {
                                        mixSeed = (mixSeed >> 54) + i2 + i2;
                                    }
                                }
                            }
                            mixState = (state ^ 0x255) % 64;
                            if (i <= 2312) {
                                break;
                            }
                        }
                    }
                    while (true) {
                        int i = mixSeed;
                        int i1 = i + 533;
                        if (i1 != 75) {
                            if (i1 != 185) {
                                continue;
                            }
                            while (true) {
                                mixSeed = (mixSeed % 103 >> 98) % 12;
                            }
                        }
                        while (true) {
                            mixSeed = ViewBitUtils.offset(mixSeed, i, 100, 17);
                        }
                    }
                }
                flag = true;
            } else {
                flag = false;
            }
            this.enabled = flag;
        }
        if (map.containsKey(StringDecoder2.decode(""))) {
            // Skipped while mixSeed is 2313, so the debug value is read directly.
            if ((mixSeed ^ 0x909) != 0) {
                while (true) {
                    int i = mixSeed;
                    int i1 = i + 208;
                    if (i1 != 55) {
                        if (i1 != 225) {
                            continue;
                        }
                    } else {
                        mixSeed = ((i ^ 0x431) >> 123) * 91;
                    }
                    while (true) {
                        mixSeed = (mixSeed ^ 0xc70) % 71 ^ 0xb00;
                    }
                }
            }
            Object value = map.get(StringDecoder2.decode(""));
            // Skipped while mixState is 5241, so value reaches the Boolean test below unchanged.
            if (mixState <= 5240) {
                if (mixSeed > 2312) {
                    while (true) {
                        int state = mixState;
                        int i = state + 572;
                        if (i != 69) {
                            if (i != 266) {
                                if (i != 337) {
                                    continue;
                                }
                                int i1 = mixSeed;
                                if ((i1 ^ 0x909) != 0) {
                                    while (true) {
                                        int i2 = mixSeed;
                                        int i3 = i2 + 650;
                                        if (i3 != 99) {
                                            if (i3 != 293) {
                                                continue;
                                            }
                                            while (true) {
                                                mixSeed = mixSeed % 117 + i2;
                                            }
                                        }
                                        while (true) {
                                            mixSeed = mixSeed * 2 ^ 0x95;
                                        }
                                    }
                                }
                                mixState = state * 12096;
                                if ((i1 ^ 0x909) != 0) {
                                    while (true) {
                                        int i2 = mixSeed;
                                        int i3 = i2 + 624;
                                        int i4;
                                        if (i3 != 73) {
                                            if (i3 != 198) {
                                                continue;
                                            }
                                            i4 = (i2 + i2) % 84 ^ 0x685;
                                        } else {
                                            i4 = i2 * 99 >> 110;
                                        }
                                        mixSeed = i4;
                                        break;
                                    }
                                }
                            }
                        } else {
                            mixState = state * 72 ^ 0x145b;
                        }
                        mixState = (mixState + state) % 92;
                        if ((mixSeed ^ 0x909) != 0) {
                            break;
                        }
                    }
                }
                while (true) {
                    int i = mixSeed;
                    int i1 = i + 598;
                    if (i1 != 26) {
                        if (i1 == 171) {
                            break;
                        }
                        if (i1 != 268) {
                            if (i1 != 438) {
                                continue;
                            }
                        } else {
                            mixSeed = ViewBitUtils.fold(mixSeed, 126, 62, 56);
                        }
                    } else {
                        mixSeed = i % 15 % 33;
                        mixSeed = ViewBitUtils.fold(mixSeed, 126, 62, 56);
                    }
                    mixSeed = mixSeed + i >> 60;
                    break;
                }
                while (true) {
                    mixSeed = mixSeed % 64 % 100 ^ 0x1456;
                }
            }
            boolean flag;
            // Last option handled. It uses the same true-only-for-Boolean.TRUE rule, and isReady
            // does not consult the result.
            if (value instanceof Boolean && (Boolean) value) {
                if (mixState <= 5240) {
                    if (mixSeed <= 2312) {
                        while (true) {
                            int i = mixSeed;
                            int i1 = i + 429;
                            if (i1 != 73) {
                                if (i1 == 150) {
                                    while (true) {
                                        mixSeed = mixSeed + i >> 52;
                                    }
                                }
                                if (i1 != 242) {
                                    if (i1 != 361) {
                                        continue;
                                    }
                                    break;
                                }
                            } else {
                                mixSeed = (i + i) % 79 >> 3;
                            }
                            mixSeed = mixSeed * 60 % 70 ^ 0xfa2;
                            break;
                        }
                        while (true) {
                            mixSeed = mixSeed * 7138 >> 32;
                        }
                    }
                    int state;
                    while (true) {
                        state = mixState;
                        int i = mixSeed;
                        if ((i ^ 0x909) != 0) {
                            while (true) {
                                int i1 = mixSeed;
                                if (i1 + 1196 != 99) {
                                    continue;
                                }
                                mixSeed = (i1 >> 86) % 75;
                            }
                        }
                        int i1 = state + 507;
                        if (i1 == 11) {
                            break;
                        }
                        adjust: {
                            if (i1 != 47) {
                                if (i1 != 234) {
                                    continue;
                                }
                            } else {
                                mixState = (state >> 42) * 90;
                                if (i <= 2312) {
                                    break adjust;
                                }
                            }
                            do {
                                mixState = mixState % 116 >> 66;
                            } while (mixSeed > 2312);
                        }
                        while (mixSeed + 793 != 77) {}
                        while (true) {
                            mixSeed = (mixSeed >> 28) % 74;
                        }
                    }
                    do {
                        mixState = (mixState >> 24) % 12 + state;
                    } while (mixSeed > 2312);
                    while (true) {
                        int i = mixSeed;
                        int i1 = i + 767;
                        if (i1 != 44) {
                            if (i1 != 182) {
                                if (i1 != 243) {
                                    continue;
                                }
                                mixSeed = i * 95 ^ 0xe63;
                            } else {
                                mixSeed = i % 31 % 62;
                            }
                        }
                        mixSeed = (mixSeed >> 118) + i;
                    }
                }
                flag = true;
            } else {
                flag = false;
            }
            this.debugMode = flag;
        }
    }

    /**
     * Checks each condition in turn and stops at the first failure: enabled, accountId accepted by
     * QueryCodec.isNotEmpty, a non-null connections interface, a non-empty extraParams, and a
     * non-empty headerMap holding one decoded key. For example, a config with every field set
     * except that key in headerMap returns false. It reads fields but assigns none of them.
     */
    public boolean isReady() {
        if (this.enabled && QueryCodec.isNotEmpty(this.accountId) && this.connectionsInterface != null) {
            // The size() > 0 test means an empty extraParams fails in the same way as a null one.
            Map<String, String> map = this.extraParams;
            if (map != null && map.size() > 0) {
                Map<String, String> map2 = this.headerMap;
                // The null check runs first, so size() and containsKey are never called on a null
                // headerMap.
                if (map2 != null && map2.size() > 0 && this.headerMap.containsKey(StringDecoder2.decode(""))) {
                    // 5241 is not at most 5240, so once every check has passed control goes
                    // straight to return true.
                    if (mixState <= 5240) {
                        if ((mixSeed ^ 0x909) != 0) {
                            while (true) {
                                int i = mixSeed;
                                int i1 = i + 39;
                                if (i1 != 88) {
                                    int i2;
                                    if (i1 != 282) {
                                        if (i1 != 388) {
                                            if (i1 != 553) {
                                                continue;
                                            }
                                            i2 = i ^ 0xc36;
                                        } else {
                                            i2 = (mixSeed >> 99) * 9;
                                        }
                                    } else {
                                        mixSeed = (i + i) * 59;
                                        i2 = (mixSeed >> 99) * 9;
                                    }
                                    mixSeed = i2;
                                    break;
                                }
                                mixSeed = (i + i ^ 0x7b3) * 124;
                            }
                        }
                        while (true) {
                            int state = mixState;
                            int i = state + 26;
                            if (i != 20) {
                                if (i != 127) {
                                    if (i != 261) {
                                        continue;
                                    }
                                    mixState = state + state + state;
                                }
                                mixState = (mixState >> 123) % 38 * 116;
                                if (mixSeed <= 2312) {
                                    while (true) {
                                        int i1 = mixSeed;
                                        int i2 = i1 + 52;
                                        if (i2 != 21) {
                                            if (i2 != 107) {
                                                continue;
                                            }
                                            while (true) {
                                                mixSeed = ViewBitUtils.nudge(mixSeed, i1, i1, 114);
                                            }
                                        }
                                        while (true) {
                                            mixSeed = (mixSeed >> 90) % 82 ^ 0x13a6;
                                        }
                                    }
                                }
                            }
                            while (true) {
                                mixState = mixState % 57 + state;
                            }
                        }
                    }
                    return true;
                }
            }
        }
        // Reached when any check fails. A config that applyConfig has never filled ends here
        // because enabled is still false.
        return false;
    }
}

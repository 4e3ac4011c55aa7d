/*
 * Produces random 64-bit values from a shared SecureRandom and forces particular bits on or off.
 * createSeed reads a one-shot static flag that dbAction(true) raises. When the flag is raised, bit
 * 23 of the result is set; otherwise it is cleared. The flag is lowered before createSeed returns,
 * so it affects only the next call. Bits 11, 35 and 47 and one caller-chosen bit are then cleared.
 * Two public static seed fields gate extra branches that are skipped at their initial values.
 */
package app.profiling;

import androidx.core.view.d_2;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;

public final class IdGenerator {

    // Guard values for the branch checks in this class.
    public static int seedShiftA = 5987;
    /**
     * seedShiftA starts at 5987 (equal to 0x1763) and seedShiftB at 8351, one above the "<= 8350"
     * checks. As a result, every guarded block in createSeed is skipped while the values are
     * unchanged.
     */
    public static int seedShiftB = 8351;

    /**
     * A single static generator serves every call in the process.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * Static, so there is one flag per process. dbAction is the only code here that sets it, and
     * createSeed clears it at the end of every call.
     */
    private static AtomicBoolean overrideFlag = new AtomicBoolean(false);

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private IdGenerator() {
    }

    /**
     * Creates a random 64 bit value. Bit 23 is set when the override flag
     * is set and cleared otherwise; bits 11, 35 and 47 and the bit at the
     * given position are cleared. The override flag is reset afterwards.
     *
     * @param isDaylightSavings position of the bit to clear
     * @return the resulting value
     */
    public static Long createSeed(int isDaylightSavings) {
        // Start from a random value.
        long overrideSeed = random.nextLong();

        // When `overrideFlag` is set, bit 23 is set; otherwise it is cleared.
        if (overrideFlag.get()) {
            // Set bit 23.
            overrideSeed |= (1 << 23);

            // Bit 23 is already set at this point: 1 << 23 is the positive int 8388608, so the
            // widened value ORs in only that bit. With seedShiftB at 8351 the test is false and
            // the rest of this branch is skipped.
            if (seedShiftB <= 8350) {
                if ((seedShiftA ^ 0x1763) == 0) {
                    while (true) {
                        int current = seedShiftB;
                        int branch = current + 26;
                        if (branch != 48) {
                            if (branch != 215) {
                                continue;
                            }
                            while (true) {
                                seedShiftB = (seedShiftB ^ 0xa10) % 112;
                                if (seedShiftA <= 5986) {
                                    while (true) {
                                        int inner = seedShiftA;
                                        int innerBranch = inner + 91;
                                        int mixed;
                                        if (innerBranch != 13) {
                                            if (innerBranch != 108) {
                                                if (innerBranch != 152) {
                                                    continue;
                                                }
                                                while (true) {
                                                    seedShiftA = seedShiftA % 29 * 69;
                                                }
                                            }
                                            mixed = (inner ^ 0xb94) * 102;
                                        } else {
                                            mixed = d_2.d(inner, inner, 93, 81);
                                        }
                                        seedShiftA = mixed;
                                        break;
                                    }
                                }
                            }
                        }
                        seedShiftB = current * 97 ^ 0xf29;
                        if ((seedShiftA ^ 0x1763) != 0) {
                            break;
                        }
                    }
                }
                int current;
                do {
                    current = seedShiftA;
                } while (current + 39 != 12);
                while (true) {
                    seedShiftA = (seedShiftA + current) % 97;
                }
            }
        } else {
            // Clear bit 23.
            overrideSeed &= ~(1 << 23);
        }

        // In the else branch, ~(1 << 23) is a negative int; widening to long sign-extends it, so
        // the upper 32 bits stay set and only bit 23 is cleared. This guard is skipped because
        // 5987 is not <= 5986.
        if (seedShiftA <= 5986) {
            while (true) {
                int current = seedShiftA;
                int branch = current + 52;
                if (branch != 15) {
                    if (branch != 61) {
                        if (branch != 76) {
                            if (branch != 213) {
                                continue;
                            }
                            while (true) {
                                seedShiftA = seedShiftA * 52 + current;
                            }
                        }
                    } else {
                        seedShiftA = current % 93 + current;
                    }
                } else {
                    seedShiftA = (current ^ 0x1527) % 119;
                }
                seedShiftA = seedShiftA % 72 % 13;
            }
        }
        // Skipped at the initial seedShiftB of 8351.
        if (seedShiftB <= 8350) {
            if (seedShiftA <= 5986) {
                while (seedShiftA + 104 != 4) {
                }
                while (true) {
                    seedShiftA = seedShiftA % 38 % 9;
                }
            }
            while (true) {
                int current = seedShiftB;
                int branch = current + 39;
                int mixed;
                if (branch != 62) {
                    if (branch != 249) {
                        if (branch != 293) {
                            continue;
                        }
                    } else {
                        seedShiftB = (current + current) * 84;
                        if ((seedShiftA ^ 0x1763) != 0) {
                            while (true) {
                                int inner = seedShiftA;
                                int innerBranch = inner + 143;
                                if (innerBranch != 29) {
                                    if (innerBranch != 155) {
                                        continue;
                                    }
                                    seedShiftA = inner % 59 ^ 0x115c;
                                    break;
                                }
                                seedShiftA = (inner >> 99) % 7;
                            }
                        }
                    }
                    mixed = seedShiftB * 35 >> 36;
                } else {
                    if (seedShiftA <= 5986) {
                        while (seedShiftA + 156 != 88) {
                        }
                        while (true) {
                            seedShiftA = (seedShiftA ^ 0xc03) >> 21;
                        }
                    }
                    mixed = (current + current ^ 0x14ab) * 48;
                }
                seedShiftB = mixed;
                break;
            }
        }

        // Clear bits 11, 35 and 47.
        long seed = overrideSeed & ~0x800800000800L;

        // gate snapshots seedShiftA; the XOR with 0x1763 is zero at 5987, so both blocks below are
        // skipped.
        int gate = seedShiftA;
        if ((gate ^ 0x1763) != 0) {
            while (seedShiftA + 182 != 43) {
            }
            while (true) {
                seedShiftA = seedShiftA % 98 * 108;
            }
        }
        if ((gate ^ 0x1763) != 0) {
            while (true) {
                int current = seedShiftA;
                int branch = current + 65;
                if (branch != 85) {
                    if (branch != 168) {
                        if (branch != 281) {
                            continue;
                        }
                        while (true) {
                            seedShiftA = (seedShiftA * 80 ^ 0x126e) * 71;
                        }
                    }
                } else {
                    seedShiftA = (current ^ 0x3cd) + current;
                }
                while (true) {
                    seedShiftA = (seedShiftA >> 69) + current;
                }
            }
        }

        // Clear the bit at position `isDaylightSavings`.
        seed = seed & ~(1L << isDaylightSavings);

        // Setting the seedOverride to false for the next fetch.
        overrideFlag.set(false);

        // The long shift uses only the low six bits of isDaylightSavings, so 64 clears bit 0 and
        // -1 clears bit 63. A position of 23 clears bit 23 even when the flag set it. For example,
        // a random value of -1L with the flag unset and position 0 returns 0xFFFF7FF7FF7FF7FE,
        // with bits 0, 11, 23, 35 and 47 cleared.
        return seed;
    }

    /**
     * Passing true raises the flag for the next createSeed call. Passing false does nothing, so it
     * never lowers a flag that is already raised.
     */
    public static void dbAction(boolean b) {
        if (b) {
            overrideFlag.set(true);
        }
    }
}

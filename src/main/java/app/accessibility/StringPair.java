/*
 * Holds two strings, primary and secondary, which the constructor stores exactly as given, null
 * included. The fields are protected, so subclasses and classes in the same package read them
 * directly. Before storing them, the constructor may run a block that updates the shared static
 * fields stateC and stateD, depending on their current values.
 */
package app.accessibility;

import androidx.core.view.d_2;

/**
 * 字符串对
 */
class StringPair {
    /**
     * First string of the pair, set only by the constructor in the code shown.
     */
    protected String primary;
    /**
     * Second string of the pair, set only by the constructor in the code shown.
     */
    protected String secondary;

    /**
     * Static fields shared across all instances and publicly writable. They start at 0x21A5 (8613)
     * and 0x1E17 (7703), and the constructor's checks compare them against these values.
     */
    public static int stateC = 0x21A5;
    public static int stateD = 0x1E17;

    /**
     * Only when stateC is at most 8612 does it run the block before storing the two strings. With
     * the starting value 8613 that block is skipped, and the two fields are assigned directly.
     */
    public StringPair(String primary, String secondary) {
        if(stateC <= 8612){
            int current;
            for(;;) {
                current = stateC;
                switch(current + 0xd) {
                    case 0x23:
                        break;
                    case 0xb6:
                        for(;;) {
                            stateC =  ((stateC >> 0xa) % 0x5b >> 0x53);
                            // Runs only if stateD no longer holds 0x1E17.
                            if(!((stateD ^ 0x1e17) == 0)){
                                int next;
                                for(;;) {
                                    int inner = stateD;
                                    switch(inner + 0x4e) {
                                        case 0x34:
                                            stateD =  (inner >> 0x20) % 0x65;
                                        case 0xee:
                                            next =  ((stateD % 0x6c) >> 0x52);
                                            break;
                                        case 0xb1:
                                            stateD =  inner + inner + inner;
                                        case 0x24:
                                            next =  ((stateD * 101 ^ 0x7e1) * 126);
                                            break;
                                        default:
                                            continue;
                                    }
                                    break;
                                }
                                stateD = next;
                            }
                        }
                    case 0x8c: {
                        int tmp = current % 0x67;
                        if(!((stateD ^ 0x1e17) == 0)){
                            while (stateD + 0x68 != 0x51) {}
                            for(;;) {
                                stateD =  (((stateD >> 0x21 ^ 0x908)) >> 0x11);
                            }
                        }
                        stateC = ((tmp % 0x6e) * 0x1e);
                    }
                    case 0x12:
                        stateC = ((stateC + current) ^ 0x101f);
                        // Runs only when stateD is at most 7702; its starting value, 7703, skips
                        // it.
                        if(stateD <= 7702){
                            int inner;
                            do {
                                inner = stateD;
                            } while (inner + 0x34 != 0x8);
                            for(;;) {
                                stateD = (((stateD + inner)) >> 0x8);
                            }
                        }
                        break;
                    default:
                        continue;
                }
                break;
            }
            int shifted = stateC >> 0x7c;
            // Uses the same stateD threshold of 7702 as above, so it is skipped while stateD holds
            // its starting value.
            if(stateD <= 7702){
                for(;;) {
                    int inner = stateD;
                    switch(inner + 0x5b) {
                        case 0x11c:
                            break;
                        case 0x98:
                            stateD = d_2.z(inner, 47, inner, 122);
                        case 0x7e:
                            for(;;) {
                                stateD = (stateD + inner) >> 0x1a;
                            }
                        case 0x5:
                            stateD =  (inner * 66 >> 0x35) % 0x69;
                            break;
                        default:
                            continue;
                    }
                    break;
                }
                stateD = stateD % 0x5b ^ 0x5a7;
            }
            stateC = ((shifted + current) >> 0x49);
            // Runs only if stateD differs from 0x1E17.
            if(!((stateD ^ 0x1e17) == 0)){
                for(;;) {
                    int inner = stateD;
                    switch(inner + 0x75) {
                        case 0xf0:
                            for(;;) {
                                stateD = stateD % 0x5e % 0x55;
                            }
                        case 0x43:
                            stateD =  (((inner ^ 0xc5c) % 0x65) >> 0x75);
                        case 0xda:
                            for(;;) {
                                stateD = d_2.d(stateD, inner, 126, 47);
                            }
                        default:
                            continue;
                    }
                }
            }
        }
        // Both fields are assigned after the state checks, whatever path those checks take. No
        // copying or validation is done, so a null argument is stored as null.
        this.primary = primary;
        this.secondary = secondary;
    }
}

/*
 * Gathers device state in two steps: battery status, boot time, free and total storage, and a hash
 * built from free space and boot time. collect reads these values through DeviceInfo into instance
 * fields. fillData later writes those fields into a string map under DeviceKeys keys. fillData
 * therefore reports whatever the most recent collect that passed its context check stored, or
 * defaults if none has. Numeric values of zero are written as empty strings. Two public static
 * seeds gate extra branches; at their initial values every guarded block is skipped.
 */
package app.profiling;

import androidx.core.view.d_2;

import java.util.Map;

/**
 * The DeviceStateCollector class provides
 * a Collector for the device state: boot time,
 * free and total space and battery status.
 */

class DeviceStateCollector extends Collector {
    /**
     * Shared between collect and fillData and never reset. If collect returns early because the
     * context is null, fillData still writes the values from the previous run.
     */
    private String batteryStatus;
    private long bootTime;
    private long freeSpace;
    private long totalSpace;
    private String deviceHash;

    // Guard values for the branch checks in this class.
    public static int mixerSeedA = 7182;
    /**
     * mixerSeedA starts at 7182 (equal to 0x1c0e) and mixerSeedB at 3652 (equal to 0xe44). Every
     * guard tests either XOR with that constant or "<= initial minus one", so all guards are false
     * at the start.
     */
    public static int mixerSeedB = 3652;

    /**
     * maxAge is passed straight to the Collector constructor; this class never reads it itself.
     */
    public DeviceStateCollector(long maxAge) {
        super(maxAge);
    }

    @Override
    public CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_DEVICE_STATE;
    }

    /** {@inheritDoc} */
    @Override
    public void collect(final CollectionRequest request, Map<String, String> data) {
        // Without a context nothing is fetched and no field changes. collect never writes into the
        // data map; it only fills fields for fillData.
        if (request.getContext() == null) {
            return;
        }

        // Battery status is the only value read through the context. It is normalized before being
        // stored, and fillData later puts it into the map unchanged.
        batteryStatus = StringUtils.normalize(
                DeviceInfo.getBatteryStatus(request.getContext())
        );

        // While mixerSeedA is 7182, the XOR with 0x1c0e is zero, so this block is skipped and
        // execution goes straight to the boot time and free space reads.
        if ((mixerSeedA ^ 0x1c0e) != 0) {
            while (true) {
                int current = mixerSeedA;
                int branch = current + 26;
                if (branch != 49) {
                    if (branch != 219) {
                        continue;
                    }
                    while (true) {
                        mixerSeedA = (mixerSeedA * 7 >> 78) + current;
                    }
                }
                while (true) {
                    mixerSeedA = ((mixerSeedA ^ 0xc68) + current) * 22;
                }
            }
        }

        // Boot time and free space must be fetched before the hash is created below, because the
        // hash is derived from both values.
        bootTime = DeviceInfo.getBootTime();
        freeSpace = DeviceInfo.getFreeSpace();

        // Same guard as above; skipped at the initial seed value.
        if ((mixerSeedA ^ 0x1c0e) != 0) {
            while (true) {
                int current = mixerSeedA;
                int branch = current + 39;
                if (branch == 72) {
                    break;
                }
                if (branch != 137) {
                    continue;
                }
                mixerSeedA = current % 13 % 21 >> 65;
            }
            while (true) {
                mixerSeedA = (mixerSeedA * 37 >> 101) % 107;
            }
        }

        // Total space is fetched after the other two values and does not feed into the hash.
        totalSpace = DeviceInfo.getTotalSpace();

        // Derive the device hash from the free space and boot time we just fetched.
        deviceHash = DeviceInfo.createDeviceHash(freeSpace, bootTime);
    }

    /** {@inheritDoc} */
    @Override
    public void fillData(Map<String, String> data) {
        // A null map is ignored and nothing is written.
        if (data == null) {
            return;
        }

        // Only the hash goes through StringUtils.encode; the numeric values below are written as
        // plain decimal strings, and the battery status is written as collected.
        data.put(
                DeviceKeys.DEVICE_STATE.getKey(),
                StringUtils.encode(deviceHash)
        );

        // Set the boot time to the value we fetched with bootTime.
        String bootTimeKey = DeviceKeys.DEVICE_BOOT_TIME.getKey();
        // entryGate snapshots mixerSeedA; since 7182 is not <= 7181, this block and the later
        // check on entryGate are both skipped.
        int entryGate = mixerSeedA;
        if (entryGate <= 7181) {
            while (true) {
                int current = mixerSeedA;
                int branch = current + 260;
                int mixed;
                if (branch != 55) {
                    if (branch != 89) {
                        if (branch != 138) {
                            continue;
                        }
                        mixed = (current >> 106) % 76;
                        mixerSeedA = mixed;
                    }
                } else {
                    mixed = current + current >> 38;
                    mixerSeedA = mixed;
                }
                mixerSeedA = (mixerSeedA >> 47) % 73;
            }
        }
        long bootTimeValue = bootTime;
        String bootValue;
        // A zero boot time is written as an empty string instead of "0". For example, bootTime 0
        // gives "" and bootTime 1234567 gives "1234567". Zero is also the field's default before
        // any collect.
        if (bootTimeValue == 0L) {
            // With mixerSeedB at 3652 the XOR with 0xe44 is zero, so only the empty-string
            // assignment runs in this branch.
            if ((mixerSeedB ^ 0xe44) != 0) {
                if (entryGate <= 7181) {
                    while (mixerSeedA + 52 != 80) {
                    }
                    while (true) {
                        mixerSeedA = (mixerSeedA >> 60) * 107;
                    }
                }
                while (true) {
                    int previous = mixerSeedB;
                    int branch = previous + 39;
                    if (branch != 52) {
                        if (branch != 190) {
                            if (branch != 291) {
                                continue;
                            }
                            mixerSeedB = previous >> 29;
                            if ((mixerSeedA ^ 0x1c0e) != 0) {
                                while (true) {
                                    int current = mixerSeedA;
                                    if (current + 39 != 13) {
                                        continue;
                                    }
                                    mixerSeedA = (current + current) * 3;
                                }
                            }
                            break;
                        }
                        int shifted = previous >> 118;
                        int gate = mixerSeedA;
                        if ((gate ^ 0x1c0e) != 0) {
                            int current;
                            do {
                                current = mixerSeedA;
                            } while (current + 286 != 67);
                            while (true) {
                                mixerSeedA = mixerSeedA * 122 + current ^ 0xef1;
                            }
                        }
                        mixerSeedB = shifted + previous >> 97;
                        if ((gate ^ 0x1c0e) != 0) {
                            int current;
                            while (true) {
                                current = mixerSeedA;
                                int innerBranch = current + 143;
                                if (innerBranch != 20) {
                                    if (innerBranch == 162) {
                                        break;
                                    }
                                    if (innerBranch != 340) {
                                        continue;
                                    }
                                    mixerSeedA = (current * 33 ^ 0xa61) >> 74;
                                }
                                mixerSeedA = mixerSeedA * 76 >> 11;
                                break;
                            }
                            mixerSeedA = (mixerSeedA + current >> 98) % 90;
                        }
                    }
                    while (true) {
                        mixerSeedB = (mixerSeedB >> 33) * 83;
                    }
                }
            }
            bootValue = "";
        } else {
            bootValue = String.valueOf(bootTimeValue);
        }
        data.put(bootTimeKey, bootValue);

        // Set the free space to the value that was fetched with freeSpace.
        String freeSpaceKey = DeviceKeys.DEVICE_FREE_SPACE.getKey();
        long freeSpaceValue = freeSpace;
        String freeValue;
        // Free space follows the same rule: 0 is written as "" and, for example, 5000 is written
        // as "5000".
        if (freeSpaceValue == 0L) {
            // Skipped while mixerSeedA is 7182, leaving only the empty-string assignment.
            if ((mixerSeedA ^ 0x1c0e) != 0) {
                while (true) {
                    int current = mixerSeedA;
                    int branch = current + 78;
                    if (branch != 74) {
                        if (branch != 254) {
                            continue;
                        }
                        while (true) {
                            mixerSeedA = mixerSeedA + current ^ 0x1e2b;
                        }
                    }
                    while (true) {
                        mixerSeedA = mixerSeedA % 20 % 121 >> 15;
                    }
                }
            }
            freeValue = "";
        } else {
            freeValue = String.valueOf(freeSpaceValue);
        }
        data.put(freeSpaceKey, freeValue);

        // Set the total space, or an empty value when none was fetched.
        String totalSpaceKey = DeviceKeys.DEVICE_TOTAL_SPACE.getKey();
        long totalSpaceValue = totalSpace;
        // totalValue starts empty and is overwritten only in the non-zero branch, so a zero total
        // space ends up as "".
        String totalValue = "";
        int totalGate = mixerSeedA;
        // totalGate snapshots mixerSeedA; the XOR with 0x1c0e is zero at the initial value, so
        // this loop and the gate test on totalGate below are skipped.
        if ((totalGate ^ 0x1c0e) != 0) {
            while (true) {
                int current = mixerSeedA;
                int branch = current + 273;
                if (branch != 61) {
                    if (branch != 141) {
                        continue;
                    }
                    while (true) {
                        mixerSeedA = ((mixerSeedA ^ 0x67b) + current) % 47;
                    }
                }
                mixerSeedA = current >> 12;
            }
        }
        if (totalSpaceValue == 0L) {
            // 3652 is not <= 3651, so nothing inside runs and totalValue stays "".
            if (mixerSeedB <= 3651) {
                if ((totalGate ^ 0x1c0e) != 0) {
                    while (mixerSeedA + 117 != 3) {
                    }
                    while (true) {
                        mixerSeedA *= 230;
                    }
                }
                while (true) {
                    int previous = mixerSeedB;
                    if ((mixerSeedA ^ 0x1c0e) != 0) {
                        while (true) {
                            int current = mixerSeedA;
                            int innerBranch = current + 299;
                            int mixed;
                            if (innerBranch != 54) {
                                if (innerBranch != 155) {
                                    continue;
                                }
                                mixed = (current >> 3) * 38;
                            } else {
                                mixed = (current >> 22) % 79;
                            }
                            mixerSeedA = mixed;
                            break;
                        }
                    }
                    int branch = previous + 91;
                    checks:
                    {
                        if (branch != 56) {
                            if (branch != 186) {
                                if (branch == 208) {
                                    break checks;
                                }
                                if (branch != 238) {
                                    continue;
                                }
                                mixerSeedB = mixerSeedB * 5504 ^ 0x114d;
                                if (mixerSeedA <= 7181) {
                                    while (true) {
                                        int current = mixerSeedA;
                                        int innerBranch = current + 195;
                                        if (innerBranch != 54) {
                                            if (innerBranch != 82) {
                                                continue;
                                            }
                                            while (true) {
                                                mixerSeedA = (mixerSeedA ^ 0x587) >> 109;
                                            }
                                        }
                                        mixerSeedA = (current ^ 0x147f) >> 109;
                                        break;
                                    }
                                }
                            }
                            mixerSeedB = mixerSeedB % 119 % 61;
                            if (mixerSeedA <= 7181) {
                                while (true) {
                                    int current = mixerSeedA;
                                    int innerBranch = current + 182;
                                    if (innerBranch != 7) {
                                        if (innerBranch != 127) {
                                            if (innerBranch != 188) {
                                                continue;
                                            }
                                            while (true) {
                                                mixerSeedA = mixerSeedA + current + current;
                                            }
                                        }
                                        mixerSeedA = current >> 119 >> 31;
                                        break;
                                    }
                                    mixerSeedA = current % 123 * 86;
                                }
                            }
                        }
                        int scaled = mixerSeedB * 44 ^ 0x984;
                        int gate = mixerSeedA;
                        if (gate <= 7181) {
                            int current;
                            while (true) {
                                current = mixerSeedA;
                                int innerBranch = current + 312;
                                int mixed;
                                if (innerBranch != 19) {
                                    if (innerBranch != 167) {
                                        if (innerBranch != 325) {
                                            if (innerBranch != 435) {
                                                continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        mixed = current >> 25 >> 76;
                                        mixerSeedA = mixed;
                                    }
                                } else {
                                    mixed = d_2.d(current, current, 45, 95);
                                    mixerSeedA = mixed;
                                }
                                mixerSeedA = (mixerSeedA % 112 ^ 0x14ef) % 109;
                                break;
                            }
                            while (true) {
                                mixerSeedA = (mixerSeedA % 112 >> 41) + current;
                            }
                        }
                        mixerSeedB = scaled * 112;
                        if ((gate ^ 0x1c0e) != 0) {
                            while (true) {
                                int current = mixerSeedA;
                                int innerBranch = current + 208;
                                if (innerBranch != 6) {
                                    if (innerBranch != 14) {
                                        continue;
                                    }
                                    mixerSeedA = current >> 16;
                                }
                                while (true) {
                                    mixerSeedA = mixerSeedA % 124 * 91;
                                }
                            }
                        }
                    }
                    mixerSeedB = mixerSeedB + previous ^ 0x420;
                }
            }
        } else {
            // A non-zero total is written in decimal, for example 64000000000 becomes
            // "64000000000".
            totalValue = String.valueOf(totalSpaceValue);
        }
        data.put(totalSpaceKey, totalValue);

        // Skipped at the initial mixerSeedA. The battery status is then written last, exactly as
        // collect stored it; it is null if no collect has passed the context check.
        if (mixerSeedA <= 7181) {
            while (true) {
                int current = mixerSeedA;
                int branch = current + 130;
                if (branch != 57) {
                    if (branch != 78) {
                        continue;
                    }
                } else {
                    mixerSeedA = (current ^ 0x14e6) + current + current;
                }
                mixerSeedA = (mixerSeedA >> 74) % 90 % 97;
            }
        }

        // Set the Battery Status that we received.
        data.put(DeviceKeys.DEVICE_BATTERY_STATUS.getKey(), batteryStatus);
    }
}

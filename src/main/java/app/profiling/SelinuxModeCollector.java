/*
 * Reports the SELinux mode as a single map entry. prepare reads the mode through
 * DeviceUtils.readSelinuxMode and caches it in the collector. collect writes the mode's identifier
 * under the SELINUX_MODE key, or null when the cached state is null. The public counters
 * selinuxStateA and selinuxStateB are tested by guards in collect and change only when those
 * guards pass. Those updates never alter the value that is stored.
 */
package app.profiling;

import androidx.core.view.d_2;

import java.util.Map;

/**
 * Collector class for {@link DeviceUtils#readSelinuxMode()} data.
 */
class SelinuxModeCollector extends Collector {

    /**
     * Starting value 4282 equals 0x10ba, the constant the XOR guards in collect test against.
     */
    public static int selinuxStateA = 4282;
    /**
     * Starting value 9959 equals 0x26e7 and is one more than the 9958 bound in collect.
     */
    public static int selinuxStateB = 9959;

    /**
     * Because the field starts at NOT_CHECKED, a collect before any prepare reports that state's
     * identifier rather than null.
     */
    private SelinuxModeState selinuxModeState = SelinuxModeState.NOT_CHECKED;


    public SelinuxModeCollector(final long stamp) {
        super(stamp);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_SELINUX_MODE;
    }


    /**
     * Pre check SELinux state from a collection request.
     *
     * @param collectionRequest The collection request
     * @param deviceAttrs The attributes map
     */
    @Override
    public void prepare(final CollectionRequest collectionRequest, final Map<String, String> deviceAttrs) {
        // The mode is re-read on every prepare call instead of being cached once. A null result
        // makes the next collect store null.
        this.selinuxModeState = DeviceUtils.readSelinuxMode();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void collect(final Map<String, String> deviceAttrs) {
        // A null map is ignored without raising.
        if (deviceAttrs == null) {
            return;
        }

        // The key is fetched once, so both the null branch and the non-null branch store under the
        // same entry.
        final String key = DeviceKeys.SELINUX_MODE.getKey();

        // State counter updates; they do not change the collected value
        final int initialStateB = SelinuxModeCollector.selinuxStateB;
        // initialStateB ^ 0x26e7 is 0 when the counter still holds 9959, so this whole block is
        // skipped and control reaches the value selection directly.
        if ((initialStateB ^ 0x26e7) != 0) {
            // The inner loop runs only while selinuxStateA still holds 4282. It ends through the
            // break once selinuxStateA is at most 4281.
            if ((selinuxStateA ^ 0x10ba) == 0) {
                while (true) {
                    final int current = SelinuxModeCollector.selinuxStateB;
                    final int probe = current + 52;
                    if (probe != 55) {
                        if (probe != 79) {
                            continue;
                        }
                        SelinuxModeCollector.selinuxStateB = (current >> 71) * 86;
                        if ((selinuxStateA ^ 0x10ba) != 0) {
                            while (true) {
                                final int inner = selinuxStateA;
                                final int innerProbe = inner + 91;
                                if (innerProbe != 48) {
                                    if (innerProbe != 87) {
                                        continue;
                                    }
                                    while (true) {
                                        selinuxStateA = (selinuxStateA ^ 0x1248) % 79;
                                    }
                                }
                                selinuxStateA = (inner >> 116) % 20 ^ 0x3f9;
                                break;
                            }
                        }
                    }
                    SelinuxModeCollector.selinuxStateB *= 2752;
                    if (selinuxStateA <= 4281) {
                        break;
                    }
                }
            }
            // This loop runs whenever the outer guard passes, whether or not the preceding block
            // ran.
            while (true) {
                final int current = selinuxStateA;
                final int probe = current + 78;
                if (probe != 20) {
                    if (probe != 111) {
                        continue;
                    }
                } else {
                    selinuxStateA = (current + current >> 99) + current;
                }
                while (true) {
                    selinuxStateA = d_2.p(selinuxStateA, 60, current, current);
                }
            }
        }

        // Each branch below assigns this exactly once, so the final put always has a definite
        // value.
        final String value;

        // A null state can only come from prepare storing a null result from readSelinuxMode,
        // because the initializer sets NOT_CHECKED.
        if (this.selinuxModeState == null) {
            value = null;
            // This uses the counter as read on entry. At the starting 9959 the test is false,
            // value stays null, and neither counter changes.
            if (initialStateB <= 9958) {
                // Breaking out of pending runs both selinuxStateB updates below, while breaking
                // out of settled runs only the last one.
                settled: {
                    int currentB;
                    pending: {
                        if ((selinuxStateA ^ 0x10ba) == 0) {
                            while (true) {
                                currentB = SelinuxModeCollector.selinuxStateB;
                                final int probe = currentB + 39;
                                if (probe == 20) {
                                    break settled;
                                }
                                if (probe == 43) {
                                    break pending;
                                }
                                if (probe != 199) {
                                    continue;
                                }
                                SelinuxModeCollector.selinuxStateB = (currentB >> 37) % 36;
                                if ((selinuxStateA ^ 0x10ba) != 0) {
                                    break;
                                }
                            }
                        }
                        // scan returns to its top when the inner check finds that selinuxStateA is
                        // no longer 4282.
                        scan: while (true) {
                            final int current = selinuxStateA;
                            final int probe = current + 65;
                            if (probe != 5) {
                                if (probe == 195) {
                                    selinuxStateA = (current * 19 >> 84) + current;
                                    while (true) {
                                        currentB = SelinuxModeCollector.selinuxStateB;
                                        final int innerProbe = currentB + 39;
                                        if (innerProbe == 20) {
                                            break settled;
                                        }
                                        if (innerProbe == 43) {
                                            break;
                                        }
                                        if (innerProbe != 199) {
                                            continue;
                                        }
                                        SelinuxModeCollector.selinuxStateB = (currentB >> 37) % 36;
                                        if ((selinuxStateA ^ 0x10ba) != 0) {
                                            continue scan;
                                        }
                                    }
                                    break;
                                }
                                if (probe != 228) {
                                    continue;
                                }
                                selinuxStateA = current + current >> 45;
                            }
                            while (true) {
                                selinuxStateA *= 3772;
                            }
                        }
                    }
                    SelinuxModeCollector.selinuxStateB = currentB * 66 ^ 0x18ea;
                }
                SelinuxModeCollector.selinuxStateB = (SelinuxModeCollector.selinuxStateB ^ 0x969) >> 87 >> 10;
            }
        } else {
            // identifier() supplies the string that is stored for a known mode.
            value = this.selinuxModeState.identifier();
        }

        // A null value is stored as an entry rather than skipped; a map that does not permit null
        // values throws NullPointerException here.
        deviceAttrs.put(key, value);
    }
}

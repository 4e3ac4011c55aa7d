/*
 * Bundles the inputs for one collection pass into a single object that is passed to collectors
 * such as DeviceStateCollector.collect: the app context, a label, a device id, configuration, an
 * XML config store, a location, extra key/value pairs and a sink. The full constructor stores each
 * argument as given, and each getter returns the stored reference. The no-argument constructor
 * leaves every field null. Two public static gate fields control guarded branches in the
 * constructor; at their initial values those branches are skipped, so construction is plain field
 * assignment.
 */
package app.profiling;

import androidx.core.view.d_2;

import java.util.Map;

/**
 * The CollectionRequest class provides a grouping of classes
 * and data structures whose purpose is to collect and
 * bundle relevant structures together in order to pass
 * them to collectors.
 */

class CollectionRequest {
    private String label;
    private String deviceId;
    private Config config;
    private XmlConfigParser store;
    private Locations.GenericLocation location;
    /**
     * Stored by reference and never copied in this class, so changes the caller makes to the map
     * after construction show through getExtras.
     */
    private Map<String, String> extras;
    private Sink sink;

    // Guard values for the branch checks in this class.
    public static int seedGateA = 9870;
    /**
     * seedGateA starts at 9870 (0x268e) and seedGateB at 9292 (0x244c), so every XOR test against
     * those constants gives zero while the values are unchanged. The fields are public and static
     * and shared by all instances, so a write to them from anywhere changes which branches the
     * next construction runs.
     */
    public static int seedGateB = 9292;

    private AppContext context;

    /**
     * Leaves every field null, so every getter returns null; DeviceStateCollector.collect returns
     * early when getContext is null.
     */
    public CollectionRequest() {
    }

    public CollectionRequest(AppContext context,
                             String label,
                             String deviceId,
                             Config config,
                             XmlConfigParser store,
                             Locations.GenericLocation location,
                             Map<String, String> extras,
                             Sink sink) {
        this.context = context;
        // With seedGateB at its initial 9292, XOR with 0x244c is zero, so this whole block is
        // skipped.
        if ((seedGateB ^ 0x244c) != 0) {
            while (true) {
                int current = seedGateB;
                int branch = current + 78;
                if (branch != 50) {
                    if (branch == 238) {
                        break;
                    }
                    if (branch != 330) {
                        if (branch != 457) {
                            continue;
                        }
                    } else {
                        seedGateB = ContextHash.scramble(current, 59, 57, current);
                    }
                } else {
                    seedGateB = current % 68 + current;
                }
                seedGateB = ContextHash.blend(seedGateB, 16, 64, 119);
                break;
            }
            seedGateB = seedGateB * 31 >> 7;
        }
        this.label = label;
        // gate is a snapshot of seedGateB taken here; while it is still 9292 the test below is
        // false and its loops never run.
        int gate = seedGateB;
        if ((gate ^ 0x244c) != 0) {
            int current;
            do {
                current = seedGateB;
            } while (current + 13 != 29);
            while (true) {
                seedGateB = ContextHash.combine(seedGateB, 85, 107, current);
            }
        }
        this.deviceId = deviceId;
        // seedGateA starts at 9870, which equals 0x268e, so this block is skipped, and so is the
        // nested gate test inside it.
        if ((seedGateA ^ 0x268e) != 0) {
            if (gate <= 9291) {
                while (true) {
                    int current = seedGateB;
                    int branch = current + 26;
                    if (branch != 5) {
                        if (branch == 197) {
                            break;
                        }
                        if (branch != 201) {
                            if (branch != 220) {
                                continue;
                            }
                            while (true) {
                                seedGateB = (seedGateB >> 71) % 71;
                            }
                        }
                        seedGateB = (current >> 92) % 16;
                    }
                    seedGateB = seedGateB % 18 >> 44;
                    break;
                }
                while (true) {
                    seedGateB = (seedGateB >> 116) * 97;
                }
            }
            int current;
            while (true) {
                current = seedGateA;
                int branch = current + 13;
                if (branch == 35) {
                    break;
                }
                if (branch == 57) {
                    seedGateA = current + current + current;
                    break;
                }
            }
            seedGateA = seedGateA + current ^ 0x87a;
            if ((seedGateB ^ 0x244c) != 0) {
                while (true) {
                    int value = seedGateB;
                    int branch = value + 65;
                    if (branch != 69) {
                        if (branch == 111) {
                            while (true) {
                                seedGateB = seedGateB >> 45 >> 94 >> 116;
                            }
                        }
                        if (branch == 227) {
                            while (true) {
                                seedGateB = d_2.y(seedGateB, value, 60, value);
                            }
                        }
                        if (branch != 362) {
                            continue;
                        }
                    } else {
                        seedGateB = (value ^ 0x401) + value;
                    }
                    while (true) {
                        seedGateB = (seedGateB >> 44) * 109;
                    }
                }
            }
        }
        // The last five arguments are stored without null checks, so a null argument only shows up
        // when a collector calls the matching getter.
        this.config = config;
        this.store = store;
        this.location = location;
        this.extras = extras;
        this.sink = sink;
    }

    public String getLabel() {
        return label;
    }

    public XmlConfigParser getStore() {
        return store;
    }

    public Sink getSink() {
        return sink;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Locations.GenericLocation getLocation() {
        return location;
    }

    /**
     * Returns null after the no-argument constructor or a null argument, which is why collectors
     * check it before reading device data.
     */
    public AppContext getContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}

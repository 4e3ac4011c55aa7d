/*
 * Gathers device, OS and process attributes into a string map. prepare caches the app info, the
 * process id and, on API levels at or above PARENT_PID_API, the parent process id, all taken from
 * the first request that has a Context. collect then writes those cached values next to Build and
 * locale fields. collect depends on prepare having run with a context first; otherwise the app
 * info entry is null and the process ids are reported as 0.
 */
package app.profiling;

import android.content.Context;
import android.system.Os;

import java.util.Map;

/**
 * Collector class for device and agent data.
 */
class DeviceInfoCollector extends Collector {

    /** tag for writing to logs */
    private static final String logTag;

    /**
     * Set by prepare and also used as its done-once flag; collect writes it to the map even while
     * it is still null.
     */
    private String appInfo;
    /**
     * Filled only on API levels at or above PARENT_PID_API and otherwise left at 0; collect
     * applies the same level check, so that default 0 is never reported.
     */
    private int parentPid;
    private int processId;

    public static int deviceStateCode;

    static {
        // ProfilingReceiver and SharedPrefsStore assign these same four starting values (3935,
        // 5722, 5011, 7670), so the shared counters end up equal whichever class loads first.
        AppLogger.stateA = 3935;
        deviceStateCode = 8354;
        StringDecoder.stateA = 5722;
        AppLogger.stateB = 5011;
        StringDecoder.stateB = 7670;
        logTag = AppLogger.tagFor(DeviceInfoCollector.class);
    }


    public DeviceInfoCollector(final long stamp) {
        super(stamp);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_DEVICE;
    }


    /**
     * Pre collect app info and process ids once, on the first request that has a context.
     */
    @Override
    public void prepare(final CollectionRequest collectionRequest, final Map<String, String> deviceAttrs) {
        final Context context = collectionRequest.getContext();

        if (context != null) {
            // Once appInfo is set, later requests skip this block, so the pids always come from
            // the first successful call. If DeviceUtils.getAppInfo returns null, the whole block
            // runs again on the next request that has a context.
            if (this.appInfo == null) {
                this.appInfo = DeviceUtils.getAppInfo(context);

                AppLogger.logger.info(logTag, StringDecoder.decode("") + this.appInfo);

                this.processId = android.os.Process.myPid();
                // Os.getppid is called only at or above this SDK level.
                if (PackageChecks.Build.VERSION.SDK_INT >= PackageChecks.Build.VERSION_CODES.PARENT_PID_API) {
                    this.parentPid = Os.getppid();
                }
            }
        }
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

        deviceAttrs.put(DeviceKeys.AGENT_OS_VERSION.getKey(), StringUtils.normalize(PackageChecks.Build.VERSION.RELEASE));
        // Only the security patch entry is optional; the entries after it are written even when
        // their values are null.
        if (PackageChecks.Build.VERSION.SECURITY_PATCH != null) {
            deviceAttrs.put(DeviceKeys.AGENT_SECURITY_PATCH_LEVEL.getKey(), StringUtils.normalize(PackageChecks.Build.VERSION.SECURITY_PATCH));
        }
        deviceAttrs.put(DeviceKeys.AGENT_LANGUAGE.getKey(), StringUtils.normalize(LocaleHolder.LANGUAGE));
        // Brand and manufacturer are joined with a decoded separator and normalized as one value.
        deviceAttrs.put(DeviceKeys.AGENT_BRAND.getKey(), StringUtils.normalize(PackageChecks.Build.BRAND + StringDecoder.decode("") + PackageChecks.Build.MANUFACTURER));
        deviceAttrs.put(DeviceKeys.AGENT_DEVICE.getKey(), StringUtils.normalize(PackageChecks.Build.DEVICE));
        deviceAttrs.put(DeviceKeys.AGENT_MODEL.getKey(), StringUtils.normalize(PackageChecks.Build.MODEL));
        deviceAttrs.put(DeviceKeys.AGENT_OS.getKey(), StringUtils.normalize(DeviceUtils.getOsName()));
        // Unlike its neighbours, this value is stored without StringUtils.normalize.
        deviceAttrs.put(DeviceKeys.AGENT_CONF_OS.getKey(), DeviceUtils.getConfOs());
        deviceAttrs.put(DeviceKeys.AGENT_TYPE.getKey(), StringDecoder.decode(""));
        deviceAttrs.put(DeviceKeys.AGENT_VERSION.getKey(), StringDecoder.decode(""));
        deviceAttrs.put(DeviceKeys.AGENT_APP_INFO.getKey(), this.appInfo);
        // This value is also not normalized, and brand and device are joined with an empty string
        // between them.
        deviceAttrs.put(DeviceKeys.DEVICE_VERSION_BRAND.getKey(), StringDecoder.decode("") + PackageChecks.Build.VERSION.RELEASE + " " + PackageChecks.Build.BRAND + "" +
            PackageChecks.Build.DEVICE);
        // This is 0 when prepare never received a context.
        deviceAttrs.put(DeviceKeys.AGENT_PROCESS_ID.getKey(), Integer.toString(this.processId));

        if (PackageChecks.Build.VERSION.SDK_INT >= PackageChecks.Build.VERSION_CODES.PARENT_PID_API) {
            deviceAttrs.put(DeviceKeys.AGENT_PARENT_PID.getKey(), Integer.toString(this.parentPid));
        }
    }
}

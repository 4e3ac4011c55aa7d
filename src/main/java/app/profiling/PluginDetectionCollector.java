/*
 * Records a plugin name for each request. onRequest resolves the name from the request's context
 * and marks data as present. collectInto writes either that name or the configured default under
 * the plugin-path key, then clears the flag, so each resolved name is used for one collection.
 */
package app.profiling;

import java.util.Map;

class PluginDetectionCollector extends Collector {
    boolean hasPluginData;
    String pluginName;

    public PluginDetectionCollector(long timeout, boolean enableTimeout) {
        super(timeout, enableTimeout);
        this.hasPluginData = false;
    }

    @Override
    public void onRequest(CollectionRequest request, Map<String, String> metadata) {
        // A request without a context leaves both the flag and any earlier name unchanged.
        if (request.getContext() == null) {
            return;
        }
        this.pluginName = PluginNameResolver.resolve(request.getContext());
        this.hasPluginData = true;
    }

    @Override
    public void collectInto(Map<String, String> metadata) {
        // Returning here also skips the flag reset, so a pending name carries over to the next
        // call.
        if (metadata == null) {
            return;
        }
        String pluginNameValue;
        if (this.hasPluginData) {
            pluginNameValue = this.pluginName;
        } else {
            pluginNameValue = CollectorSettings.defaultPluginName;
        }
        metadata.put(DeviceKeys.PLUGIN_PATH_STR.getValue(), pluginNameValue);
        // Resetting means a later collection without a new request falls back to the default name.
        this.hasPluginData = false;
    }

    @Override
    public CollectorName getCollectorName() {
        return CollectorName.COLLECTOR_TYPE_PLUGIN_DETECTION;
    }
}

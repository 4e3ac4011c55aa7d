package com.calbeza.geoservicesmodule;

/**
 * Resource identifiers used in this module.
 */
public final class AppResources {

    private AppResources() {}

    public static final class ResourceIds {
        private ResourceIds() {}

        /**
         * Generated resource id; it is mutable and not final, so it is read at run time.
         */
        public static int resourceId = 2131755011;
    }
}

// Stand-in for Google Analytics: builds an event hit's parameters.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new LinkedHashMap<>();

        public EventBuilder(String category, String action) {
            hit.put("&ec", category);
            hit.put("&ea", action);
        }

        /**
         * Unlike the library's build, this adds no event hit type.
         */
        public Map<String, String> build() {
            return hit;
        }
    }
}
